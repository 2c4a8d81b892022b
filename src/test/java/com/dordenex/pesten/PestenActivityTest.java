/*
 * Starts the single-player activity under Robolectric and checks that it hosts the single-player
 * game, that Back asks for confirmation before leaving, and that toasts and the about page reach
 * Android.
 */
package com.dordenex.pesten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;

import com.badlogic.gdx.utils.GdxNativesLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PestenActivityTest {

	private PestenActivity activity;

	@Before
	public void setUp() {
		// The activity brings up libGDX, whose native libraries are not available under
		// Robolectric.
		GdxNativesLoader.disableNativesLoading = true;
		activity = Robolectric.buildActivity(PestenActivity.class).setup().get();
	}

	@Test
	public void hostsTheSinglePlayerGame() {
		assertTrue(activity.getApplicationListener() instanceof Startup);
	}

	@Test
	public void backAsksBeforeClosingAndTerugStays() {
		// True means the activity consumed the Back key, and a confirmation dialog is shown
		// instead of the activity closing.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Weet je het zeker?", shadowOf(dialog).getMessage().toString());
		// The negative button only closes the dialog; the activity stays open.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Lets the dismissal run on the main looper before the dialog is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The neutral button starts the start menu and finishes this activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PestenStartActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void toastAndAboutReachAndroid() {
		activity.sendToast("Je mag nog een keer");
		// The toast is only visible after the main looper runs what sendToast queued.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Je mag nog een keer", ShadowToast.getTextOfLatestToast());

		activity.showAbout();
		assertEquals(WebViewActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
