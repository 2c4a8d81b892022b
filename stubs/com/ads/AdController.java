/*
 * Stand-in for the ad network SDK's AdController (no registry serves that SDK, and an ad service
 * is not rebuilt). It fetches nothing: loadAd() shows a plain banner, "Advertentie" with a close
 * button, at the bottom of the activity, through the project's com.ads helpers.
 */
package com.ads;

import android.app.Activity;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

public class AdController {

    /** Told when an ad is cached or loaded. */
    public interface AdListener {
        void onAdCached();

        void onAdLoaded();
    }

    /** Told when an audio ad has finished. */
    public interface AudioListener {
        void onAdFinished();
    }

    final Activity context;
    final String sectionId;
    /** The project never caches ads. */
    boolean caching;
    AdListener adListener;
    /** No ad server answers, so there are no results. */
    JSONObject results = new JSONObject();
    LinearLayout adLayout;
    View adView;
    AudioManager audioManager;
    int savedVolume;
    MediaPlayer mediaPlayer;
    AudioListener audioListener;
    boolean cached;
    boolean loading;
    boolean loadRequested;

    public AdController(Activity activity, String sectionId) {
        this.context = activity;
        this.sectionId = sectionId;
    }

    public void loadAd() {
        loadRequested = true;
        loading = true;
        new Handler(Looper.getMainLooper()).post(new AdCacheTask(this));
    }

    public void displayAd() {
        TextView text = new TextView(context);
        text.setText("Advertentie");
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        text.setOnClickListener(new AdActionClickListener(this));
        adView = text;

        Button close = new Button(context);
        close.setText("X");
        close.setOnClickListener(new AdCloseClickListener(this));

        adLayout = new LinearLayout(context);
        adLayout.setBackgroundColor(Color.rgb(40, 40, 90));
        adLayout.addView(adView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        adLayout.addView(close);
        context.addContentView(adLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /** There are no close effects to play. */
    Animation loadAnimation(String style, boolean closing) {
        return null;
    }

    /** Takes the view off the screen. */
    void removeAd(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** There is no advertiser page to open; the click is logged. */
    void onAdClicked() {
        AdLog.i("LBAdController", "ad clicked in section " + sectionId);
    }

    void closeAd() {
        new AdCloseAnimationTask(this).run();
    }
}
