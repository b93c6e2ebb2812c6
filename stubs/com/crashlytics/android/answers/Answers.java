package com.crashlytics.android.answers;

/**
 * Stand-in for the Answers analytics kit of the Crashlytics SDK, which no registry serves: it
 * takes custom events and sends nothing.
 */
public final class Answers {
    private static final Answers INSTANCE = new Answers();

    private Answers() {
    }

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
    }
}
