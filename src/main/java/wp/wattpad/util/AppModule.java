/*
 * Dagger module whose provider methods build message handling, device identification, image
 * loading, device information and logging details from injected dependencies. None of the methods
 * is scoped, so Dagger calls a method again for each injection and every consumer gets a new
 * object. A MessageStore built by provideJsonStore can in turn be passed to provideDataManager,
 * since both are bindings of this module.
 */
package wp.wattpad.util;

import android.content.Context;

import dagger.Module;
import dagger.Provides;
import kotlin.jvm.internal.Intrinsics;

import wp.wattpad.app.AppInfo;
import wp.wattpad.playservices.PlayServicesHelper;
import wp.wattpad.profile.UserManager;
import wp.wattpad.linking.util.AppLinkManager;
import wp.wattpad.util.account.AccountManager;
import wp.wattpad.util.messages.MessageManager;
import wp.wattpad.util.messages.MessageParser;
import wp.wattpad.util.messages.MessageStore;
import wp.wattpad.util.image.ImageLoader;
import wp.wattpad.util.logger.DeviceInfoCollector;
import wp.wattpad.util.logging.LoggingDetailsFactory;

@Module
public final class AppModule {
    @Provides
    public final MessageManager provideDataManager(MessageStore messageStore, MessageParser messageParser, AppLinkManager appLinkManager) {
        // The labels in these checks ("store", "parser") differ from the Java parameter names;
        // they are what the thrown message shows when an argument is null.
        Intrinsics.checkParameterIsNotNull(messageStore, "store");
        Intrinsics.checkParameterIsNotNull(messageParser, "parser");
        Intrinsics.checkParameterIsNotNull(appLinkManager, "appLinkManager");
        return new MessageManager(messageStore, messageParser, appLinkManager);
    }

    @Provides
    public final MessageStore provideJsonStore(MessageParser messageParser, PreferenceStore preferenceStore) {
        Intrinsics.checkParameterIsNotNull(messageParser, "parser");
        Intrinsics.checkParameterIsNotNull(preferenceStore, "prefs");
        return new MessageStore(messageParser, preferenceStore);
    }

    @Provides
    public final DeviceId provideDeviceId(PreferenceStore preferenceStore) {
        Intrinsics.checkParameterIsNotNull(preferenceStore, "prefs");
        return new DeviceId(preferenceStore);
    }

    @Provides
    public final ImageLoader provideImageLoader(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // The loader comes from the static factory on ImageLoader rather than from a constructor,
        // so whether it is shared across calls depends on that factory.
        return ImageLoader.forContext(context);
    }

    /**
     * DeviceInfoCollector depends on DeviceId, so Dagger first builds one through provideDeviceId.
     */
    @Provides
    public final DeviceInfoCollector provideDeviceInfo(Context context, DeviceId deviceId, AccountManager accountManager, PlayServicesHelper googlePlayServicesUtils) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(deviceId, "deviceId");
        Intrinsics.checkParameterIsNotNull(accountManager, "accountManager");
        Intrinsics.checkParameterIsNotNull(googlePlayServicesUtils, "googlePlayServicesUtils");
        return new DeviceInfoCollector(context, deviceId, accountManager, googlePlayServicesUtils);
    }

    /**
     * Unlike the other methods here, this one runs no null checks, so a null argument goes
     * straight to the LoggingDetailsFactory constructor.
     */
    @Provides
    public final LoggingDetailsFactory provideLoggingDetails(Context context, DeviceId deviceId, UserManager userManager, AppInfo appInfo) {
        return new LoggingDetailsFactory(context, deviceId, userManager, appInfo);
    }
}
