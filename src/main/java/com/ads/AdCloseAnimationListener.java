/*
 * When the close animation ends, it removes the ad through the controller. It uses the layout
 * container if one exists and otherwise the bare ad view.
 */
package com.ads;

import android.view.animation.Animation;

/**
 * Each listener method receives its own animation, but this one acts on the task's controller
 * instead.
 */
final class AdCloseAnimationListener implements Animation.AnimationListener {

    private AdCloseAnimationTask task;

    AdCloseAnimationListener(AdCloseAnimationTask task) {
        this.task = task;
    }

    public final void onAnimationEnd(Animation animation) {
        if (this.task.controller.adLayout != null) {
            task.controller.removeAd(task.controller.adLayout);
        } else {
            task.controller.removeAd(task.controller.adView);
        }
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
