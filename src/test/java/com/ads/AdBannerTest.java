/*
 * Starts the real start menu under Robolectric and walks its view tree by text to check that an ad
 * banner is shown and that its close button removes it.
 */
package com.ads;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordenex.pesten.PestenStartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdBannerTest {

    /**
     * Depth-first search that returns the first match in child order. contentEquals compares the
     * characters, so a styled CharSequence with the same text also matches.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void startMenuShowsBannerThatItsCloseButtonRemoves() {
        PestenStartActivity menu = Robolectric.buildActivity(PestenStartActivity.class).setup().get();
        // Runs what was queued on the main looper during setup, so the view tree is complete
        // before it is searched.
        shadowOf(Looper.getMainLooper()).idle();
        View root = menu.getWindow().getDecorView();
        assertNotNull(findText(root, "Advertentie"));

        // If no "X" view exists, findText returns null and this call throws, which fails the test.
        findText(root, "X").performClick();
        assertNull(findText(root, "Advertentie"));
        assertNull(findText(root, "X"));
    }
}
