/*
 * Checks the in-app browser screens CommonUtils opens and the DetailWebView that renders HTML
 * fragments. It tests the URL each one loads, whether the bottom bar shows, what the buttons do to
 * the WebView, and where taps on images and links lead. Results are read from the loads, history
 * and call counts that ShadowWebView records, and from the intents each action starts.
 */
package com.garrolio.app.view.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForzshlj.R;
import com.garrolio.app.AppTestBase;
import com.garrolio.app.simple.SimpleSampleActivity;
import com.garrolio.app.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewTest extends AppTestBase {
	private static final String PAGE = "http://localhost:18765/page.html";

	private Activity open(Class<? extends Activity> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void browserLoadsTheUrlAndItsButtonsActOnThePage() {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		CommonUtils.openUrl(caller, PAGE, "标题");
		ADWebView screen = (ADWebView) open(ADWebView.class, nextStarted());
		WebView webView = (WebView) screen.findViewById(R.id.ad_webview_content);
		ShadowWebView page = shadowOf(webView);
		assertEquals(PAGE, page.getLastLoadedUrl());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.linear_bottm).getVisibility());

		// The loading dialog shows as soon as the screen opens, and calling onPageFinished on the
		// screen's client must hide it.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		page.getWebViewClient().onPageFinished(webView, PAGE);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		// Back is pressed before forward, so after going back there is an entry to go forward to.
		// Each button must reach the WebView exactly once.
		page.pushEntryToHistory(PAGE);
		page.pushEntryToHistory(PAGE + "?next");
		screen.findViewById(R.id.btn_ad_webview_back).performClick();
		screen.findViewById(R.id.btn_ad_webview_forward).performClick();
		screen.findViewById(R.id.btn_ad_webview_refresh).performClick();
		assertEquals(1, page.getGoBackInvocations());
		assertEquals(1, page.getGoForwardInvocations());
		assertEquals(1, page.getReloadInvocations());
		// The more button hands the current page to an outside app through ACTION_VIEW, and the
		// top-bar back button finishes the screen.
		screen.findViewById(R.id.btn_ad_webview_more).performClick();
		Intent outside = nextStarted();
		assertEquals(Intent.ACTION_VIEW, outside.getAction());
		assertEquals(PAGE, outside.getDataString());
		screen.findViewById(R.id.top_bar_back).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void mapAndNoBottomBrowserHideTheBottomBar() {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		CommonUtils.openMap(caller, "公司", "30.27", "120.15", "杭州");
		Intent map = nextStarted();
		assertTrue(map.getStringExtra(ADWebView.URL_STRING).contains("location=120.15,30.27"));
		Activity screen = open(ADWebView.class, map);
		assertEquals(View.GONE, screen.findViewById(R.id.linear_bottm).getVisibility());

		// ADWebViewRemoveBottom also hides the bottom bar, shows the given title in the top bar
		// and loads the URL unchanged.
		CommonUtils.openNoBottomUrl(caller, PAGE, "关于我们");
		screen = open(ADWebViewRemoveBottom.class, nextStarted());
		assertEquals(View.GONE, screen.findViewById(R.id.linear_bottm).getVisibility());
		assertEquals("关于我们", ((TextView) screen.findViewById(R.id.top_bar_title)).getText().toString());
		assertEquals(PAGE, shadowOf((WebView) screen.findViewById(R.id.ad_webview_content)).getLastLoadedUrl());
	}

	@Test
	public void detailViewPointsImagesAtTheImageHostAndOpensTappedImagesAndLinks() {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		DetailWebView detail = new DetailWebView(caller);
		detail.loadData("<p>介绍</p><img src=\"../uploadfiles/home.png\">");
		String html = shadowOf(detail).getLastLoadDataWithBaseURL().data;
		assertTrue(html.startsWith("<html><head>"));
		assertTrue(html.contains("src=\"http://localhost:18765/uploadfiles/home.png\""));
		assertTrue(html.contains("style=\"width:100%\""));

		// toshow starts an intent carrying the image URL under imgurl. SimpleSampleActivity is
		// built from that intent, and the test waits until its ImageView has a drawable.
		detail.toshow("http://localhost:18765/uploadfiles/home.png");
		Intent image = nextStarted();
		assertEquals("http://localhost:18765/uploadfiles/home.png", image.getStringExtra("imgurl"));
		final ImageView shown = (ImageView) ((android.view.ViewGroup) open(SimpleSampleActivity.class, image)
				.findViewById(android.R.id.content)).getChildAt(0);
		waitFor(() -> shown.getDrawable() != null);

		// An ordinary link is sent to ADWebView under URL_STRING. The second link tested goes out
		// as a plain ACTION_VIEW intent.
		shadowOf(detail).getWebViewClient().shouldOverrideUrlLoading(detail, PAGE);
		Intent link = nextStarted();
		assertEquals(ADWebView.class.getName(), link.getComponent().getClassName());
		assertEquals(PAGE, link.getStringExtra(ADWebView.URL_STRING));
		shadowOf(detail).getWebViewClient().shouldOverrideUrlLoading(detail, "http://wpa.qq.com/msgrd?uin=1");
		assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
	}
}
