package com.ads;

import android.view.animation.Animation;

import org.json.JSONObject;

/**
 * Plays the close effect named in the ad results, then makes the final controller call.
 */
final class AdCloseAnimationTask implements Runnable {

    final AdController controller;

    AdCloseAnimationTask(AdController controller) {
        this.controller = controller;
    }

    public final void run() {
        Animation animation = null;
        // Any exception here, such as a missing "windowcloseeffect" key, leaves animation null, so
        // the close still happens without an effect.
        try {
            JSONObject result = this.controller.results;
            String closeAnimStyle = result.getString("windowcloseeffect");
            animation = AdController.access$2300(controller, closeAnimStyle, true);
        } catch (Exception ex) {
        }
        if (animation != null) {
            animation.setAnimationListener(new AdCloseAnimationListener(this));
            if (controller.adLayout != null) {
                controller.adLayout.startAnimation(animation);
            } else {
                controller.adView.startAnimation(animation);
            }
        } else if (controller.adLayout != null) {
            AdController.access$2600(controller, controller.adLayout);
        } else {
            AdController.access$2600(controller, controller.adView);
        }
    }
}
