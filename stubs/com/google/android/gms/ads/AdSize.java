// Stand-in for the AdMob SDK, which is not served here.
package com.google.android.gms.ads;

public class AdSize
    {
    /**
     * Holds no dimensions, unlike AdMob's, which spans the screen width.
     */
    public static final AdSize SMART_BANNER = new AdSize();
    }
