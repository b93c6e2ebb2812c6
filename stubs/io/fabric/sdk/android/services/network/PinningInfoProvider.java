package io.fabric.sdk.android.services.network;

import java.io.InputStream;

/**
 * Stand-in for the Fabric SDK's certificate-pinning source (served by no registry): the key store,
 * its password, the pins and when they were made.
 */
public interface PinningInfoProvider {
    InputStream getKeyStoreStream();

    String getKeyStorePassword();

    String[] getPins();

    long getPinCreationTimeInMillis();
}
