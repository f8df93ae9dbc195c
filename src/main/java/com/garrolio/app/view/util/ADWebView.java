/*
 * Shows a web page in a full-screen activity with back, forward, reload and open-externally
 * buttons on a bottom bar. onCreate puts up a loading dialog and then calls init, which reads the
 * URL, title and flg extras, wires the buttons, starts loading the URL and configures the WebView.
 * The dialog stays up until a page finishes. A Handler on the main thread turns result codes
 * posted by the session check in loadSessionId into loading a server-supplied URL or into a login
 * prompt. The shared field msgStr carries that URL from the worker thread to the handler, so it is
 * written before the message is sent.
 */
package com.garrolio.app.view.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.daldeto.EnterpriseApplicationTabForzshlj.R;
import com.garrolio.app.netutil.CheckNet;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.util.CommonUtils;
import com.garrolio.app.view.cart.AddressModel;
import com.garrolio.app.view.user.UserInfoObject;
import com.garrolio.app.view.user.UserInfoSharedPreferences;

/**
 * 详情WebView<br>
 * <li>URL_STRING :URL<br>
 *         String :flg<br>
 *         String :title<br>
 * @ActivityName ADWebView
 */
@SuppressLint("SetJavaScriptEnabled")
public class ADWebView extends Activity {
    /**
     * Intent extra key for the address to open; DetailWebView.openUrls puts its URL under this
     * key.
     */
    public static final String    URL_STRING              = "webview_url";
    /**
     * Values for Message.what; handleMessage picks its branch from these alone.
     */
    private static final int      LOADSUCCESS             = 0;                          //加载网页成功
    private static final int      LOADFAIL                = 1;                          //加载失败
    private static final int      RESUME                  = 2;
    /**
     * Only 3, 4 and 5 have cases in handleMessage; 0, 1 and 2 reach its default branch.
     */
    private static final int      PRIZSSLOADSUCCESS       = 3;
    private static final int      PRIZSSNOLOGIN           = 4;
    private static final int      NOLOGIN                 = 5;                          //超时，未登录
    private WebView               webView;
    private String                urlString;
    private ImageButton           btnBack, btnForward, btnRefresh, btnMore;
    private String                title;
    /**
     * Value of the flg extra; only the exact string removebottm hides the bottom button bar.
     */
    private String                flgStr;
    /**
     * URL accepted by the server in loadSessionId, written on the worker thread and read on the
     * main thread when PRIZSSLOADSUCCESS arrives.
     */
    private String                msgStr;
    /**
     * Loading dialog created in onCreate and cancelled from the onPageFinished callback installed
     * at the end of init.
     */
    private AlertDialog           alertDialog;
    /**
     * Created in loadSessionId and read there by the worker thread to get the stored session id.
     */
    private UserInfoSharedPreferences sharedPreferences;

