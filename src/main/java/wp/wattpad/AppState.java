package wp.wattpad;

import android.app.Application;
import android.content.Context;

/**
 * The application: creates the component that joins the app's objects, then runs the start-up
 * work.
 */
public class AppState extends Application {
    private static AppState instance;
    private AppComponent appComponent;

    public static AppState getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static AppComponent getAppComponent() {
        return instance.appComponent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appComponent = new AppComponentImpl(this);
        StartupTaskFactory.create(() -> this).provideRunnable().run();
    }

    // core-util

    // startup

    // network

    // models

    // account
}
