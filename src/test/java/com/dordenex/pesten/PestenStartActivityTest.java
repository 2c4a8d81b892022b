/*
 * Clicks each start-menu button and checks which activity it starts and whether the menu closes.
 */
package com.dordenex.pesten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PestenStartActivityTest {

	@Test
	public void buttonsStartInstructionsAndGames() {
		PestenStartActivity menu = Robolectric.buildActivity(PestenStartActivity.class).setup().get();

		menu.findViewById(R.id.ButtonInstructies).performClick();
		assertEquals(WebViewActivity.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		// The instructions open on top of the menu, so the menu stays open.
		assertTrue(!menu.isFinishing());

		menu.findViewById(R.id.buttonSinglePlayer).performClick();
		assertEquals(PestenActivity.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		assertTrue(menu.isFinishing());

		// A second menu is needed, since the first one finished when the single-player game
		// started.
		PestenStartActivity menu2 = Robolectric.buildActivity(PestenStartActivity.class).setup().get();
		menu2.findViewById(R.id.buttonMultiPlayer).performClick();
		Intent multi = shadowOf(menu2).getNextStartedActivity();
		assertEquals(PestenMultiActivity.class.getName(), multi.getComponent().getClassName());
		// The multiplayer activity is started with the extra "yes" set to true.
		assertTrue(multi.getBooleanExtra("yes", false));
		assertTrue(menu2.isFinishing());
	}
}
