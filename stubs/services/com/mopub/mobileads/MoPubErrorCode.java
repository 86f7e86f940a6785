// Stand-in for MoPub's MoPubErrorCode: the reason a MoPub ad did not load.
package com.mopub.mobileads;

/**
 * Only NO_FILL exists here; MoPub defines many more codes.
 */
public enum MoPubErrorCode {
    NO_FILL
}
