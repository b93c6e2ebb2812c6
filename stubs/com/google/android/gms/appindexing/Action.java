package com.google.android.gms.appindexing;

/**
 * Stand-in for App Indexing's Action (play-services-appindexing, not served): what the user does
 * with a {@link Thing}, such as viewing it.
 */
public final class Action {
    private final String type;
    private final Thing object;

    Action(String type, Thing object) {
        this.type = type;
        this.object = object;
    }

    public static final class Builder {
        private final String type;
        private Thing object;

        public Builder(String type) {
            this.type = type;
        }

        public Builder setObject(Thing object) {
            this.object = object;
            return this;
        }

        public Action build() {
            return new Action(type, object);
        }
    }
}
