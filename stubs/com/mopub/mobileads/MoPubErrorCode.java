// Stand-in for the MoPub ad SDK (com.mopub:mopub-sdk, not served here).
package com.mopub.mobileads;

public enum MoPubErrorCode {
    /** No ad unit id was given. */
    MISSING_AD_UNIT_ID
}
