/*
 * Shows the image named by the "imgurl" extra across the whole screen. A worker thread fetches it
 * through BitmapManager and posts the bitmap to the main-thread handler, which is the only place
 * the view is touched.
 */
package com.garrolio.app.simple;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.garrolio.app.image.BitmapManager;

/** 显示imgurl所指的图片，图片在后台线程取得 */
public class SimpleSampleActivity extends Activity {
	private ImageView imageView;

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// When the fetch fails the bitmap is null, and the view shows nothing.
			imageView.setImageBitmap((Bitmap) msg.obj);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageView = new ImageView(this);
		setContentView(imageView);
		final String imgurl = getIntent().getStringExtra("imgurl");
		new Thread() {
			public void run() {
				handler.obtainMessage(0, new BitmapManager().getBitmap(imgurl)).sendToTarget();
			}
		}.start();
	}
}
