/*
 * Base for work run against a recital.adventure connection, each item tagged with an int type.
 * anecdote forwards to a wrapped autobiography.adventure call. The private adventure base runs a
 * remote step, turns a RemoteException into Status code 8 with the exception's message, and
 * additionally rethrows a DeadObjectException.
 */
package com.google.android.gms.internal;

import android.os.Build;
import android.os.DeadObjectException;
import android.os.RemoteException;
import android.os.TransactionTooLargeException;
import android.util.Log;

import com.google.android.gms.common.api.Status;

public abstract class ns {
    public final int a;

    public ns(int a) {
        this.a = a;
    }

    public abstract void a(recital.adventure<?> connection) throws DeadObjectException;

    public abstract void a(memoir tracker, boolean flag);

    public abstract void a(Status status);

    private static abstract class adventure extends ns {
        protected final com.google.android.gms.c.article<Void> b;

        public adventure(int i, com.google.android.gms.c.article<Void> completionSource) {
            super(i);
            this.b = completionSource;
        }

        @Override
        public void a(Status status) {
            this.b.b(new com.google.android.gms.common.api.feature(status));
        }

        /**
         * These tasks do not register with the tracker; only anecdote passes its call on.
         */
        @Override
        public void a(memoir tracker, boolean flag) {
        }

        /**
         * Final, so each subclass gets the same handling. b does the work, and any remote failure
         * is reported through a(Status) before the method returns or rethrows.
         */
        @Override
        public final void a(recital.adventure<?> connection) throws DeadObjectException {
            try {
                b(connection);
            } catch (DeadObjectException e) {
                StringBuilder stringBuilder = new StringBuilder();
                if (Build.VERSION.SDK_INT >= 15 && (((RemoteException) e) instanceof TransactionTooLargeException)) {
                    stringBuilder.append("TransactionTooLargeException: ");
                }
                stringBuilder.append(e.getLocalizedMessage());
                a(new Status(8, stringBuilder.toString()));
                // The status is reported first and the exception is then rethrown, so the caller
                // also learns the connection is dead.
                throw e;
            } catch (RemoteException e2) {
                StringBuilder stringBuilder2 = new StringBuilder();
                // For example, a TransactionTooLargeException with message "data" on API 15 or
                // later gives Status(8, "TransactionTooLargeException: data"). Other
                // RemoteExceptions give Status(8, message) and are not rethrown.
                if (Build.VERSION.SDK_INT >= 15 && (e2 instanceof TransactionTooLargeException)) {
                    stringBuilder2.append("TransactionTooLargeException: ");
                }
                stringBuilder2.append(e2.getLocalizedMessage());
                a(new Status(8, stringBuilder2.toString()));
            }
        }

        protected abstract void b(recital.adventure<?> connection) throws RemoteException;
    }

    public static class anecdote<A extends autobiography.adventure<? extends com.google.android.gms.common.api.comedy, com.google.android.gms.common.api.adventure.article>> extends ns {
        protected final A b;

        public anecdote(int i, A call) {
            super(i);
            this.b = call;
        }

        @Override
        public void a(memoir tracker, boolean flag) {
            // The wrapped call is handed to the tracker together with the flag.
            tracker.a(this.b, flag);
        }

        @Override
        public void a(recital.adventure<?> connection) throws DeadObjectException {
            this.b.b(connection.b());
        }

        @Override
        public void a(Status status) {
            this.b.c(status);
        }
    }

    public static final class article extends adventure {
        public final c_2.anecdote<?> c;

        public article(c_2.anecdote<?> key, com.google.android.gms.c.article<Void> completionSource) {
            super(4, completionSource);
            this.c = key;
        }

        @Override
        public void b(recital.adventure<?> connection) {
            // Removing by key both finds and clears the registration, so a second unregister with
            // the same key takes the else branch.
            h registration = (h) connection.c().remove(this.c);
            if (registration != null) {
                registration.a.a();
            } else {
                Log.wtf("UnregisterListenerTask", "Received call to unregister a listener without a matching registration call.", new Exception());
                // With no matching entry, the completion source gets a feature wrapping Status.c.
                this.b.b(new com.google.android.gms.common.api.feature(Status.c));
            }
        }
    }
}
