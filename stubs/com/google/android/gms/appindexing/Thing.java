package com.google.android.gms.appindexing;

import android.net.Uri;

/**
 * Stand-in for App Indexing's Thing (play-services-appindexing, not served): a page of the app
 * with its name, id and app URI.
 */
public final class Thing {
    private final String name;
    private final String id;
    private final Uri url;

    Thing(String name, String id, Uri url) {
        this.name = name;
        this.id = id;
        this.url = url;
    }

    public static final class Builder {
        private String name;
        private String id;
        private Uri url;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setUrl(Uri url) {
            this.url = url;
            return this;
        }

        public Thing build() {
            return new Thing(name, id, url);
        }
    }
}
