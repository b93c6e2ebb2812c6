package wp.wattpad.util;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import wp.wattpad.google.GooglePlayServicesUtils;
import wp.wattpad.linking.util.AppLinkManager;
import wp.wattpad.util.account.AccountManager;
import wp.wattpad.util.data.DataManager;
import wp.wattpad.util.data.MessageParser;
import wp.wattpad.util.data.MessageStore;
import wp.wattpad.util.image.ImageLoader;
import wp.wattpad.util.logger.DeviceInfo;

/**
 * Dagger module. None of these methods carries a scope annotation, so Dagger calls the method
 * again for each injection and each gets a new object.
 */
@Module
public final class AppModule {
    @Provides
    public final DataManager provideDataManager(MessageStore messageStore, MessageParser messageParser, AppLinkManager appLinkManager) {
        b.e.b.fable.b(messageStore, "store");
        b.e.b.fable.b(messageParser, "parser");
        b.e.b.fable.b(appLinkManager, "appLinkManager");
        return new DataManager(messageStore, messageParser, appLinkManager);
    }

    /**
     * The MessageStore made here is what provideDataManager receives as its first argument. It
     * shares the PreferenceStore type with provideDeviceId.
     */
    @Provides
    public final MessageStore provideJsonStore(MessageParser messageParser, PreferenceStore preferenceStore) {
        b.e.b.fable.b(messageParser, "parser");
        b.e.b.fable.b(preferenceStore, "prefs");
        return new MessageStore(messageParser, preferenceStore);
    }

    @Provides
    public final DeviceId provideDeviceId(PreferenceStore preferenceStore) {
        b.e.b.fable.b(preferenceStore, "prefs");
        return new DeviceId(preferenceStore);
    }

    @Provides
    public final ImageLoader provideImageLoader(Context context) {
        b.e.b.fable.b(context, "context");
        return ImageLoader.forContext(context);
    }

    /**
     * DeviceInfo depends on DeviceId, so Dagger first builds one through provideDeviceId.
     */
    @Provides
    public final DeviceInfo provideDeviceInfo(Context context, DeviceId deviceId, AccountManager accountManager, GooglePlayServicesUtils googlePlayServicesUtils) {
        b.e.b.fable.b(context, "context");
        b.e.b.fable.b(deviceId, "deviceId");
        b.e.b.fable.b(accountManager, "accountManager");
        b.e.b.fable.b(googlePlayServicesUtils, "googlePlayServicesUtils");
        return new DeviceInfo(context, deviceId, accountManager, googlePlayServicesUtils);
    }
}
