/*
 * Robolectric tests of the push flow. The first taps a notification by broadcast and follows each
 * started activity to the push screen, checking its text, background and both ways of closing it.
 * The second checks that, once bound, another start sends no further broadcasts.
 */
package com.baidu.push.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.TextView;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.daldeto.EnterpriseApplicationTabForzshlj.R;
import com.garrolio.app.AppTestBase;
import com.garrolio.app.LogoActivitys;
import com.garrolio.app.content.HttpConnectionContent;
import com.garrolio.app.image.SDCartCache;
import com.garrolio.app.view.TabMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTestBase {

	@Test
	public void tappedNotificationIsShownUnderTheHeadBackgroundAndClosesOnBack() {
		ActivityController<LogoActivitys> logo = Robolectric.buildActivity(LogoActivitys.class).setup();
		// The first started activity is taken off the queue, so the next one read is the one the
		// tap causes.
		nextStarted();
		// The head background has to be cached before the push screen is built, or the background
		// check further down fails.
		waitFor(() -> new File(new SDCartCache().urlToSDCartFilePath(HttpConnectionContent
				.getImageUrlString("/uploadfiles/head_bg.png"))).exists());

		// The click action with title and description extras reaches the push receiver, which is
		// expected to start LogoActivitys again.
		Intent tap = new Intent(PushMessageReceiver.ACTION_CLICK).setPackage(app.getPackageName());
		tap.putExtra(PushMessageReceiver.EXTRA_TITLE, "新品上市");
		tap.putExtra(PushMessageReceiver.EXTRA_DESCRIPTION, "本周新品八折");
		app.sendBroadcast(tap);
		Intent relaunch = nextStarted();
		assertEquals(LogoActivitys.class.getName(), relaunch.getComponent().getClassName());
		// The relaunch goes as a new intent to the existing LogoActivitys, which is expected to
		// start the main screen carrying the title.
		logo.newIntent(relaunch);
		Intent main = nextStarted();
		assertEquals(TabMainActivity.class.getName(), main.getComponent().getClassName());
		Robolectric.buildActivity(TabMainActivity.class, main).setup();
		Intent push = nextStarted();

		CustompushActivity screen = Robolectric.buildActivity(CustompushActivity.class, push).setup().get();
		assertEquals("新品上市", ((TextView) screen.findViewById(R.id.push_text_title)).getText().toString());
		assertEquals("本周新品八折", ((TextView) screen.findViewById(R.id.push_text_content)).getText().toString());
		// A BitmapDrawable background shows that the cached head image was applied.
		assertTrue(screen.findViewById(R.id.push_Rlayout).getBackground() instanceof BitmapDrawable);
		screen.findViewById(R.id.push_back).performClick();
		assertTrue(screen.isFinishing());
		// A fresh instance checks that the back key also closes the screen.
		screen = Robolectric.buildActivity(CustompushActivity.class, push).setup().get();
		assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void onceBoundTheStartDoesNotStartPushWorkAgain() {
		Robolectric.buildActivity(LogoActivitys.class).setup();
		// Waits until the bind is recorded, then counts the broadcasts sent so far. The second
		// start must add none.
		waitFor(() -> Utils.hasBind(app));
		int sent = shadowOf(app).getBroadcastIntents().size();
		Robolectric.buildActivity(LogoActivitys.class).setup();
		nextStarted();
		assertEquals(sent, shadowOf(app).getBroadcastIntents().size());
	}
}
