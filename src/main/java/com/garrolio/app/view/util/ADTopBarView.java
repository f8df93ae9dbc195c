/*
 * Binds the top bar views of an activity whose layout must already be set, since findViewById runs
 * in the constructor. The back button finishes that activity.
 */
package com.garrolio.app.view.util;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForzshlj.R;

/** 页面布局中的顶部栏：返回按钮关闭页面，中间为标题 */
public class ADTopBarView {
	public Button btnBack;
	private TextView tvTitle;

	public ADTopBarView(final Activity activity) {
		btnBack = (Button) activity.findViewById(R.id.top_bar_back);
		tvTitle = (TextView) activity.findViewById(R.id.top_bar_title);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
	}

	public void setTitleText(String title) {
		tvTitle.setText(title);
	}
}
