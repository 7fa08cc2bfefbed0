// Stand-in for the MoPub SDK, which is not served here.
package com.mopub.mobileads;

public enum MoPubErrorCode
    {
    NO_FILL
    }
