package com.google.android.gms.auth.api.credentials;

/**
 * Stand-in for Google Play services' request for a sign-in hint (play-services-auth): which kinds
 * of account id the picker may offer.
 */
public class HintRequest {
    private final boolean emailAddressIdentifierSupported;

    HintRequest(boolean emailAddressIdentifierSupported) {
        this.emailAddressIdentifierSupported = emailAddressIdentifierSupported;
    }

    public boolean isEmailAddressIdentifierSupported() {
        return emailAddressIdentifierSupported;
    }

    public static class Builder {
        private boolean emailAddressIdentifierSupported;

        public Builder setEmailAddressIdentifierSupported(boolean supported) {
            this.emailAddressIdentifierSupported = supported;
            return this;
        }

        public HintRequest build() {
            return new HintRequest(emailAddressIdentifierSupported);
        }
    }
}
