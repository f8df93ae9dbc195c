/*
 * Same login screen, but it posts to the "viplogin" action.
 */
package com.garrolio.app.view.user;

/** VIP会员登录：与登录相同的表单，由服务器的VIP登录接口验证 */
public class ADVipLoginActivity extends ADLoginActivity {

	@Override
	protected String loginAction() {
		return "viplogin";
	}
}
