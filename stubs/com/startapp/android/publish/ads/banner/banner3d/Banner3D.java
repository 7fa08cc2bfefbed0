// Stand-in for the StartApp SDK's banner, which is not served here: a blank view. No ad server can
// be reached, so once its listener is set it answers "no fill" on the main thread, unless a test
// switched it to "loaded".
package com.startapp.android.publish.ads.banner.banner3d;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.startapp.android.publish.ads.banner.BannerListener;

public class Banner3D extends View
    {
    private static boolean answerLoaded;

    public Banner3D(Context context)
        {
        super(context);
        }

    public static void setAnswerLoaded(boolean loaded)
        {
        answerLoaded = loaded;
        }

    public void setBannerListener(final BannerListener listener)
        {
        final boolean loaded = answerLoaded;
        new Handler(Looper.getMainLooper()).post(new Runnable()
            {
            public void run()
                {
                if (loaded)
                    listener.onReceiveAd(Banner3D.this);
                else
                    listener.onFailedToReceiveAd(Banner3D.this);
                }
            });
        }
    }
