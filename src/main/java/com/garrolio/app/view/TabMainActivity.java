/*
 * Builds the main screen in code. A bottom bar gets one equal-width tab per "bottom" menu, taken
 * from the results that LogoActivitys left in its static field. If the screen was started with a
 * push title, it then opens CustompushActivity with the title and text.
 */
package com.garrolio.app.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.push.example.CustompushActivity;
import com.garrolio.app.LogoActivitys;
import com.garrolio.app.image.SDCartCache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 主界面：底部为服务器下发的"bottom"菜单，每项显示名称和预取的图标。带texttitle时打开推送消息。
 */
public class TabMainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout bottom = new LinearLayout(this);
		// An error result holds no list, so the empty default is used and the bar has no tabs.
		List<MenuObject> menuList = LogoActivitys.postResults.getResult(new ArrayList<MenuObject>());
		SDCartCache cache = new SDCartCache();
		for (MenuObject menuObject : menuList) {
			if (menuObject.getSection().equals("bottom")) {
				TextView tab = new TextView(this);
				tab.setText(menuObject.getName());
				tab.setGravity(Gravity.CENTER);
				// Icons are only read from the cache and never downloaded here. A tab whose icon
				// is not cached yet shows text only.
				File icon = new File(cache.urlToSDCartFilePath(menuObject.getPicUrl()));
				if (icon.exists()) {
					tab.setCompoundDrawablesWithIntrinsicBounds(null,
							new BitmapDrawable(getResources(), icon.getPath()), null, null);
				}
				// A width of 0 with weight 1 splits the bar evenly, so four tabs each take a
				// quarter.
				bottom.addView(tab, new LinearLayout.LayoutParams(0,
						LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			}
		}
		FrameLayout root = new FrameLayout(this);
		root.addView(bottom, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		setContentView(root);

		String texttitle = getIntent().getStringExtra("texttitle");
		if (texttitle != null) {
			Intent intent = new Intent(this, CustompushActivity.class);
			intent.putExtra("texttitle", texttitle);
			intent.putExtra("textcontent", getIntent().getStringExtra("textcontent"));
			startActivity(intent);
		}
	}
}
