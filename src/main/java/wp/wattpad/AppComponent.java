package wp.wattpad;

/**
 * The app's component: the objects that the app's classes ask for, made once per application
 * by {@link AppComponentImpl}.
 */
public interface AppComponent {
    // core-util

    // startup

    // network

    // models

    // account
}
