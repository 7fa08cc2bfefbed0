// Stand-in for the StartApp SDK, which is not served here: it only keeps what it was asked.
package com.startapp.android.publish.adsCommon;

public class StartAppAd
    {
    /**
     * These flags exist only in this stub; StartApp's class exposes none.
     */
    public static boolean autoInterstitialEnabled;
    public static boolean splashDisabled;

    public static void enableAutoInterstitial()
        {
        autoInterstitialEnabled = true;
        }

    public static void disableAutoInterstitial()
        {
        autoInterstitialEnabled = false;
        }

    public static void disableSplash()
        {
        splashDisabled = true;
        }
    }
