/*
 * Stores the running Application in a static field during onCreate, so getInstance gives null
 * before that. The other members read the store flag from resources and set the slide transitions
 * used when screens open and close.
 */
package com.talvito.news.serbia;

import android.app.Activity;
import android.app.Application;

/**
 * The app's Application: gives the running instance, the build settings and the screen
 * transitions.
 */
public class NewsApplication extends Application
    {
    private static NewsApplication instance;

    public void onCreate()
        {
        super.onCreate();
        instance = this;
        }

    public static NewsApplication getInstance()
        {
        return instance;
        }

    public boolean isGoogleAppStore()
        {
        return getResources().getBoolean(R.bool.google_app_store);
        }

    // The new screen slides in.
    public static void setEnterAnimation(Activity activity)
        {
        // Takes effect only when called right after startActivity or finish.
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
        }

    // The closing screen slides out.
    public static void setLeaveAnimation(Activity activity)
        {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.slide_out_right);
        }
    }
