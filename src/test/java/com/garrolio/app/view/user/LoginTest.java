/*
 * Runs the login screens CommonUtils opens: it types into the account and password fields, presses
 * submit, and checks the outcome against the server. A good login finishes the screen and keeps a
 * session id that the session check of AddressModel accepts. A refused login leaves the screen
 * open and shows the server's message. The VIP screen accepts only VIP accounts.
 */
package com.garrolio.app.view.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.daldeto.EnterpriseApplicationTabForzshlj.R;
import com.garrolio.app.AppTestBase;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.util.CommonUtils;
import com.garrolio.app.view.cart.AddressModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {

	/**
	 * The screen class is read from the started intent and loaded by name, so one helper serves
	 * both kinds of login, whatever activity CommonUtils picks.
	 */
	private Activity login(boolean vip, String account, String password) throws Exception {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		if (vip) {
			CommonUtils.openADVipLogin(caller);
		} else {
			CommonUtils.openADLogin(caller);
		}
		Intent intent = nextStarted();
		Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
		((EditText) screen.findViewById(R.id.login_account)).setText(account);
		((EditText) screen.findViewById(R.id.login_password)).setText(password);
		screen.findViewById(R.id.login_submit).performClick();
		return screen;
	}

	@Test
	public void loginKeepsTheSessionThatTheServerChecks() throws Exception {
		final Activity screen = login(false, "demo", "123456");
		waitFor(() -> screen.isFinishing());
		String sessionId = new UserInfoSharedPreferences(app).getSessionId();
		HttpResultObject<UserInfoObject> check = new AddressModel(app).ModifyPrizssSessionId(sessionId);
		assertTrue(check.getResult(null).isFlg());
		// A session id the server does not know comes back with error code 105.
		assertEquals(105, new AddressModel(app).ModifyPrizssSessionId("unknown").getErrorCode());
	}

	@Test
	public void refusedLoginShowsTheServersMessage() throws Exception {
		final Activity screen = login(false, "demo", "wrong");
		waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());
		assertEquals("", new UserInfoSharedPreferences(app).getSessionId());
	}

	@Test
	public void vipLoginChecksTheVipAccounts() throws Exception {
		// The member account that the normal login accepts above is refused on the VIP screen.
		final Activity member = login(true, "demo", "123456");
		waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(member.isFinishing());
		final Activity vip = login(true, "vip", "888888");
		waitFor(() -> vip.isFinishing());
	}
}
