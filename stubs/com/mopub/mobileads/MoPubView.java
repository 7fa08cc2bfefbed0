// Stand-in for the MoPub SDK's banner, which is not served here: a blank view. No ad server can be
// reached, so a load answers "no fill" on the main thread, unless a test switched it to "loaded".
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class MoPubView extends View
    {
    public interface BannerAdListener
        {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);

        void onBannerClicked(MoPubView banner);
        }

    private static boolean answerLoaded;
    private BannerAdListener bannerAdListener;

    public MoPubView(Context context)
        {
        super(context);
        }

    public static void setAnswerLoaded(boolean loaded)
        {
        answerLoaded = loaded;
        }

    /**
     * The ad unit ID is ignored here, while MoPub's view sends it with each ad request.
     */
    public void setAdUnitId(String adUnitId)
        {
        }

    public void setBannerAdListener(BannerAdListener listener)
        {
        bannerAdListener = listener;
        }

    public void loadAd()
        {
        // The answer is fixed when loadAd is called, so a later setAnswerLoaded call does not
        // change a load already posted.
        final boolean loaded = answerLoaded;
        new Handler(Looper.getMainLooper()).post(new Runnable()
            {
            public void run()
                {
                if (loaded)
                    bannerAdListener.onBannerLoaded(MoPubView.this);
                else
                    bannerAdListener.onBannerFailed(MoPubView.this, MoPubErrorCode.NO_FILL);
                }
            });
        }

    /**
     * Does nothing here, unlike MoPub, which frees the banner's resources.
     */
    public void destroy()
        {
        }
    }
