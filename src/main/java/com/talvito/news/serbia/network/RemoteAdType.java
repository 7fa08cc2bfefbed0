/*
 * Reads a comma-separated list of network numbers from the default shared preferences and parses
 * it into an int array in stored order. A missing key falls back to 2,4,1, and an empty stored
 * string gives null.
 */
package com.talvito.news.serbia.network;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The order of ad networks (2 = AdMob, 4 = MoPub, 1 = StartApp), as the remote ad settings stored
 * in the app's preferences give it; null when they give no list.
 */
public class RemoteAdType
    {
    public static final String AD_TYPE_FOR_HOME_SCREEN = "adTypeForHomeScreen";
    private static final String DEFAULT_AD_TYPES = "2,4,1";

    public static int[] getAdTypeForHomeScreen(Context context)
        {
        String adTypes = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(AD_TYPE_FOR_HOME_SCREEN, DEFAULT_AD_TYPES);
        if (adTypes.isEmpty())
            return null;
        String[] parts = adTypes.split(",");
        int[] networks = new int[parts.length];
        for (int i = 0; i < parts.length; ++i)
            networks[i] = Integer.parseInt(parts[i].trim());
        return networks;
        }
    }
