/*
 * Splash screen that loads the menu configuration on a background thread and then goes to the
 * tabbed main screen, offers an update, or asks to retry. The loader thread tries the network
 * first and falls back to the local database. It saves per-section list styles, starts an image
 * prefetch, and posts LOADSUCCESS or LOADFAIL to the handler. On the UI thread, success runs the
 * SDK update check, whose callback posts message 2, 3 or 4. Failure and message 4 go to checkVer,
 * which weighs the installed, latest and minimum versions before navigating. onCreate also sets up
 * push and a custom notification layout.
 */
package com.garrolio.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.baidu.autoupdatesdk.CPUpdateDownloadCallback;
import com.baidu.push.example.Utils;
import com.daldeto.EnterpriseApplicationTabForzshlj.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.garrolio.app.content.HttpConnectionContent;
import com.garrolio.app.image.SDImageManager;
import com.garrolio.app.netutil.CheckNet;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.pt.util.DateSharedPreferences;
import com.garrolio.app.view.MenuModel;
import com.garrolio.app.view.MenuObject;
import com.garrolio.app.view.MenuType;
import com.garrolio.app.view.TabMainActivity;
import com.garrolio.app.view.util.ADLog;
import com.garrolio.app.view.util.ADUtil;

import java.util.ArrayList;
import java.util.List;

public class LogoActivitys extends Activity {
	Context mContext;

