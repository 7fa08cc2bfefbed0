// Stand-in for the StartApp SDK, which is not served here: no ad server is reached.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK
    {
    /**
     * Empty here, while StartApp's init sets up the SDK.
     */
    public static void init(Context context, String appId, boolean returnAdsEnabled)
        {
        }

    public static void enableReturnAds(boolean enabled)
        {
        }
    }
