/*
 * Exercises the share, phone, QR-code and double-click helpers of CommonUtils from a bare
 * Activity. Results are read from Robolectric shadows: started intents, the latest AlertDialog and
 * toast, and the requests the WeChat SDK stub records. The share tests unwrap the chooser to check
 * the send intent inside it. The QR test goes through zxing both ways: it decodes a generated
 * bitmap, and it feeds an encoded code into the camera preview of CaptureActivity.
 */
package com.garrolio.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.garrolio.app.AppTestBase;
import com.garrolio.app.image.SDCartCache;
import com.garrolio.app.util.zxing.CaptureActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest extends AppTestBase {
	/**
	 * The link the share helpers should build for type news with ids 3 and 17. The 1001 in it is
	 * not among the arguments the tests pass.
	 */
	private static final String LINK = "http://localhost:18765/news-1001-3-17.html";

	private Activity caller() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Share helpers start a chooser whose EXTRA_INTENT holds the real send intent. This helper
	 * checks the chooser action and returns that inner intent.
	 */
	private Intent sharedIntent() {
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	/**
	 * Clicks an item in the latest list dialog and confirms with the positive button. It then
	 * idles the main looper, so work posted by the click runs before the test reads the result.
	 */
	private void choose(int item) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(item);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void shareTextAndDetailPutSubjectAndLinkIntoTheChooser() {
		Activity activity = caller();
		CommonUtils.shareText(activity, "新闻", "news", "3", "17");
		Intent text = sharedIntent();
		assertEquals("新闻", text.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("新闻 " + LINK, text.getStringExtra(Intent.EXTRA_TEXT));
		// The unknown type error gives the index page link instead of a detail link. The text is
		// led by the third string argument, not by the title before it.
		CommonUtils.shareDetail(activity, "", "标题", "首页", "error", "3", "17");
		assertEquals("首页 http://localhost:18765/index-1001.html",
				sharedIntent().getStringExtra(Intent.EXTRA_TEXT));
		CommonUtils.MoreShareUrl(activity, "", "下载");
		assertTrue(sharedIntent().getStringExtra(Intent.EXTRA_TEXT).endsWith("weixinurl-1001.html"));
	}

	@Test
	public void shareImageFallsBackToTextWithoutWeChatAndOtherwiseSendsTheChosenRequest() {
		Activity activity = caller();
		CommonUtils.shareImage(activity, "/uploadfiles/product.png", "新闻", "", "news", "3", "17");
		assertEquals("新闻 " + LINK, sharedIntent().getStringExtra(Intent.EXTRA_TEXT));

		WXAPIFactory.supportAPI = 0x21020001;
		CommonUtils.shareImage(activity, "", "新闻", "", "news", "3", "17");
		choose(0);
		SendMessageToWX.Req text = WXAPIFactory.sentRequests.get(0);
		assertEquals(SendMessageToWX.Req.WXSceneSession, text.scene);
		assertEquals("新闻 " + LINK, ((WXTextObject) text.message.mediaObject).text);

		CommonUtils.shareImage(activity, "/uploadfiles/product.png", "新闻", "副标题", "news", "3", "17");
		choose(1);
		SendMessageToWX.Req card = WXAPIFactory.sentRequests.get(1);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, card.scene);
		assertEquals(LINK, ((WXWebpageObject) card.message.mediaObject).webpageUrl);
		assertEquals("副标题", card.message.description);
		assertNotNull(card.message.thumbData);

		CommonUtils.shareImage(activity, "/uploadfiles/product.png", "新闻", "", "news", "3", "17");
		choose(2);
		assertEquals("新闻 " + LINK, sharedIntent().getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(2, WXAPIFactory.sentRequests.size());
	}

	/**
	 * In callPhone_mobile, item 0 takes the text passed as the mobile number and toasts instead of
	 * dialing, while item 1 dials the landline with ACTION_CALL. callPhone dials from its negative
	 * button.
	 */
	@Test
	public void phoneCallsDialAfterConfirmingAndMissingNumbersToast() {
		Activity activity = caller();
		CommonUtils.callPhone_mobile(activity, "0571-88888888", "无手机号");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("请拨打座机号！", ShadowToast.getTextOfLatestToast());
		CommonUtils.callPhone_mobile(activity, "0571-88888888", "无手机号");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0571-88888888", call.getDataString());

		CommonUtils.callPhone(activity, "13800000000");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals("tel:13800000000", nextStarted().getDataString());
	}

	@Test
	public void qrCodesAreBuiltSavedAndScanned() throws Exception {
		Activity activity = caller();
		// The bitmap is read back with the zxing QRCodeReader, so it must hold a decodable code.
		// An empty string gives null instead of a bitmap.
		Bitmap bitmap = CommonUtils.builtQRCode(activity, "http://localhost:18765/");
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		assertEquals("http://localhost:18765/", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText());
		assertNull(CommonUtils.builtQRCode(activity, ""));
		// loadErcod must write a non-empty file at the cache path for the name
		// qrCodeProjectConfig.DEFAULT_MEMBER_ID.png.
		CommonUtils.loadErcod(activity);
		assertTrue(new File(new SDCartCache().urlToSDCartFilePath("qrCodeProjectConfig.DEFAULT_MEMBER_ID.png")).length() > 0);

		// openQRCode starts CaptureActivity for a result with request code 0. The capture screen
		// is built from that same intent.
		CommonUtils.openQRCode(activity);
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(0, request.requestCode);
		ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class,
				request.intent).setup();
		CaptureActivity capture = controller.get();
		SurfaceView preview = (SurfaceView) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
		capture.surfaceCreated(preview.getHolder());
		// The camera is read through the private field named camera, so renaming that field breaks
		// this test.
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// A preview frame here is width*height luma bytes plus half as many chroma bytes; a
		// 640x480 preview, for example, needs 307200 + 153600 = 460800 bytes. Filling every byte
		// with 128 gives a flat grey frame with no code, which must not finish the activity.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(frame, (byte) 128);
		shadowOf(camera).invokePreviewCallback(frame);
		assertFalse(capture.isFinishing());
		int side = Math.min(size.width, size.height);
		BitMatrix code = new QRCodeWriter().encode("会员卡 1001", BarcodeFormat.QR_CODE, side, side,
				java.util.Collections.singletonMap(com.google.zxing.EncodeHintType.CHARACTER_SET, "utf-8"));
		// The code is drawn into the luma plane only, as a square of side min(width, height) in
		// the top-left corner: 0 for set modules and 255 for the rest. Rows are size.width apart,
		// so y*size.width+x addresses pixel (x, y).
		for (int y = 0; y < side; y++) {
			for (int x = 0; x < side; x++) {
				frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
			}
		}
		shadowOf(camera).invokePreviewCallback(frame);
		assertTrue(capture.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		assertEquals("会员卡 1001", shadowOf(capture).getResultIntent().getStringExtra("result"));
		// Pausing the screen must release the camera.
		controller.pause();
		assertTrue(shadowOf(camera).isReleased());
	}

	@Test
	public void fastDoubleClickIsRejectedWithinOneSecond() throws Exception {
		while (CommonUtils.isFastDoubleClick()) {
			Thread.sleep(50);
		}
		Thread.sleep(10);
		assertTrue(CommonUtils.isFastDoubleClick());
		Thread.sleep(1000);
		assertFalse(CommonUtils.isFastDoubleClick());
	}
}