	/**
	 * Stays true until jumpToMain has launched the main screen, and onNewIntent acts only once it
	 * is false.
	 */
	private boolean waitingForMain = true;
	/**
	 * Handler message codes; the update-check outcomes use the bare literals 2, 3 and 4.
	 */
	private static final int LOADSUCCESS = 0;
	private static final int LOADFAIL = 1;
	// 微信接口
	private IWXAPI api;
	private TextView tvInfo;
	private ProgressBar progressLoading;
	public static final String PAR_KEY = "com.daldeto.app.luwei.logo.post";
	/**
	 * Static and written by the loader thread.
	 */
	public static HttpResultObject<List<MenuObject>> postResults;
	private ConfigSharedPreferences cSP;
	/**
	 * Written by the loader thread before it posts: 0 after a usable result, 1 after failure.
	 * Message 4 passes it to checkVer, so a good load with no update on offer ends in jumpToMain.
	 */
	private int checkverInt = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_logo);
		initView();
		getData();
		// 微信
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
		api.registerApp("YOUR_WX_APP_ID");
		// 推送开始
		Utils.getLogText(getApplicationContext());
		Resources resource = this.getResources();
		String pkgName = this.getPackageName();

		// Push: 以apikey的方式登录
		if (!Utils.hasBind(getApplicationContext())) {
			PushManager.startWork(getApplicationContext(),
					0,
					Utils.getMetaValue(this, "api_key"));
		}

		// Push: 设置自定义的通知样式
		CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
				getApplicationContext(),
				resource.getIdentifier("notification_custom_builder", "layout",
						pkgName),
				resource.getIdentifier("notification_icon", "id", pkgName),
				resource.getIdentifier("notification_title", "id", pkgName),
				resource.getIdentifier("notification_text", "id", pkgName));
		// A tapped notification removes itself, and sound and vibration use the system defaults.
		cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
		cBuilder.setNotificationDefaults(Notification.DEFAULT_SOUND
				| Notification.DEFAULT_VIBRATE);
		cBuilder.setStatusbarIcon(this.getApplicationInfo().icon);
		cBuilder.setLayoutDrawable(resource.getIdentifier(
				"simple_notification_icon", "drawable", pkgName));
		// 推送结束
		// 设置通知栏样式
		PushManager.setNotificationBuilder(this, 1, cBuilder);

	}

	private void initView() {
		// Must be set before getData runs, since loadImage and checkVer both read values from it.
		cSP = new ConfigSharedPreferences(this);
		tvInfo = (TextView) findViewById(R.id.tv_info);
		TextView tv_welcome = (TextView) findViewById(R.id.tv_wllecom);
		tv_welcome.setVisibility(View.GONE);
		progressLoading = (ProgressBar) findViewById(R.id.progress_loadings);
	}

	private void getData() {
		tvInfo.setText(getString(R.string.logo_text_loading_atart));
		// Network and database work run off the UI thread, and results reach the views only
		// through handler messages.
		Thread thread = new Thread() {
			public void run() {
				ProjectConfig.getConfigStr(LogoActivitys.this);
				 if (CheckNet.checkNetWorkInfo(LogoActivitys.this)) {
				ConfigMode configMode = new ConfigMode();
				HttpResultObject<List<MenuObject>> resultFromHttp = configMode
						.getResultFromHttp(LogoActivitys.this);
				// A failed fetch falls back to the database copy even when the network is up.
				if (resultFromHttp.isConnection()) {
					postResults = resultFromHttp;
					List<MenuObject> menuList = new ArrayList<MenuObject>();
					menuList = postResults.getResult(menuList);
					// Each menu's style picks its home type. Product, news, exhibition, brand and
					// shop save their style, and product also saves its menu id and category flag.
					// Any other type saves nothing.
					for (MenuObject menuObject : menuList) {
						DateSharedPreferences dsf = new DateSharedPreferences(
								LogoActivitys.this);
						MenuType menuType=new MenuType();
						MenuType.BKHomePageType homeType=menuType.getHomeType(menuObject.getStyle());
				
						switch (homeType) {
						case Product:
							dsf.saveNewProductMenuid(menuObject.getMenu_id());
							dsf.saveNewmoreStyle(menuObject.getStyle());
							dsf.saveProductIscate(menuObject.getIs_cate());
							break;
						case News:
							dsf.saveNewslistStyle(menuObject.getStyle());
							
							break;
						case Exhibition:
							dsf.saveExhitlistStyle(menuObject.getStyle());
							break;
						case Brand:
							dsf.saveBrandlistStyle(menuObject.getStyle());
							break;
						case Shop:
							dsf.saveShoplistStyle(menuObject.getStyle());
							break;


						default:
							break;
						}	

					}
					// The image prefetch starts for fresh results here and for database results in
					// both fallbacks.
					loadImage(postResults);
					checkverInt = 0;
					handler.obtainMessage(LOADSUCCESS).sendToTarget();
				} else {
					MenuModel model = new MenuModel();
					HttpResultObject<List<MenuObject>> resultFromDB = model
							.getResultFromDB();
					postResults = resultFromDB;
					loadImage(postResults);
					// The database copy counts as success only if it also reports isConnection.
					// Otherwise checkverInt becomes 1, and the retry dialog follows unless a
					// version rule shows a dialog first.
					if (resultFromDB.isConnection()) {
						checkverInt = 0;
						handler.obtainMessage(LOADSUCCESS).sendToTarget();
					} else {
						checkverInt = 1;
						handler.obtainMessage(LOADFAIL).sendToTarget();
					}
				}
				 } else {
				 // With no network the database is the only source, and the same success rule
				 // applies as in the fallback above.
				 MenuModel model = new MenuModel();
				 HttpResultObject<List<MenuObject>> resultFromDB = model
				 .getResultFromDB();
				 postResults = resultFromDB;
				 loadImage(postResults);
				 if (resultFromDB.isConnection()) {
				 checkverInt = 0;
				 handler.obtainMessage(LOADSUCCESS).sendToTarget();
				 } else {
				 checkverInt = 1;
				 handler.obtainMessage(LOADFAIL).sendToTarget();
				 }
				 }
			}

		};
		thread.start();
	}

	/**
	 * 图片加载
	 * 
	 * @param menus
	 */
	private void loadImage(HttpResultObject<List<MenuObject>> menus) {
		// Collects the picture of each menu in the bottom section, then each of the four theme
		// images whose stored name is set, turned into a full URL. For example, two bottom menus
		// plus only a head image give three URLs.
		List<String> url = new ArrayList<String>();
		List<MenuObject> menuList = new ArrayList<MenuObject>();
		menuList = menus.getResult(menuList);
		for (MenuObject menuObject : menuList) {
			if (menuObject.getSection().equals("bottom")) {
				url.add(menuObject.getPicUrl());
			}
		}
		if (!ADUtil.isNull(cSP.getHeadBg())) {
			url.add(HttpConnectionContent.getImageUrlString(cSP.getHeadBg()));
		}
		if (!ADUtil.isNull(cSP.getFootBg())) {
			url.add(HttpConnectionContent.getImageUrlString(cSP.getFootBg()));
		}
		if (!ADUtil.isNull(cSP.getCurrent())) {
			url.add(HttpConnectionContent.getImageUrlString(cSP.getCurrent()));
		}
		if (!ADUtil.isNull(cSP.getBigBg())) {
			url.add(HttpConnectionContent.getImageUrlString(cSP.getBigBg()));
		}
		ADLog.e("head", "head" + cSP.getHeadBg());
		ADLog.e("foot", "foot" + cSP.getFootBg());
		ADLog.e("current", "current" + cSP.getCurrent());
		ADLog.e("bigBg", "bigBg" + cSP.getBigBg());
		SDImageManager imageManager = new SDImageManager(this, url);
		imageManager.start();
	}

	/**
	 * Created with the activity on the UI thread, so messages from the loader thread and the
	 * update callback are handled there and may touch views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A usable load stops the spinner and hands over to the update check; navigation waits
			// for its callback.
			case LOADSUCCESS:
				tvInfo.setText(getString(R.string.logo_text_loading_end));
				progressLoading.setVisibility(View.GONE);
				BDAutoUpdateSDK.cpUpdateCheck(LogoActivitys.this,
						new MyCPCheckUpdateCallback());
				break;
			// A failed load skips the update check and goes to checkVer with state 1.
			case LOADFAIL:
				checkVer(1);
				break;
			// A package is already downloaded: 升级 installs it from its path, and 忽略 goes on to the
			// main screen.
			case 2: {
				// 已下载好的安装包，提示直接安装
				final AppUpdateInfoForInstall infoForInstall = (AppUpdateInfoForInstall) msg.obj;
				AlertDialog.Builder ad = new AlertDialog.Builder(LogoActivitys.this);
				ad.setTitle("提示");
				ad.setMessage("有新的版本，请升级至新版本");
				ad.setNegativeButton("忽  略", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						jumpToMain();
					}
				});
				ad.setPositiveButton("升  级", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						BDAutoUpdateSDK.cpUpdateInstall(getApplicationContext(),
								infoForInstall.getInstallPath());
					}
				});
				ad.show();
				break;
			}
			// An update exists but is not downloaded: 升级 starts the download, whose callback
			// installs it or reports failure.
			case 3: {
				// 有新版本，提示下载
				final AppUpdateInfo info = (AppUpdateInfo) msg.obj;
				AlertDialog.Builder ad = new AlertDialog.Builder(LogoActivitys.this);
				ad.setTitle("提示");
				ad.setMessage("有新的版本，请升级至新版本");
				ad.setNegativeButton("忽  略", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						jumpToMain();
					}
				});
				ad.setPositiveButton("升  级", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						BDAutoUpdateSDK.cpUpdateDownload(LogoActivitys.this, info,
								new UpdateDownloadCallback());
					}
				});
				ad.show();
				break;
			}
			// The check found nothing, so the stored version rules decide, together with the load
			// outcome.
			case 4:
				checkVer(checkverInt);
				break;
			}
		}
	};

	private void jumpToMain() {
		// A cached push title is passed on with its content as the texttitle and textcontent
		// extras; otherwise only the boolean extra is sent.
		if (!ADUtil.isNull(Utils.logStringCachetitle)) {
			Intent mainIntent = new Intent();
			mainIntent.setClass(this, TabMainActivity.class);
			mainIntent.putExtra("boolean", "one");
			mainIntent.putExtra("texttitle", Utils.logStringCachetitle);
			mainIntent.putExtra("textcontent", Utils.logStringCache);
			startActivity(mainIntent);
		} else {
			Intent mainIntent = new Intent();
			mainIntent.setClass(this, TabMainActivity.class);
			mainIntent.putExtra("boolean", "one");
			startActivity(mainIntent);
		}
		// From here on, new intents to this activity reopen the main screen.
		waitingForMain = false;
	}

	private void checkVer(int state) {
		// Versions are compared as floats. With installed 1.2, latest 1.5 and minimum 1.3, hasNew
		// and noUser are both true, giving the first dialog. Installed 1.4 with the same values
		// gives only hasNew, the second dialog.
		float nowVer = Float.parseFloat(SystemConfig.getAppVersionName(this));
		float newVer = Float.parseFloat(cSP.getAppVer());
		float lowVer = Float.parseFloat(cSP.getLowVer());
		final String urlString = cSP.getDownUrl();
		boolean hasNew = newVer > nowVer;
		boolean noUser = !(nowVer >= lowVer);
		// Below the minimum with a newer version published: 忽略 still goes to the main screen, and
		// the other button opens the download URL.
		if (noUser && hasNew) {
			AlertDialog.Builder ad = new AlertDialog.Builder(this);
			ad.setTitle("提示");
			ad.setMessage("此版本已停止使用，请及时升级至新版本");
			ad.setNegativeButton("忽  略", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					jumpToMain();
				}
			});
			ad.setPositiveButton("前往升级", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent viewIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(urlString));
					startActivity(viewIntent);
				}
			});
			ad.show();
		} else if (!noUser && hasNew) {
			AlertDialog.Builder ad = new AlertDialog.Builder(this);
			ad.setTitle("提示");
			ad.setMessage("有新的版本，请升级至新版本");
			ad.setNegativeButton("忽  略", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					jumpToMain();
				}
			});
			ad.setPositiveButton("前往升级", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Only this branch removes spaces from the URL before parsing it.
					Intent viewIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(urlString.replace(" ", "").trim()));
					startActivity(viewIntent);
				}
			});
			ad.show();
		} else if (noUser && !hasNew) {
			// Below the minimum with nothing newer published, for example installed 1.2, latest
			// 1.2 and minimum 1.3.
			AlertDialog.Builder ad = new AlertDialog.Builder(this);
			ad.setTitle("提示");
			ad.setMessage("此版本已不可用，请升级至新版本");
			ad.setNegativeButton("忽  略", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					jumpToMain();
				}
			});
			ad.setPositiveButton("前往升级", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent viewIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(urlString));
					startActivity(viewIntent);
				}
			});
			ad.show();
		} else {
			// The versions are acceptable, so state 0 goes on and any other state offers exit or
			// retry.
			if (state == 0) {
				jumpToMain();
			} else {
				AlertDialog.Builder ad = new AlertDialog.Builder(this);
				ad.setTitle("提示");
				ad.setMessage(getString(R.string.logo_text_loading_fail));
				ad.setNegativeButton("退 出", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Ends the whole process instead of finishing this activity.
						System.exit(0);
					}
				});
				ad.setPositiveButton("重 试", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Retry calls removeBuff and then getData, which starts a new loader
						// thread that repeats the whole sequence.
						ConfigMode configMode = new ConfigMode();
						configMode.removeBuff();
						getData();
					}
				}).show();
			}

		}

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Before the first hand-off the intent is ignored. After it, the main screen starts with
		// the cached push text, which may be null.
		if (!waitingForMain) {
			Intent mainIntent = new Intent();
			mainIntent.setClass(this, TabMainActivity.class);
			mainIntent.putExtra("boolean", "one");
			mainIntent.putExtra("texttitle", Utils.logStringCachetitle);
			mainIntent.putExtra("textcontent", Utils.logStringCache);
			startActivity(mainIntent);
		}

	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private class MyCPCheckUpdateCallback implements CPCheckUpdateCallback {

		@Override
		public void onCheckUpdateCallback(AppUpdateInfo info,
				AppUpdateInfoForInstall infoForInstall) {
			// A ready install package wins over a downloadable one, and an empty install path
			// counts as none.
			if (infoForInstall != null
					&& !TextUtils.isEmpty(infoForInstall.getInstallPath())) {
				handler.obtainMessage(2, infoForInstall).sendToTarget();

			} else if (info != null) {
				handler.obtainMessage(3, info).sendToTarget();

			} else {
				// Neither is present, so message 4 is sent and the stored version rules still run.
				handler.obtainMessage(4).sendToTarget();
			}
		}
	}

	/**
	 * Only completion and failure do anything; start, progress and stop are left empty.
	 */
	private class UpdateDownloadCallback implements CPUpdateDownloadCallback {

		@Override
		public void onStart() {
		}

		@Override
		public void onPercent(int percent, long rcvLen, long fileSize) {
		}

		@Override
		public void onDownloadComplete(String apkPath) {
			// Installs as soon as the download finishes.
			BDAutoUpdateSDK.cpUpdateInstall(getApplicationContext(), apkPath);
		}

		/**
		 * The toast and navigation are posted to the handler so they run on the UI thread,
		 * whichever thread reports the failure.
		 */
		@Override
		public void onFail(Throwable error, String content) {
			// A failed download is reported and goes on to the main screen, as 忽略 does.
			handler.post(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(LogoActivitys.this, "升级包下载失败", Toast.LENGTH_SHORT).show();
					jumpToMain();
				}
			});
		}

		@Override
		public void onStop() {

		}
	}

}
