/*
 * Login form whose submit button posts the account and password, on a worker thread, to the action
 * that loginAction names. The outcome comes back to the main thread through the handler, which
 * finishes the page on success or shows the error text. Subclasses change only the action.
 */
package com.garrolio.app.view.user;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.daldeto.EnterpriseApplicationTabForzshlj.R;
import com.garrolio.app.content.HttpConnectionContent;
import com.garrolio.app.netutil.HttpResultObject;

import org.json.JSONObject;

/**
 * 登录：账号和密码由服务器验证，成功时保存sessionID并关闭页面，失败时显示服务器的提示。
 */
public class ADLoginActivity extends Activity {
	private static final int LOGINSUCCESS = 0;
	private static final int LOGINFAIL = 1;
	private EditText etAccount, etPassword;

	/**
	 * The handler runs on the main thread, so finish and Toast are called there and not from the
	 * worker.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == LOGINSUCCESS) {
				finish();
			} else {
				Toast.makeText(ADLoginActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();
			}
		}
	};

	/** 服务器上的登录接口 */
	protected String loginAction() {
		return "login";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		etAccount = (EditText) findViewById(R.id.login_account);
		etPassword = (EditText) findViewById(R.id.login_password);
		findViewById(R.id.login_submit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				login(etAccount.getText().toString(), etPassword.getText().toString());
			}
		});
	}

	private void login(final String account, final String password) {
		// The request blocks, so it runs off the main thread; on Android a network call on the
		// main thread throws.
		new Thread() {
			public void run() {
				HttpResultObject<JSONObject> result = HttpConnectionContent.request(loginAction(),
						"account", account, "password", password);
				if (result.isConnection()) {
					UserInfoObject user = new UserInfoObject(result.getResult(null));
					// Any successful reply counts as logged in. The session ID it carries replaces
					// the stored one, and becomes empty if the reply has none.
					new UserInfoSharedPreferences(ADLoginActivity.this).saveSessionId(user
							.getSessionId());
					handler.obtainMessage(LOGINSUCCESS).sendToTarget();
				} else {
					handler.obtainMessage(LOGINFAIL, result.getErrorInfo()).sendToTarget();
				}
			}
		}.start();
	}
}
