/*
 * Forwards every click on the view it is attached to into the held controller's onAdClicked
 * handler.
 */
package com.ads;

import android.view.View;

final class AdActionClickListener implements View.OnClickListener {

    private AdController controller;

    AdActionClickListener(AdController controller) {
        this.controller = controller;
    }

    public final void onClick(View view) {
        controller.onAdClicked();
    }

}
