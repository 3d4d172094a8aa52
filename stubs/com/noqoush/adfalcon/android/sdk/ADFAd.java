/*
 * Stand-in for the AdFalcon SDK's ADFAd (ad services are not rebuilt here): the ad a callback
 * comes from.
 */
package com.noqoush.adfalcon.android.sdk;

public interface ADFAd {
}
