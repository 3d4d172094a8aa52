/*
 * Common base for full-screen ads that holds a Context and offers final initAd and loadAd wrappers
 * around the subclass hooks initFullScreenAd and loadFullScreenAd. Subclasses supply the network
 * id, the readiness check and showAd, which decides when showFullScreenAd runs.
 */
package com.melbevio.adsorganizer;

import android.content.Context;

public abstract class FullScreenBaseAd {

    private Context context;

    public FullScreenBaseAd(Context context) {
        setContext(context);
    }

    public abstract AdNetwork adNetwork();

    protected abstract void initFullScreenAd(Context context);

    public final void initAd(Context context) throws Exception {
        initFullScreenAd(context);
    }

    protected abstract void loadFullScreenAd(Context context);

    public final void loadAd(Context context) throws Exception {
        loadFullScreenAd(context);
    }

    /**
     * The flag says whether a back press triggered the show; implementations may ignore it.
     */
    protected abstract void showFullScreenAd(boolean backpressed);

    public abstract boolean isReady();

    public abstract boolean showAd(Context context, boolean isBackPressed) throws Exception;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
