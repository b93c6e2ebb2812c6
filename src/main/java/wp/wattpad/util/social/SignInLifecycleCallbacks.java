package wp.wattpad.util.social;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Watches the activity that started an interactive Google sign-in. If it is destroyed before the
 * result arrives, the pending sign-in is dropped so its listener is not kept.
 */
class SignInLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    final GoogleAuthManager authManager;
    final Application application;

    SignInLifecycleCallbacks(GoogleAuthManager authManager, Application application) {
        this.authManager = authManager;
        this.application = application;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == authManager.getActivity()) {
            authManager.pendingListener = null;
            authManager.pendingSignInRequestCode = -1;
            application.unregisterActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
