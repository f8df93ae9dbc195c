/*
 * Static helpers that start Android screens and intents for sharing, opening web pages, logging
 * in, dialling numbers, showing a map and scanning or drawing QR codes. Sharing builds a page URL
 * from HttpConnectionContent.BASE_URL, a type name, ProjectConfig.DEFAULT_MEMBER_ID, a menu id and
 * an item id, then sends it through a system ACTION_SEND chooser or through the WeChat SDK.
 * shareImage drives a three-row dialog whose listeners read and write static fields, so the chosen
 * row, the text-or-image flag and the timeline flag persist between calls and are reset each time
 * the dialog is rebuilt. loadErcod encodes the download URL as a QR bitmap and writes it as PNG to
 * a cache path kept in filePath.
 */
package com.garrolio.app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.garrolio.app.ProjectConfig;
import com.garrolio.app.content.HttpConnectionContent;
import com.garrolio.app.image.BitmapManager;
import com.garrolio.app.image.SDCartCache;
import com.garrolio.app.util.zxing.CaptureActivity;
import com.garrolio.app.util.zxing.EncodingHandler;
import com.garrolio.app.view.user.ADLoginActivity;
import com.garrolio.app.view.user.ADVipLoginActivity;
import com.garrolio.app.view.util.ADLog;
import com.garrolio.app.view.util.ADUtil;
import com.garrolio.app.view.util.ADWebView;
import com.garrolio.app.view.util.ADWebViewRemoveBottom;
import com.garrolio.share.weixin.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.taptwo.android.widget.viewflow.R;

public class CommonUtils {

	/**
	 * Row labels for the shareImage dialog, refilled every time before it is built.
	 */
	private static String[] shareTargets = new String[3];
	/**
	 * Chosen dialog row; reset to 0 so it matches the preselected item, written by the
	 * single-choice listener and read by the confirm button.
	 */
	private static int position = 0;

	/**
	 * True when ADUtil.isNull reports no image URL, which sends plain text instead of a webpage
	 * card.
	 */
	private static boolean isTextImg = true;
	private static AlertDialog dialog;

	/**
	 * Cache path of the QR PNG written by loadErcod, or null when the file could not be opened for
	 * writing.
	 */
	private static String filePath;
	private static long lastClickTime;

	/**
	 * Returns true when called less than 1000 ms after the last accepted call. Example: accepted
	 * at 5000 ms, then 5600 gives true, then 6100 gives 1100 ms and false.
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// A gap of exactly 0 ms, or a negative gap after a clock change, counts as a new click.
		if (0 < timeD && timeD < 1000) {
			return true;
		}
		// Only accepted clicks move the reference time, so a burst of taps is rejected until 1000
		// ms after the first accepted one.
		lastClickTime = time;
		return false;
	}
	
	
	
	// 微信分享添加
	
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
	/**
	 * Edge in pixels of the square thumbnail attached to webpage shares.
	 */
	private static final int THUMB_SIZE = 120;
	
