/*
 * Copies six collaborators into the matching fields of an AuthenticationFragment. The private
 * constructor means no instance is ever made, so callers go only through the static injectMembers.
 * Each value is stored as it is passed in, with no checks.
 */
package wp.wattpad.authenticate.fragments;

import wp.wattpad.credentials.CredentialStore;
import wp.wattpad.util.Clock;
import wp.wattpad.util.LoginUtils;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.WpFeaturesManager;
import wp.wattpad.util.analytics.AnalyticsManager;

/**
 * Sets the injected fields of an {@link AuthenticationFragment}, as a Dagger members injector
 * would; the component calls it from inject.
 */
public final class AuthenticationFragment_MembersInjector {

    private AuthenticationFragment_MembersInjector() {
    }

    /**
     * Each argument is assigned to the fragment field of the same role, in parameter order.
     * Nothing is null-checked, so a null argument leaves that field null. Until this runs, the
     * fields keep whatever value they had before.
     */
    public static void injectMembers(AuthenticationFragment instance, LoginUtils userSession, AnalyticsManager analytics,
                                     NetworkUtils networkUtils, WpFeaturesManager featureFlags,
                                     CredentialStore credentialStore, Clock timeProvider) {
        instance.userSession = userSession;
        instance.analytics = analytics;
        instance.networkUtils = networkUtils;
        instance.featureFlags = featureFlags;
        instance.credentialStore = credentialStore;
        instance.timeProvider = timeProvider;
    }
}
