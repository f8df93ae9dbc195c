/*
 * Drives the splash activity LogoActivitys under Robolectric and checks where each start leads.
 * With a network, it stores menu styles, the app version, the menu table and two images, then
 * starts TabMainActivity. Offline, it falls back on menus kept from an earlier start, or shows a
 * retry dialog when nothing was kept. Saved version settings and answers from the update SDK turn
 * into dialogs, whose buttons open a download, an installer or the main screen. Helpers here
 * switch the shadowed network and wait for the dialog a start produces.
 */
package com.garrolio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.daldeto.EnterpriseApplicationTabForzshlj.R;
import com.garrolio.app.content.HttpConnectionContent;
import com.garrolio.app.image.SDCartCache;
import com.garrolio.app.view.MenuModel;
import com.garrolio.app.view.MenuType;
import com.garrolio.app.view.TabMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class LogoActivitysTest extends AppTestBase {

	/**
	 * One online start does several things: it writes the style keys into the preferences file
	 * named date and saves the app version. It also stores seven menus and fetches two images in
	 * the background, which is why the image files are polled instead of checked once.
	 */
	@Test
	public void splashLoadsMenusFromServerAndOpensMainWithBottomMenus() {
		Robolectric.buildActivity(LogoActivitys.class).setup();
		Intent main = nextStarted();
		assertEquals(TabMainActivity.class.getName(), main.getComponent().getClassName());

		SharedPreferences date = app.getSharedPreferences("date", 0);
		assertEquals("2", date.getString("product_menuid", null));
		assertEquals("product_list2", date.getString("product_style", null));
		assertEquals("1", date.getString("product_iscate", null));
		assertEquals("news_list1", date.getString("news_style", null));
		assertEquals("exhibition_list1", date.getString("exhibition_style", null));
		assertEquals("brand_list2", date.getString("brand_style", null));
		assertEquals("shop_list1", date.getString("shop_style", null));
		assertEquals("1.0", new ConfigSharedPreferences(app).getAppVer());
		// Seven menus are stored, while the bottom bar built below has four views, so not every
		// stored menu becomes a tab.
		assertEquals(7, new MenuModel().getResultFromDB().getResult(null).size());
		final SDCartCache cache = new SDCartCache();
		waitFor(() -> new File(cache.urlToSDCartFilePath(HttpConnectionContent
				.getImageUrlString("/uploadfiles/home.png"))).exists()
				&& new File(cache.urlToSDCartFilePath(HttpConnectionContent
						.getImageUrlString("/uploadfiles/head_bg.png"))).exists());

		// TabMainActivity is built from the very intent LogoActivitys started, so it gets whatever
		// extras the splash screen put there.
		TabMainActivity tabs = Robolectric.buildActivity(TabMainActivity.class, main).setup().get();
		ViewGroup root = (ViewGroup) tabs.findViewById(android.R.id.content);
		// The bottom bar is found by position, as the first child of the first child of the
		// content root. A change in the nesting of TabMainActivity's layout breaks these casts.
		LinearLayout bottom = (LinearLayout) ((ViewGroup) root.getChildAt(0)).getChildAt(0);
		assertEquals(4, bottom.getChildCount());
		String[] names = { "首页", "产品", "新闻", "联系我们" };
		for (int i = 0; i < names.length; i++) {
			TextView tab = (TextView) bottom.getChildAt(i);
			assertEquals(names[i], tab.getText().toString());
			// Index 1 of getCompoundDrawables is the top drawable, so each tab must show an icon
			// above its label.
			assertNotNull(tab.getCompoundDrawables()[1]);
		}
	}

	/**
	 * When on is true, the shadowed ConnectivityManager reports a connected Wi-Fi network as
	 * active; when false, it reports no active network at all (null).
	 */
	private void setNetwork(boolean on) {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, true) : null);
	}

	/**
	 * Only the latest dialog is watched. A test that starts the activity more than once calls
	 * ShadowAlertDialog.reset first, or the old dialog would end the wait at once.
	 */
	private AlertDialog startAndWaitForDialog() {
		Robolectric.buildActivity(LogoActivitys.class).setup();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	/**
	 * The first, online start fills the kept menus, and nextStarted takes its intent out of the
	 * way. postResults is then cleared, so the seven entries after the offline start must come
	 * from what that start loaded itself.
	 */
	@Test
	public void offlineStartUsesTheKeptMenus() {
		Robolectric.buildActivity(LogoActivitys.class).setup();
		nextStarted();
		setNetwork(false);
		LogoActivitys.postResults = null;
		Robolectric.buildActivity(LogoActivitys.class).setup();
		assertEquals(TabMainActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals(7, LogoActivitys.postResults.getResult(null).size());
	}

	/**
	 * The network is switched on only after the failure text shows. Pressing the positive button
	 * then reaches the main screen, which shows that the retry loads again.
	 */
	@Test
	public void offlineStartWithNothingKeptOffersRetryWhichLoadsAgain() {
		setNetwork(false);
		AlertDialog dialog = startAndWaitForDialog();
		assertEquals(app.getString(R.string.logo_text_loading_fail), message(dialog));
		setNetwork(true);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(TabMainActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	/**
	 * The network stays off for every case, and each case saves its own app_ver and low_ver pair.
	 * Each pair must give its own prompt text.
	 */
	@Test
	public void versionPromptsCompareServerVersionsWithTheAppVersion() throws Exception {
		setNetwork(false);
		String[][] cases = { { "2.0", "1.5", "此版本已停止使用，请及时升级至新版本" },
				{ "2.0", "1.0", "有新的版本，请升级至新版本" }, { "1.0", "1.5", "此版本已不可用，请升级至新版本" } };
		for (String[] c : cases) {
			ShadowAlertDialog.reset();
			new ConfigSharedPreferences(app).saveConfig(new JSONObject().put("app_ver", c[0])
					.put("low_ver", c[1]).put("down_url", "http://localhost/app .apk"));
			AlertDialog dialog = startAndWaitForDialog();
			assertEquals(c[2], message(dialog));
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			Intent view = nextStarted();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertTrue(view.getDataString().startsWith("http://localhost/app"));
			// Both buttons are pressed on the same dialog: positive opens the download link, then
			// negative still goes on to the main screen.
			dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			assertEquals(TabMainActivity.class.getName(), nextStarted().getComponent().getClassName());
		}
	}

	/**
	 * The test runs three stages. First, a package already downloaded goes straight to the
	 * installer as a file URI. Second, an offered update is downloaded by the stub at once and
	 * handed over with the package-archive MIME type. Third, a failing download leads to the main
	 * screen and a toast.
	 */
	@Test
	public void updateSdkPromptsInstallOrDownload() {
		BDAutoUpdateSDK.setUpdate(null, new AppUpdateInfoForInstall("/sdcard/ready.apk"));
		AlertDialog dialog = startAndWaitForDialog();
		assertEquals("有新的版本，请升级至新版本", message(dialog));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("file:///sdcard/ready.apk", nextStarted().getDataString());

		ShadowAlertDialog.reset();
		BDAutoUpdateSDK.setUpdate(new AppUpdateInfo(), null);
		dialog = startAndWaitForDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("application/vnd.android.package-archive", nextStarted().getType());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(TabMainActivity.class.getName(), nextStarted().getComponent().getClassName());

		ShadowAlertDialog.reset();
		// The offered update from the stage before stays set, because setDownloadError changes
		// only the error.
		BDAutoUpdateSDK.setDownloadError(new IOException("connection reset"));
		dialog = startAndWaitForDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(TabMainActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("升级包下载失败", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * A full style name, product_list2, gives Product, and Exhibition1 gives Exhibition. A name
	 * with neither prefix, contact1, falls back to Other.
	 */
	@Test
	public void homeTypeFollowsTheStylePrefix() {
		MenuType menuType = new MenuType();
		assertEquals(MenuType.BKHomePageType.Product, menuType.getHomeType("product_list2"));
		assertEquals(MenuType.BKHomePageType.Exhibition, menuType.getHomeType("Exhibition1"));
		assertEquals(MenuType.BKHomePageType.Other, menuType.getHomeType("contact1"));
	}
}
