package com.sydalor;

import java.io.InputStream;

import io.a.a.a.a.e.description;

/**
 * Exposes a {@link RawResponse} as a {@link description}.
 */
class RawResponseAdapter implements description {

    private final RawResponse source;

    public RawResponseAdapter(final RawResponse source) {
        this.source = source;
    }

    @Override
    public InputStream a() {
        return source.getInputStream();
    }

    @Override
    public String b() {
        return source.getName();
    }

    @Override
    public String[] c() {
        return source.getValues();
    }

    @Override
    public long d() {
        // Always returns -1 whatever the wrapped response holds; nothing from RawResponse feeds
        // this value.
        return -1L;
    }

}
