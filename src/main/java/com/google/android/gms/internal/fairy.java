/*
 * Base class whose hook methods do nothing until a subclass overrides them; f() returns the
 * Activity that the host passed to the constructor supplies through its a() method.
 */
package com.google.android.gms.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public class fairy {
    protected final news d;

    protected fairy(final news host) {
        this.d = host;
    }

    public void a(final String prefix, final FileDescriptor fileDescriptor, final PrintWriter printWriter, final String[] args) {
    }

    public Activity f() {
        return this.d.a();
    }

    public void a(final int requestCode, final int resultCode, final Intent intent) {
    }

    public void a(final Bundle bundle) {
    }

    public void b(final Bundle bundle) {
    }

    public void a() {
    }

    public void b() {
    }
}
