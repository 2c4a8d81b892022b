/*
 * Turns any click on its view into a call to the controller's closeAd.
 */
package com.ads;

import android.view.View;

final class AdCloseClickListener implements View.OnClickListener {

    private AdController controller;

    AdCloseClickListener(AdController controller) {
        this.controller = controller;
    }

    public final void onClick(View view) {
        controller.closeAd();
    }
}