    /**
     * 加载网页
     */
    Handler                       handler                 = new Handler() {

                                                              // The no-arg Handler binds to the looper of the
                                                              // thread that builds it; field initializers of an
                                                              // Activity run on the main thread, so this code may
                                                              // touch views and show dialogs while the messages
                                                              // come from the session-check thread.
                                                              @Override
                                                              public void handleMessage(Message msg) {
                                                                  // Branches on msg.what only; msg.obj is not read in
                                                                  // any case, so the texts the senders attach are not
                                                                  // shown.
                                                                  switch (msg.what) {
                                                                
                                                                      case PRIZSSLOADSUCCESS:
                                                                          // Relies on loadSessionId having assigned msgStr
                                                                          // before it posted this code.
                                                                          webView.loadUrl(msgStr);
                                                                          break;
                                                                      case PRIZSSNOLOGIN:
                                                                          // No session id stored locally: offer
                                                                          // login/registration or leaving the page.
                                                                          AlertDialog.Builder ad = new AlertDialog.Builder(
                                                                                  ADWebView.this);
                                                                          ad.setTitle("温馨提示：");
                                                                          ad.setMessage("您尚未登录，请登录后再访问！");

                                                                          // The negative button opens the login screen through
                                                                          // CommonUtils.openADLogin and does not finish this
                                                                          // activity, so it stays behind the login screen.
                                                                          ad.setNegativeButton(
                                                                                  "登录/注册",
                                                                                  new DialogInterface.OnClickListener() {

                                                                                      @Override
                                                                                      public void onClick(
                                                                                              DialogInterface dialog,
                                                                                              int which) {
                                                                                          CommonUtils
                                                                                                  .openADLogin(ADWebView.this);
                                                                                      }
                                                                                  });
                                                                          ad.setPositiveButton(
                                                                                  "取消",
                                                                                  new DialogInterface.OnClickListener() {

                                                                                      @Override
                                                                                      public void onClick(
                                                                                              DialogInterface dialog,
                                                                                              int which) {
                                                                                          // Cancel finishes the whole activity, not just the
                                                                                          // dialog, returning to the previous screen.
                                                                                          finish();
                                                                                      }
                                                                                  });
                                                                          ad.show();
                                                                          break;
                                                                      // Server answered the session check with error code
                                                                      // 105: same two choices as above, with a message
                                                                      // saying login failed or timed out.
                                                                      case NOLOGIN:
                                                                          // Reassigns the builder declared in the previous
                                                                          // case; all cases of a switch share one scope, so a
                                                                          // second declaration of ad would not compile.
                                                                          ad = new AlertDialog.Builder(
                                                                                  ADWebView.this);
                                                                          ad.setTitle("温馨提示：");
                                                                          ad.setMessage("登录失败或者超时，请重新登录！");

                                                                          ad.setNegativeButton(
                                                                                  "登录/注册",
                                                                                  new DialogInterface.OnClickListener() {

                                                                                      @Override
                                                                                      public void onClick(
                                                                                              DialogInterface dialog,
                                                                                              int which) {
                                                                                          CommonUtils
                                                                                                  .openADLogin(ADWebView.this);
                                                                                      }
                                                                                  });
                                                                          ad.setPositiveButton(
                                                                                  "取消",
                                                                                  new DialogInterface.OnClickListener() {

                                                                                      @Override
                                                                                      public void onClick(
                                                                                              DialogInterface dialog,
                                                                                              int which) {
                                                                                          finish();
                                                                                      }
                                                                                  });
                                                                          ad.show();
                                                                          break;
                                                                      // LOADSUCCESS, LOADFAIL, RESUME and any other code
                                                                      // end here without any effect.
                                                                      default:
                                                                          break;
                                                                  }
                                                              };
                                                          };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; requesting a window feature after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ad_webview);
        setProgressBarVisibility(true);
        // The dialog goes up before init starts the load, so it covers the whole first page load;
        // the onPageFinished client set in init cancels it.
        alertDialog = new LoadDialogUtil(this).showDialog();
        init();
    }

    private void init() {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linear_bottm);
        btnBack = (ImageButton) findViewById(R.id.btn_ad_webview_back);
        btnForward = (ImageButton) findViewById(R.id.btn_ad_webview_forward);
        btnRefresh = (ImageButton) findViewById(R.id.btn_ad_webview_refresh);
        btnMore = (ImageButton) findViewById(R.id.btn_ad_webview_more);
        // getExtras must be non-null. The URL extra must also be present, because more.onClick
        // later calls length on it.
        urlString = getIntent().getExtras().getString(URL_STRING);
        title = getIntent().getExtras().getString("title");
        // flg is required: equals is called on it below, so a missing extra throws there. openUrls
        // sends test, which leaves the bar visible.
        flgStr = getIntent().getExtras().getString("flg");
        btnBack.setOnClickListener(new back());
        btnForward.setOnClickListener(new forward());
        btnRefresh.setOnClickListener(new reload());
        btnMore.setOnClickListener(new more());
        webView = (WebView) findViewById(R.id.ad_webview_content);
        ADTopBarView adTopBarView = new ADTopBarView(this);
        adTopBarView.btnBack.setVisibility(View.VISIBLE);
        // Exact, case-sensitive match; any other flg value keeps the back/forward/refresh/more bar
        // on screen.
        if (flgStr.equals("removebottm")) {
            linearLayout.setVisibility(View.GONE);
        }
        //        可以直接加载网页
        webView.loadUrl(urlString);
        // Keeps link navigation inside this WebView by loading the target itself and returning
        // true, instead of handing the URL to another app.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int progress) {

                // WebView reports 0 to 100 while the window progress scale runs 0 to 10000, so 45
                // percent becomes 4500.
                ADWebView.this.setProgress(progress * 100);
            }
        });
        WebSettings websettings = webView.getSettings();
        // JavaScript and DOM storage are switched on so scripted pages run; the class-level
        // SuppressLint covers the JavaScript lint warning.
        websettings.setJavaScriptEnabled(true);
        websettings.setBuiltInZoomControls(true);
        websettings.setDomStorageEnabled(true);

        // A WebView holds one WebViewClient at a time, so this call replaces the client set above.
        // Link clicks then go through the base class default, which still loads them inside this
        // WebView, and only onPageFinished is customised.
        if (webView != null) {
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Runs after every finished page, including later navigations, so cancel is
                    // called again on the same dialog each time.
                    LoadDialogUtil.cancel(alertDialog);
                }

            });
        }
    }

    /**
     * 验证sessionID是否有效
     */
    private void loadSessionId() {
        // Checks the stored session on a background thread and reports to handler by code: 4 when
        // no id is stored, 3 with msgStr set when the server accepts it, 5 for server error code
        // 105, and 1 for a server refusal, any other error or no network.
        sharedPreferences = new UserInfoSharedPreferences(this);
        // Network work stays off the main thread; results reach the UI only through handler
        // messages, plus the msgStr field written just before one of them.
        Thread thread = new Thread() {

            @Override
            public void run() {
                String sessionid = sharedPreferences.getSessionId();
                if (ADUtil.isNull(sessionid)) { // 本地没有sessionID
                    Message msg = handler.obtainMessage(PRIZSSNOLOGIN, "");
                    msg.sendToTarget();
                } else if (CheckNet.checkNetWorkInfo(ADWebView.this)) {

                    // The network is up: ask the server to validate the session, and examine the
                    // returned result right here on this thread.
                    AddressModel addressModel = new AddressModel(ADWebView.this);
                    HttpResultObject<UserInfoObject> resultObject = addressModel
                            .ModifyPrizssSessionId(sessionid);
                    // isConnection true means a server answer arrived; the answer's flg then
                    // decides between loading the returned URL and failing.
                    if (resultObject.isConnection()) {
                        UserInfoObject object = resultObject.getResult(new UserInfoObject());
                        if (object.isFlg()) {
                            // Assigned before the message is sent, so the main thread sees the new
                            // URL when it handles PRIZSSLOADSUCCESS.
                            msgStr = object.getMsg();
                            Message msg = handler.obtainMessage(PRIZSSLOADSUCCESS, "");
                            msg.sendToTarget();
                        } else {
                            Message msg = handler.obtainMessage(LOADFAIL, 0);
                            msg.obj = object.getMsg();
                            msg.sendToTarget();
                        }
                    } else {
                        // Error code 105 goes to the re-login dialog; every other connection error
                        // becomes LOADFAIL with the error text in obj.
                        if (resultObject.getErrorCode() == 105) {
                            Message msg = handler.obtainMessage(NOLOGIN, 0);
                            msg.obj = resultObject.getErrorInfo();
                            msg.sendToTarget();
                        } else {
                            Message msg = handler.obtainMessage(LOADFAIL, 0);
                            msg.obj = resultObject.getErrorInfo();
                            msg.sendToTarget();
                        }
                    }
                } else {
                    Message msg = handler.obtainMessage(LOADFAIL, 0);
                    // No network: LOADFAIL carries the no-network string resource as its text.
                    msg.obj = getString(R.string.dialog_text_error_no_network);
                    msg.sendToTarget();
                }
            }

        };
        thread.start();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Back, forward and reload act on the WebView's own page history, not on the activity stack.
     */
    class back implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            webView.goBack();
        }
    }

    class forward implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            webView.goForward();
        }
    }

    class more implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            if (urlString.length() > 6) {
                if (urlString.substring(0, 4).equals("http")) {
                    Uri uri = Uri.parse(urlString);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    // ACTION_VIEW on the parsed URI lets the system choose which app shows it.
                    startActivity(it);
                }
            }
        }
    }

    class reload implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            webView.reload();
        }
    }

}
