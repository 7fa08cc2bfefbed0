/*
 * Keeps the given activity's screen on for as long as its window is shown.
 */
package com.talvito.news.serbia;

import android.app.Activity;
import android.view.WindowManager;

public class UIUtils
    {
    public static void setKeepScreenOn(Activity activity)
        {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
