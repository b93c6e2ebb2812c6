/*
 * Holds the one Application object in a static field so any code can reach the context and the
 * component that builds the app's shared objects. onCreate must run before any static getter: it
 * stores the instance, builds the component, installs an RxJava error handler, registers Glide
 * image loaders, starts the Facebook SDK and the lifecycle and memory callbacks, and then runs the
 * start-up work. The instance getters pass each request on to the component.
 */
package wp.wattpad;

import android.app.Application;
import android.content.Context;

/**
 * The application: creates the component that joins the app's objects, then runs the start-up
 * work.
 */
public class AppState extends Application {
    /**
     * Null until onCreate runs.
     */
    private static AppState instance;
    private AppComponent appComponent;

    public static AppState getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static AppComponent getAppComponent() {
        // Throws NullPointerException if called before onCreate, because instance is still null.
        return instance.appComponent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the component is built, so getContext works during its construction, while
        // appComponent is still null.
        instance = this;
        appComponent = new AppComponentImpl(this);
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(new wp.wattpad.util.rx.UndeliverableErrorHandler());
        // Swaps Glide's GlideUrl-to-InputStream loader for this app's network loader, then adds a
        // decoder that turns streams into GifDrawable using Glide's own header parsers and array
        // pool.
        com.bumptech.glide.Glide.get(this).getRegistry().replace(com.bumptech.glide.load.model.GlideUrl.class, java.io.InputStream.class,
                new wp.wattpad.util.image.loader.NetworkImageModelLoader.Factory());
        com.bumptech.glide.Glide.get(this).getRegistry().append(java.io.InputStream.class, pl.droidsonroids.gif.GifDrawable.class,
                new wp.wattpad.util.image.GifDrawableDecoder(com.bumptech.glide.Glide.get(this).getRegistry().getImageHeaderParsers(), com.bumptech.glide.Glide.get(this).getArrayPool()));
        wp.wattpad.util.social.FacebookHelper.initSdk();
        registerActivityLifecycleCallbacks(appComponent.appForegroundTracker());
        registerComponentCallbacks(new wp.wattpad.util.memory.TrimMemoryListener());
        appComponent.leakCanaryManager().initWithoutLeakCanary(this);
        // Runs last, after every registration above; the supplier hands the start-up factory this
        // Application.
        StartupTaskFactory.create(() -> this).provideRunnable().run();
    }

    // core-util
    public wp.wattpad.util.LocaleManager getLocaleManager() {
        return appComponent.getLocaleManager();
    }

    public wp.wattpad.util.theme.ThemeManager getThemePreferences() {
        return appComponent.getThemePreferences();
    }

    /** Frees the app's memory caches when memory runs short. */
    public wp.wattpad.util.memory.MemoryCleaner getMemoryManager() {
        return appComponent.getMemoryManager();
    }

    // startup

    // network

    // models

    // reader
    public wp.wattpad.share.ShareUsageTracker getShareUsageTracker() {
        return getAppComponent().shareUsageTracker();
    }
    // reader2
    /** Loading-ad messages that came after their reading screen closed, by story id. */
    private final androidx.collection.LruCache<String, String> prefaceAdCache = new androidx.collection.LruCache<>(12);

    public androidx.collection.LruCache<String, String> getPrefaceAdCache() {
        return prefaceAdCache;
    }

    // linking

    // create
    // library
    // discover
    // settings
    // people
    // money
    // account
    public wp.wattpad.authenticate.AuthenticationManager getAuthenticationManager() {
        return appComponent.authenticationManager();
    }

    public wp.wattpad.util.LoginUtils getLoginUtils() {
        return appComponent.loginUtils();
    }

    public wp.wattpad.util.LoginUtils getLoginState() {
        return appComponent.loginState();
    }

    public wp.wattpad.util.account.AccountManager getAccountManager() {
        return appComponent.accountManager();
    }

    public wp.wattpad.models.WattpadUser getCurrentUser() {
        // Reads the logged-in user straight from AccountManager's static method, not through the
        // component.
        return wp.wattpad.util.account.AccountManager.getLoggedInUser();
    }
}
