/*
 * Stand-in for the ad service's banner size (com.google.android.gms.ads): only the size the app uses.
 */
package com.google.android.gms.ads;

public final class AdSize {

    /**
     * Has no 320x50 size, unlike the real BANNER.
     */
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
