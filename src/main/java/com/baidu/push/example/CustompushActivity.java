/*
 * Shows a pushed message on its own screen, with the title and body taken from the launching
 * intent's "texttitle" and "textcontent" extras. The header back button and the hardware back key
 * both close it.
 */
package com.baidu.push.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForzshlj.R;
import com.garrolio.app.view.util.ADThemeUtil;

public class CustompushActivity extends Activity {

	public static final String TAG = CustompushActivity.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_baidupush);
		Intent intent = getIntent();
		String	texttitle = intent.getStringExtra("texttitle");
		String	content = intent.getStringExtra("textcontent");
		RelativeLayout bg = (RelativeLayout) findViewById(R.id.push_Rlayout);
		Button push_back = (Button) findViewById(R.id.push_back);
		TextView push_text = (TextView) findViewById(R.id.push_text_title);
		TextView push_text_content = (TextView) findViewById(R.id.push_text_content);
		// A missing extra gives null, and the text view then shows nothing.
		push_text.setText(texttitle);
		push_text_content.setText(content);
		//设置头部背景
		ADThemeUtil.setHeadBg(this,bg);
		
		push_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CustompushActivity.this.finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			// Returning true consumes the key, so the default back handling does not run as well.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
