/*
 * Stand-in for the AdFalcon SDK's ADFErrorCode (ad services are not rebuilt here): the one error
 * the stand-ins give, a load without a site id.
 */
package com.noqoush.adfalcon.android.sdk.constant;

public enum ADFErrorCode {
    MISSING_SITE_ID
}
