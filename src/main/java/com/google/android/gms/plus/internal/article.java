/*
 * Builds a view for given size, annotation, url and colorScheme values by asking a creator object,
 * typed as IPlusOneButtonCreator, to do so. The creator is obtained through a single shared
 * instance whose superclass receives a class-name string. On any failure it falls back to a
 * PlusOneDummyView of the requested size.
 */
package com.google.android.gms.plus.internal;

import com.google.android.gms.plus.PlusOneDummyView;

public final class article extends com.google.android.gms.b.article
{
    /**
     * The single shared instance that the static method uses to reach the creator.
     */
    private static final article a = new article();

    private article()
    {
        super("com.google.android.gms.plus.plusone.PlusOneButtonCreatorImpl");
    }

    protected IPlusOneButtonCreator a(android.os.IBinder binder)
    {
        return IPlusOneButtonCreator.Stub.asInterface(binder);
    }

    /**
     * A null url, a failed lookup, a RemoteException, or a failed cast to View all go to the catch
     * block. In each case the caller gets a PlusOneDummyView instead of an exception.
     */
    public static android.view.View a(android.content.Context context, int size, int annotation, String url, int colorScheme)
    {
        android.view.View view;
        try
        {
            if (url == null)
            {
                // Throwing here sends a null url into the same fallback as any other failure.
                throw new NullPointerException();
            }

            IPlusOneButtonCreator creator = (IPlusOneButtonCreator) a.a(context);
            com.google.android.gms.b.adventure buttonWrapper = creator.a(com.google.android.gms.b.anecdote
                    .a(context), size, annotation, url, colorScheme);
            view = (android.view.View) com.google.android.gms.b.anecdote.a(buttonWrapper);
        }
        catch (Exception e)
        {
            PlusOneDummyView dummyView = new PlusOneDummyView(context, size);
            return dummyView;
        }

        return view;

    }

    @Override
    protected Object b(android.os.IBinder remote)
    {
        // Bridges the superclass's untyped hook to the typed conversion above.
        return this.a(remote);
    }
}
