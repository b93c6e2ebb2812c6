package com.sydalor;

import java.io.InputStream;

/**
 * Stand-in for the event-journal library's raw response (served by no registry): a stream with a
 * name and values.
 */
public class RawResponse {
    private final InputStream inputStream;
    private final String name;
    private final String[] values;

    public RawResponse(InputStream inputStream, String name, String[] values) {
        this.inputStream = inputStream;
        this.name = name;
        this.values = values;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public String getName() {
        return name;
    }

    public String[] getValues() {
        return values;
    }
}
