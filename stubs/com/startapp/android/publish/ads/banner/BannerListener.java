// Stand-in for the StartApp SDK, which is not served here.
package com.startapp.android.publish.ads.banner;

import android.view.View;

public interface BannerListener
    {
    void onReceiveAd(View view);

    void onFailedToReceiveAd(View view);

    void onClick(View view);
    }