	// 标记是否分享到朋友圈
	private static boolean isTimelineCb = false;
	/**
	 * Falls back to shareText when the installed WeChat reports an API level below
	 * TIMELINE_SUPPORTED_VERSION; otherwise shows the chooser dialog and sends nothing until the
	 * confirm button is pressed.
	 */
	public static void shareImage(final Context mContext, final String imageUrl,
			final String subject, final String subtitle, final String typeName, final String menuid, final String itemid) {

		// 利用IWXAPI接口和注册得到的appId初始化一个api
		// appId为微信开发者给你的app分配的ID
		final IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID");
		
		// 如果是微信版本太低，直接显示文本内容
		if (api.getWXAppSupportAPI() < TIMELINE_SUPPORTED_VERSION) {
			shareText(mContext, subject, typeName, menuid, itemid);
		} else {
			// All three static fields are reset here because an earlier dialog may have left other
			// values.
			isTextImg = true;
			position = 0;
			if (ADUtil.isNull(imageUrl)) {
				isTextImg = true;
			} else {
				isTextImg = false;
			}
			shareTargets[0] = "分享给微信朋友";
			shareTargets[1] = "分享到微信朋友圈";
			shareTargets[2] = "其他";

			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setSingleChoiceItems(shareTargets, 0,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Only records the row; sending happens in the positive button.
							position = which;
						}
					});
			builder.setPositiveButton("确  定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							// Rows 0 and 1 without an image send a text message: row 0 to a chat
							// session, row 1 to the timeline.
							if ((position == 0 && isTextImg)
									|| (position == 1 && isTextImg)) {

								if (position == 0) {
									isTimelineCb = false;
								} else {
									isTimelineCb = true;
								}

								String text = getShareContent(mContext,
										subject, typeName, menuid, itemid);
								
								
								// 初始化一个WXTextObject对象
								WXTextObject textObj = new WXTextObject();
								textObj.text = text;

								// 用WXTextObject对象初始化一个WXMediaMessage对象
								WXMediaMessage msg = new WXMediaMessage();
								msg.mediaObject = textObj;
								msg.description = text;

								// 构造一个Req
								SendMessageToWX.Req req = new SendMessageToWX.Req();
								// Type plus current millis, e.g. "text" and 12345 give
								// "text12345".
								req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
								req.message = msg;
								req.scene = isTimelineCb ? SendMessageToWX.Req.WXSceneTimeline
										: SendMessageToWX.Req.WXSceneSession;

								// 调用api接口发送数据到微信
								api.sendReq(req);
								
							} else if ((position == 0 && !isTextImg)
									|| (position == 1 && !isTextImg)) {

								// Tries the plain URL, then sized variants in fixed order (120
								// jpg, 120 png, 200 png, 200 jpg, 480 png, 480 jpg); the first
								// non-null bitmap wins, each try using a new BitmapManager.
								String imageUrlString = HttpConnectionContent
										.getImageUrlString(imageUrl);
								Bitmap bmp = new BitmapManager().getBitmap(imageUrlString);
								if (bmp == null) {
									bmp = new BitmapManager()
											.getBitmap(imageUrlString + "_120x120.jpg");
								}
								if (bmp == null) {
									bmp = new BitmapManager()
											.getBitmap(imageUrlString + "_120x120.png");
								}
								if (bmp == null) {
									bmp = new BitmapManager()
											.getBitmap(imageUrlString + "_200x200.png");
								}
								if (bmp == null) {
									bmp = new BitmapManager()
											.getBitmap(imageUrlString + "_200x200.jpg");
								}
								if (bmp == null) {
									bmp = new BitmapManager()
											.getBitmap(imageUrlString + "_480x480.png");
								}
								if (bmp == null) {
									bmp = new BitmapManager()
											.getBitmap(imageUrlString + "_480x480.jpg");
								}
								if (position == 0) {
									isTimelineCb = false;
								} else {
									isTimelineCb = true;
								}
								// When no variant loads, the share degrades to the same text
								// message used when there is no image.
								if(bmp==null){
									
									String text = getShareContent(mContext,
											subject, typeName, menuid, itemid);
									
									// 初始化一个WXTextObject对象
									WXTextObject textObj = new WXTextObject();
									textObj.text = text;

									// 用WXTextObject对象初始化一个WXMediaMessage对象
									WXMediaMessage msg = new WXMediaMessage();
									msg.mediaObject = textObj;
									msg.description = text;

									// 构造一个Req
									SendMessageToWX.Req req = new SendMessageToWX.Req();
									req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
									req.message = msg;
									req.scene = isTimelineCb ? SendMessageToWX.Req.WXSceneTimeline
											: SendMessageToWX.Req.WXSceneSession;

									// 调用api接口发送数据到微信
									api.sendReq(req);
									
								
								}else{
									
									// 初始化一个WXWebpageObject对象
									WXWebpageObject webpage = new WXWebpageObject();
									
							
									// The link carries only the URL; the subject goes into the
									// title instead.
									webpage.webpageUrl = getShareUrl(mContext, subject,
											typeName, menuid, itemid);
									
									// 用WXWebpageObject对象初始化一个WXMediaMessage对象
									WXMediaMessage msg = new WXMediaMessage(webpage);
									msg.title = subject;
		
									// Subtitle is preferred for the description, with the subject
									// as fallback.
									if (ADUtil.isNull(subtitle)) {
										msg.description = subject;
									} else {
										msg.description = subtitle;
									}
		
									// Scaled to 120x120 whatever the source aspect ratio.
									Bitmap thumb = Bitmap.createScaledBitmap(bmp,
											THUMB_SIZE, THUMB_SIZE, true);
									msg.thumbData = Util.bmpToByteArray(thumb, true);
		
									// 构造一个Req
									SendMessageToWX.Req req = new SendMessageToWX.Req();
									req.transaction = buildTransaction("webpage");
									req.message = msg;
									req.scene = isTimelineCb ? SendMessageToWX.Req.WXSceneTimeline
											: SendMessageToWX.Req.WXSceneSession;
		
									// 调用api接口发送数据到微信
									api.sendReq(req);
								}
								
								
								
							} else {
								// Row 2 ("其他") goes to the system chooser.
								shareText(mContext, subject, typeName, menuid,
										itemid);
							}

						}
					});
			builder.setNegativeButton("取  消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			dialog = builder.create();
			dialog.show();

		}
	}

	/**
	 * A null type yields the millis alone.
	 */
	private static String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	
	
	//图片分享
	public static void shareSDImage(Context mContext, String imageUrl,
			String subject) {

		// imageUrl is treated as a local file path and passed as a file Uri.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		File f = new File(imageUrl);

		Uri u = Uri.fromFile(f);
		intent.putExtra(Intent.EXTRA_STREAM, u);
		mContext.startActivity(Intent.createChooser(intent,
				mContext.getString(R.string.app_name)));

	}

	private static String getShareContent(Context mContext, String subject,
			String typeName, String menuid, String itemid) {
		// Example: type "news", menu "3", item "7" gives BASE_URL + "news-" + member id +
		// "-3-7.html". typeName must not be null, since equals is called on it below.
		String urlString = HttpConnectionContent.BASE_URL + typeName + "-"
				+ ProjectConfig.DEFAULT_MEMBER_ID + "-" + menuid + "-" + itemid
				+ ".html";
		// Type "error" points to the index page instead, dropping menu and item ids.
		if (typeName.equals("error")) {
			urlString = HttpConnectionContent.BASE_URL + "index" + "-"
					+ ProjectConfig.DEFAULT_MEMBER_ID + ".html";
		}
		ADLog.e("shareURl=", urlString);
		// Subject, one space, then the URL.
		return subject + " " + urlString;
	}

	/**
	 * Same URL as getShareContent, without the subject or the log line.
	 */
	private static String getShareUrl(Context mContext, String subject,
			String typeName, String menuid, String itemid) {
		String urlString = HttpConnectionContent.BASE_URL + typeName + "-"
				+ ProjectConfig.DEFAULT_MEMBER_ID + "-" + menuid + "-" + itemid
				+ ".html";
		if (typeName.equals("error")) {
			urlString = HttpConnectionContent.BASE_URL + "index" + "-"
					+ ProjectConfig.DEFAULT_MEMBER_ID + ".html";
		}
		return urlString;
	}

	/**
	 * activity详情分享
	 * 
	 * @param mContext
	 */
	public static void shareDetail(Context mContext, String imageUrl,
			String titleString, String subject, String typeName, String menuid,
			String itemid) {
		// The same text goes in EXTRA_TEXT and in "sms_body", so SMS apps reading that extra also
		// get it.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT,
				getShareContent(mContext, subject, typeName, menuid, itemid));
		intent.putExtra("sms_body",
				getShareContent(mContext, subject, typeName, menuid, itemid));
		mContext.startActivity(Intent.createChooser(intent,
				mContext.getString(R.string.app_name)));
	}

	/**
	 * 软件下载地址分享
	 * 
	 * @param mContext
	 */
	public static void MoreShareUrl(Context mContext, String imageUrl, String subject) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT,
				getMoreShareContent(mContext, subject));
		intent.putExtra("sms_body",
				getMoreShareContent(mContext, subject));
		mContext.startActivity(Intent.createChooser(intent,
				mContext.getString(R.string.app_name)));

	}
	
	
	private static String getMoreShareContent(Context mContext,
			String titleString) {
		// Download page depends only on the member id.
		String urlString = "http://m.appmaker.example/weixinurl-" + ProjectConfig.DEFAULT_MEMBER_ID + ".html";

		// App name is read from resources each time, so it follows the current locale.
		return "我在" + mContext.getString(R.string.app_name) + "发现了很多有趣的东西，好东西要分享给大家，软件下载地址是："
				+ urlString;
	}
	
	/**
	 * 文本分享
	 * 
	 * @param mContext
	 */
	public static void shareText(Context mContext, String subject,
			String typeName, String menuid, String itemid) {
		// Also the fallback for shareImage on old WeChat versions and for its "其他" row.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT,
				getShareContent(mContext, subject, typeName, menuid, itemid));
		intent.putExtra("sms_body",
				getShareContent(mContext, subject, typeName, menuid, itemid));
		mContext.startActivity(Intent.createChooser(intent,
				mContext.getString(R.string.app_name)));

	}

	public static void openUrl(Context activity, String webUrl, String title) {
		// Nothing opens when ADUtil.isNull accepts the URL.
		if (!ADUtil.isNull(webUrl)) {
			Intent intent = new Intent();
			intent.setClass(activity, ADWebView.class);
			intent.putExtra(ADWebView.URL_STRING, webUrl);
			intent.putExtra("flg", "test");
			intent.putExtra("title", title);
			activity.startActivity(intent);
		}
	}

	public static void openNoBottomUrl(Activity activity, String webUrl,
			String title) {
		// Unlike openUrl, no "flg" extra is passed.
		if (!ADUtil.isNull(webUrl)) {
			Intent intent = new Intent();
			intent.setClass(activity, ADWebViewRemoveBottom.class);
			intent.putExtra(ADWebViewRemoveBottom.URL_STRING, webUrl);
			intent.putExtra("title", title);
			activity.startActivity(intent);
		}
	}

	public static void openADLogin(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, ADLoginActivity.class);
		activity.startActivity(intent);
	}

	public static void openADVipLogin(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, ADVipLoginActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * Offers mobile, landline and cancel rows; the cancel row (index 2) has no case, so choosing
	 * it just closes the list.
	 */
	public static void callPhone_mobile(final Activity activity,
			final String phone, final String mobile) {
		AlertDialog.Builder ad = new AlertDialog.Builder(activity);
		ad.setTitle("温馨提示：");

		// 创建列表选择框
		ad.setItems(new String[] { "拨打手机号\t\t" + mobile,
				"拨打座机号\t\t" + phone, "取消" }, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int position) {
				switch (position) {
				case 0:
					// The string "无手机号" marks a missing mobile number, so a toast points to the
					// landline; mobile must not be null.
					if (mobile.equals("无手机号")) {
						Toast toast = Toast.makeText(activity, "请拨打座机号！",
								Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} else {
						// ACTION_CALL dials at once without the dialer confirming, which needs the
						// CALL_PHONE permission.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri
								.parse("tel:" + mobile));
						activity.startActivity(intent);
					}

					break;

				case 1:
					// "无座机号" marks a missing landline, mirroring the mobile case.
					if (phone.equals("无座机号")) {
						Toast toast2 = Toast.makeText(activity, "请拨打手机号！",
								Toast.LENGTH_LONG);
						toast2.setGravity(Gravity.CENTER, 0, 0);
						toast2.show();
					} else {
						Intent intent = new Intent(Intent.ACTION_CALL, Uri
								.parse("tel:" + phone));
						activity.startActivity(intent);
					}

					break;

				}
			}
		});

		ad.show();// 显示dialog
	}

	public static void callPhone(final Activity activity, final String telphone) {
		AlertDialog.Builder ad = new AlertDialog.Builder(activity);
		ad.setTitle("温馨提示：");
		ad.setMessage("要给" + telphone + "拨打么？");
		// Dialling is bound to the negative button and cancel to the positive one, which sets
		// their order on screen.
		ad.setNegativeButton("拨打", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + telphone));
				activity.startActivity(intent);

			}
		});

		ad.setPositiveButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		ad.show();// 显示dialog
	}

	public static void openMap(Activity activity, String companyAddress,
			String lat, String lon, String address) {

		Intent intent = new Intent();
		intent.setClass(activity, ADWebView.class);
		// Location is written as lon,lat; e.g. lat "31.2", lon "121.5" give location=121.5,31.2.
		// Name and address are URI-encoded, coordinates are inserted as given.
		intent.putExtra(ADWebView.URL_STRING,
				"http://map.host.example/map/map.php?name="
						+ Uri.encode(companyAddress) + "&location=" + lon + "," + lat
						+ "&addr=" + Uri.encode(address));
		intent.putExtra("flg", "removebottm");
		intent.putExtra("title", activity.getString(R.string.app_name));
		activity.startActivity(intent);
	}

	/**
	 * 二维码扫描
	 * 
	 * @param activity
	 */
	public static void openQRCode(Activity activity) {
		Intent openCameraIntent = new Intent(activity, CaptureActivity.class);
		// Request code 0; the scan result comes back to the caller's onActivityResult with that
		// code.
		activity.startActivityForResult(openCameraIntent, 0);
	}

	/**
	 * 生成二维码
	 * 
	 * @param mContext
	 */
	public static Bitmap builtQRCode(Context mContext, String qrCode) {

		Bitmap bitmap = null;
		// An empty string returns null without encoding; a null qrCode would throw on equals.
		if (!qrCode.equals("")) {
			try {
				// 350 is passed to EncodingHandler as the size argument.
				bitmap = EncodingHandler.createQRCode(qrCode, 350, mContext);
			} catch (WriterException e) {

				// An encoding failure is only printed and null is returned.
				e.printStackTrace();

			}
		}
		return bitmap;
	}

	public static void loadErcod(Context mContext) {

		String urlString = "http://m.appmaker.example/weixinurl-" + ProjectConfig.DEFAULT_MEMBER_ID + ".html";

		Bitmap bitmap = CommonUtils.builtQRCode(mContext, urlString);

		SDCartCache cart = new SDCartCache();
		// The file name is this literal string.
		filePath = cart
				.urlToSDCartFilePath("qrCodeProjectConfig.DEFAULT_MEMBER_ID.png");
		File f = new File(filePath);

		try {
			// A failure here is only printed; opening the stream below decides whether anything is
			// written.
			f.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);

		} catch (FileNotFoundException e) {
			e.printStackTrace();

			// A null filePath tells readers the QR image was not saved.
			filePath = null;
		}

		// 文件无法打开时不写入
		if (fOut != null) {
			// The quality value is ignored for PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			try {
				// Closing is attempted only when the stream was opened, and its failure is only
				// printed.
				fOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

}
