/*
 * Runnable that closes the shown ad. It plays the effect named under windowcloseeffect in the
 * controller's results and removes the ad when that effect ends. If the lookup throws or yields no
 * animation, the ad is removed at once.
 */
package com.ads;

import android.view.animation.Animation;

final class AdCloseAnimationTask implements Runnable {

    final AdController controller;

    AdCloseAnimationTask(AdController controller) {
        this.controller = controller;
    }

    public final void run() {
        Animation animation = null;
        try {
            String closeAnimStyle = controller.results.getString("windowcloseeffect");
            animation = controller.loadAnimation(closeAnimStyle, true);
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
            controller.removeAd(controller.adLayout);
        } else {
            controller.removeAd(controller.adView);
        }
    }
}
