/*
 * Renders HTML fragments as a WebView subclass. loadData passes the text through checkImg, which
 * rewrites image addresses to the current image host, and docString, which makes each image full
 * width; the overridden loadDataWithBaseURL then wraps the result in a fixed page skeleton. After
 * a page finishes, MyWebViewClient injects script that makes every image clickable; the click
 * reaches toshow through the android bridge registered in initView, and toshow opens
 * SimpleSampleActivity with that image address. Link clicks never navigate this view: they are
 * sent to an external viewer or to CommonUtils.openUrl.
 */
package com.garrolio.app.view.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.garrolio.app.ProjectConfig;
import com.garrolio.app.simple.SimpleSampleActivity;
import com.garrolio.app.util.CommonUtils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * html详情 WebView
 * Javascript 中调用 java 的方法:android.+方法名
 * @ClassName DetailWebView
 */
@SuppressLint({
        "InlinedApi",
        "NewApi"
})
public class DetailWebView extends WebView {
    // Container and page view that MyChromeClient swaps with a fullscreen custom view.
    private LinearLayout               frameLayout;
    private WebView                    webView;
    // The fullscreen view now shown and its callback; a non-null myView means a custom view is
    // showing.
    private WebChromeClient.CustomViewCallback myCallBack = null;
    private View                       myView          = null;
    // Used to start activities from the script bridge and from intercepted link clicks.
    Context                            context;
    // 替换服务器IP
    private static final String        old_services_ip  = "http://legacy-host.example/uploadfiles";
    // Relative prefix that checkImg also replaces, but only in a src that begins with ../.
    private static final String        replace_services = "../uploadfiles";

    private static String new_services_ip() {
        return "http://" + ProjectConfig.DEFAULT_SERVICEHOST_IMG + "/uploadfiles";
    }

    public DetailWebView(Context context) {
        // Delegates with null attributes so both constructors end in initView.
        this(context, null);
    }

    public DetailWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    // Marked @JavascriptInterface while this object is exposed as android, so page script can also
    // call window.android.initView() and rerun all of this setup.
    @JavascriptInterface
    public void initView() {
        // 设置WebView背景
        setBackgroundColor(Color.parseColor("#ffffff"));
        // 设置允许执行Javascript脚本
        getSettings().setJavaScriptEnabled(true);
        // Lets script open windows without a user gesture.
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // 通过shouldOverrideUrlLoading回调来控制点击链接的行为
        setWebViewClient(new MyWebViewClient());
        // 设置WebChromeClient
        setWebChromeClient(new WebChromeClient());
        // 设置Web视图内容无缓存
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 设置单列布局
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 隐藏横向滚动条
        setHorizontalScrollBarEnabled(false);
        // 隐藏纵向滚动条
        setVerticalScrollBarEnabled(false);
        // 不支持缩放
        getSettings().setSupportZoom(false);
        // 支持插件
        getSettings().setPluginState(WebSettings.PluginState.ON);
        // 注入本对象，供JavaScript以window.android调用
        addJavascriptInterface(this, "android");
    }

    /**
     * 加载数据
     * @param data 需要加载的数据
     */
    public void loadData(String data) {
        // Order matters: addresses are fixed first, then each img gets full width, then the
        // override below wraps everything. A null base URL means sources that were not rewritten
        // have no server to resolve against.
        loadDataWithBaseURL(null, docString(checkImg(data)), "text/html", "utf-8", null);
    }

    /**
     * html文本处理大小
     * @param doc_string  文档
     * @return String
     */
    public String docString(String doc_string) {
        // Jsoup.parse always builds a full document, so the returned string already has html, head
        // and body tags before loadDataWithBaseURL adds its own wrapper.
        Document doc_Dis = Jsoup.parse(doc_string);
        Elements ele_Img = doc_Dis.getElementsByTag("img");
        if (ele_Img.size() != 0) {
            for (Element elementImg : ele_Img) {
                // Replaces the whole style attribute, so style="height:50px" becomes just
                // width:100%.
                elementImg.attr("style", "width:100%");
            }
        }
        return doc_Dis.toString();
    }

    /**
     * 用ADWebView打开链接
     * @param webUrl
     */
    public static void openUrls(Context activity, String webUrl, String title) {
        // Does nothing for a URL that ADUtil.isNull rejects. flg test is not removebottm, so
        // ADWebView keeps its bottom bar.
        if (!ADUtil.isNull(webUrl)) {
            Intent intent = new Intent();
            intent.setClass(activity, ADWebView.class);
            intent.putExtra(ADWebView.URL_STRING, webUrl);
            intent.putExtra("flg", "test");
            intent.putExtra("title", title);
            activity.startActivity(intent);
        }
    }

