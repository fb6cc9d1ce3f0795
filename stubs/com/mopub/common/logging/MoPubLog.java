// Stand-in for the MoPub ad SDK (com.mopub:mopub-sdk, not served here).
package com.mopub.common.logging;

public class MoPubLog {
    public enum LogLevel {
        DEBUG
    }
}
