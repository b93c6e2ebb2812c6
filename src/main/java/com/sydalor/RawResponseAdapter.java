/*
 * Adapts a RawResponse to Fabric's PinningInfoProvider by forwarding its getters. The response's
 * stream serves as the key store, its name as the key store password, and its values as the pins.
 */
package com.sydalor;

import java.io.InputStream;

import io.fabric.sdk.android.services.network.PinningInfoProvider;

/**
 * Exposes a {@link RawResponse} as a {@link PinningInfoProvider}.
 */
class RawResponseAdapter implements PinningInfoProvider {

    private final RawResponse source;

    public RawResponseAdapter(final RawResponse source) {
        this.source = source;
    }

    @Override
    public InputStream getKeyStoreStream() {
        return source.getInputStream();
    }

    @Override
    public String getKeyStorePassword() {
        return source.getName();
    }

    @Override
    public String[] getPins() {
        return source.getValues();
    }

    @Override
    public long getPinCreationTimeInMillis() {
        // Always reports -1 instead of a creation time taken from the response.
        return -1L;
    }

}
