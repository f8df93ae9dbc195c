/*
 * Prints the path a launch takes instead of asserting it. The splash text is printed once right
 * after create, and again once a dialog or the next started activity appears. A dialog ends the
 * run with its message. Otherwise TabMainActivity is built from the started intent, and its
 * bottom-bar labels are printed joined by a vertical bar.
 */
package com.garrolio.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForzshlj.R;
import com.garrolio.app.view.TabMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import appserver.AppServer;

/**
 * README's start: the server replacement, then LogoActivitys launched under Robolectric as the
 * launcher would, printing what each screen that it reaches shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// The value AppServer.start returns is printed as the port.
		System.out.println("app server on port " + AppServer.start());
		final Application app = RuntimeEnvironment.getApplication();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// Only create has run at this point, so the first text printed is from before start,
		// resume and visible.
		ActivityController<LogoActivitys> logo = Robolectric.buildActivity(LogoActivitys.class, launch).create();
		TextView info = (TextView) logo.get().findViewById(R.id.tv_info);
		System.out.println("LogoActivitys: " + info.getText());
		logo.start().resume().visible();
		final Intent[] next = new Intent[1];
		// The condition both waits and records: the assignment inside it keeps the started intent
		// in next[0]. That local is an array because a lambda can only capture effectively final
		// locals. Since the dialog check comes first, the intent is not taken once a dialog is
		// showing.
		AppTestBase.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				|| (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		System.out.println("LogoActivitys: " + info.getText());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null) {
			System.out.println("dialog: " + shadowOf(dialog).getMessage());
			return;
		}
		TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class, next[0]).setup().get();
		ViewGroup bottom = (ViewGroup) ((ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content))
				.getChildAt(0)).getChildAt(0);
		StringBuilder menus = new StringBuilder();
		for (int i = 0; i < bottom.getChildCount(); i++) {
			menus.append(i == 0 ? "" : " | ").append(((TextView) bottom.getChildAt(i)).getText());
		}
		System.out.println("TabMainActivity, bottom menus: " + menus);
	}
}
