package com.melbevio.adsorganizer;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Common base for banners; subclasses load their network's view and add it to a container.
 */
public abstract class BannerAdBase {

    private String appId;

    public BannerAdBase(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public abstract void loadBannerAd(Context context, BannerBaseListener listener, int width, int height) throws Exception;

    public abstract void addBannerToView(ViewGroup viewGroup);

    public abstract AdNetwork adNetwork();
}
