/*
 * Stand-in for the AdFalcon SDK's ADFAdSize (ad services are not rebuilt here).
 */
package com.noqoush.adfalcon.android.sdk.constant;

public enum ADFAdSize {
    AD_UNIT_320x50,
    AD_UNIT_300x250,
    AD_UNIT_468x60,
    AD_UNIT_728x90,
    AD_UNIT_120x600
}
