/*
 * Stand-in for the Vungle SDK's VunglePub (ad services are not rebuilt here). One instance; after
 * init with a non-empty app id an ad is playable, and playing it puts nothing on screen and reports
 * start then a successful end to the listeners, later on the main thread.
 */
package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;

public class VunglePub {

    private static VunglePub instance;

    private final ArrayList<EventListener> eventListeners = new ArrayList<>();
    private boolean adPlayable;

    public static synchronized VunglePub getInstance() {
        if (instance == null) {
            instance = new VunglePub();
        }
        return instance;
    }

    public void init(Context context, String appId) {
        adPlayable = appId != null && appId.length() > 0;
    }

    public void setEventListeners(EventListener... listeners) {
        eventListeners.clear();
        eventListeners.addAll(Arrays.asList(listeners));
    }

    public void clearEventListeners() {
        eventListeners.clear();
    }

    public boolean isAdPlayable() {
        return adPlayable;
    }

    public void playAd() {
        if (!adPlayable) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : new ArrayList<>(eventListeners)) {
                    listener.onAdStart();
                    listener.onAdEnd(true);
                }
            }
        });
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
