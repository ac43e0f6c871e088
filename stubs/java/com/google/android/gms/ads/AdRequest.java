/*
 * Stand-in for the ad service's request (com.google.android.gms.ads): a plain value built by its
 * Builder, with the members that the app calls. Nothing is sent anywhere.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    public static final String DEVICE_ID_EMULATOR = "emulator";

    private AdRequest() {
    }

    public static final class Builder {

        /**
         * Drops deviceId; the real Builder records it.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
