/*
 * Builds WebViewActivity under Robolectric and reads, through the WebView shadow, the last page
 * loaded with a base URL. The test checks that the page is based on the app's assets folder and
 * that it holds the instructions heading and the Marmelad.ttf font name.
 */
package com.dordenex.pesten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

	@Test
	public void loadsInstructionsAgainstTheAssets() {
		WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
		ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) activity.findViewById(R.id.webView1))
				.getLastLoadDataWithBaseURL();
		assertEquals("file:///android_asset/", page.baseUrl);
		assertTrue(page.data.contains("<h1>Instructies</h1>"));
		assertTrue(page.data.contains("Marmelad.ttf"));
	}
}