    // Called from page script with an image's src; starts SimpleSampleActivity with that address
    // under imgurl.
    @JavascriptInterface
    public void toshow(final String str) {
        Intent intent = new Intent(context, SimpleSampleActivity.class);
        intent.putExtra("imgurl", str);
        context.startActivity(intent);
    }

    /**
     * 给图片添加点击监听，点击时调用toshow打开SimpleSampleActivity显示图片
     */
    private void addImageClickListener() {

        // Runs in the loaded page and sets onclick on every img present at that moment; a click
        // passes the image's resolved absolute src to toshow through window.android. Images added
        // later get no handler.
        loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"img\"); "
                + "for(var i=0;i<objs.length;i++)  "
                + "{    objs[i].onclick=function()      "
                + "{          window.android.toshow(this.src);     "
                + " }  }"
                + "})()");

    }

    // Every load through this method, loadData included, is wrapped in a head with an img
    // width:100% rule and a body with width=600px; baseUrl, mimeType, encoding and historyUrl pass
    // through unchanged.
    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding,
            String historyUrl) {
        // 包装html，并设置图片宽度
        StringBuffer sb = new StringBuffer();
        sb.append("<html><head>");
        sb.append("\n");
        sb.append("<style type=\"text/css\"> img {width:100%;} </style>");
        sb.append("\n");
        sb.append("</head>");
        sb.append("\n");
        sb.append("<body width=600px>");
        sb.append(data);
        sb.append("</div>");
        sb.append("</body>");
        sb.append("</html>");
        super.loadDataWithBaseURL(baseUrl, sb.toString(), mimeType, encoding, historyUrl);
    }

    // Moves a fullscreen view into frameLayout in place of the page and back again.
    public class MyChromeClient extends WebChromeClient {
        // 播放网络视频时全屏会被调用的方法
        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            // A second fullscreen request while one is showing is refused at once through its own
            // callback.
            if (myView != null) {
                callback.onCustomViewHidden();
                return;
            }
            // Takes the page out and puts the custom view in its place; onHideCustomView reverses
            // this.
            frameLayout.removeView(webView);
            frameLayout.addView(view);
            myView = view;
            myCallBack = callback;
        }

        // 视频播放退出全屏会被调用的
        @Override
        public void onHideCustomView() {
            if (myView != null) {
                frameLayout.removeView(myView);
                myView = null;
                frameLayout.addView(webView);
                // The callback is told only after the page view is back in the container.
                myCallBack.onCustomViewHidden();
            }
        }

        // 当ConsoleMessage接口在WebCore中被实例化时通知当前宿主应用程序
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }
    }

    /**
     * 处理Url跳转
     * @ClassName MyWebViewClient
     */
    public class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {

            // Turns JavaScript on again before the click script is injected, because that script
            // needs it.
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            // html加载完成之后，添加监听图片的点击js函数
            addImageClickListener();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String uri) {
            // Links with this prefix go to whatever app handles ACTION_VIEW; every other URL goes
            // to CommonUtils.openUrl with an empty title. Returning true in both cases keeps this
            // view on its current content.
            if (uri.startsWith("http://wpa.qq.com/")) {
                Uri u = Uri.parse(uri);
                Intent itIntent = new Intent(Intent.ACTION_VIEW, u);
                context.startActivity(itIntent);
            } else {
                CommonUtils.openUrl(context, uri, "");
            }
            return true;
        }
    }

    /**
     * 找到dom文本中的img中的src，以"../"开头的路径和旧图片服务器地址替换为当前图片服务器地址
     * @param partUrl
     * @return 处理好的dom文本
     * string
     */
    public String checkImg(String partUrl) {
        // 解释文件
        Document doc = Jsoup.parse(partUrl);
        // 寻找图片 select 里面的参数也可以改为 tag
        Elements pngs = doc.select("img[src]");
        // 遍历
        for (Element element : pngs) {
            // Scans only img elements that have a src attribute.
            String imgUrl = element.attr("src");
            // 发现多余路径进行剔除
            if (imgUrl.trim().startsWith("../") || imgUrl.indexOf(old_services_ip) >= 0) {
                if (imgUrl.indexOf(old_services_ip) >= 0) {
                    imgUrl = imgUrl.replace(old_services_ip, new_services_ip());
                } else if (imgUrl.indexOf(replace_services) >= 0) {
                    imgUrl = imgUrl.replace(replace_services, new_services_ip());
                }
                element.attr("src", imgUrl);
            }
        }
        // Returns a whole document string, which docString parses again.
        return doc.toString();
    }
}
