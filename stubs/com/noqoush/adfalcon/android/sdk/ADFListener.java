/*
 * Stand-in for the AdFalcon SDK's ADFListener (ad services are not rebuilt here).
 */
package com.noqoush.adfalcon.android.sdk;

import com.noqoush.adfalcon.android.sdk.constant.ADFErrorCode;

public interface ADFListener {

    void onLoadAd(ADFAd ad);

    void onDismissAdScreen(ADFAd ad);

    void onError(ADFAd ad, ADFErrorCode errorCode, String message);

    void onLeaveApplication();

    void onPresentAdScreen(ADFAd ad);
}
