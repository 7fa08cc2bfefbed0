// Stand-in for the AdMob SDK's banner, which is not served here: a blank view. No ad server can be
// reached, so a load answers "no fill" on the main thread, unless a test switched it to "loaded".
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View
    {
    private static boolean answerLoaded;
    private AdListener adListener;
    public boolean paused;
    public boolean destroyed;

    public AdView(Context context)
        {
        super(context);
        }

    public static void setAnswerLoaded(boolean loaded)
        {
        answerLoaded = loaded;
        }

    /**
     * Size and unit id are ignored here, while AdMob's AdView keeps them and will not load without
     * both.
     */
    public void setAdSize(AdSize adSize)
        {
        }

    public void setAdUnitId(String adUnitId)
        {
        }

    public void setAdListener(AdListener listener)
        {
        adListener = listener;
        }

    public void loadAd(AdRequest request)
        {
        final boolean loaded = answerLoaded;
        new Handler(Looper.getMainLooper()).post(new Runnable()
            {
            public void run()
                {
                if (loaded)
                    adListener.onAdLoaded();
                else
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            });
        }

    /**
     * Only flags are set here; AdMob's pause stops ad refresh.
     */
    public void pause()
        {
        paused = true;
        }

    public void resume()
        {
        paused = false;
        }

    public void destroy()
        {
        destroyed = true;
        }
    }
