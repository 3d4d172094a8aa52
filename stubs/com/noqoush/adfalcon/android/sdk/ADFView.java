/*
 * Stand-in for the AdFalcon SDK's ADFView (ad services are not rebuilt here): a solid bar. A load
 * fills when the site id is non-empty and fails otherwise, reported later on the main thread.
 */
package com.noqoush.adfalcon.android.sdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.noqoush.adfalcon.android.sdk.constant.ADFAdSize;
import com.noqoush.adfalcon.android.sdk.constant.ADFErrorCode;

public class ADFView extends View implements ADFAd {

    public ADFView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(239, 108, 0));
    }

    public void initialize(String siteId, ADFAdSize adSize, Object targetingParams, final ADFListener listener, boolean testing) {
        final boolean filled = siteId != null && siteId.length() > 0;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (filled) listener.onLoadAd(ADFView.this);
                else listener.onError(ADFView.this, ADFErrorCode.MISSING_SITE_ID, "No site id");
            }
        });
    }
}
