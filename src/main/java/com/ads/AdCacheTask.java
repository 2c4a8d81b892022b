/*
 * Runnable that finishes an ad load on the controller. In caching mode it records the current time
 * as the cache time and reports onAdCached. Otherwise it reports onAdLoaded, clears the loading
 * flag, shows the ad and then clears the load request.
 */
package com.ads;

import android.content.SharedPreferences;

final class AdCacheTask implements Runnable {

    private AdController controller;

    AdCacheTask(AdController controller) {
        this.controller = controller;
    }

    public final void run() {
        if (this.controller.caching) {
            SharedPreferences.Editor editor = controller.context.getSharedPreferences("Preference", 0).edit();
            // The key includes the section id, so each section keeps its own last-cache time in
            // milliseconds.
            editor.putLong("SD_CACHE_TIME_" + controller.sectionId, System.currentTimeMillis());
            editor.commit();
            controller.cached = true;
            if (controller.adListener != null) {
                controller.adListener.onAdCached();
            }
        } else {
            if (!controller.caching && controller.adListener != null) {
                AdLog.i("LBAdController", "trigger onAdLoaded");
                controller.adListener.onAdLoaded();
            }
            controller.loading = false;
            controller.displayAd();
            controller.loadRequested = false;
        }
    }
}
