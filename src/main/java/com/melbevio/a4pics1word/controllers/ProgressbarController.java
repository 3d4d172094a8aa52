/*
 * Shows a modal loading dialog with an animated GIF and later dismisses it. The dialog cannot be
 * cancelled by the user, so startProgressbarDialog and closeProgressbarDialog are meant to be
 * called in pairs.
 */
package com.melbevio.a4pics1word.controllers;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melbevio.a4pics1word.R;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ProgressbarController {
    /**
     * Holds the most recently shown dialog; a second start replaces the reference, so close
     * dismisses only the newest one.
     */
    private AlertDialog mAlertDialog;

    public void startProgressbarDialog(Context context) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            View view = LayoutInflater.from(context).inflate(R.layout.progress_dialog, null, false);

            final RelativeLayout parentView = (RelativeLayout) view.findViewById(R.id.parent_relative);

            GifImageView gifImageView = new GifImageView(context);
            gifImageView.setImageResource(R.drawable.loading);
            gifImageView.setBackgroundColor(Color.TRANSPARENT);
            gifImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The cast assumes the loading resource decodes as a GifDrawable; speed 1 plays it at
            // normal rate.
            final GifDrawable loading = (GifDrawable) gifImageView.getDrawable();
            loading.setSpeed(1.f);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            parentView.addView(gifImageView, layoutParams);

            builder.setView(view);
            // Together with setCanceledOnTouchOutside, this blocks both the back button and
            // outside taps.
            builder.setCancelable(false);
            mAlertDialog = builder.show();
            mAlertDialog.setCanceledOnTouchOutside(false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void closeProgressbarDialog() {
        try {
            // Stays null if start was never called or failed before the dialog was shown.
            if (mAlertDialog != null) {
                mAlertDialog.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
