/*
 * Configures a WebView for the app's pages: JavaScript on, a JSInterface bridge exposed to page
 * script as "jsObject", cache-first loading, no pinch zoom, and the app's own view and chrome
 * clients. Page script passes a JSON string to getDataFromJS. That method hands it to
 * SimpleFactory on the UI thread, together with the activity and the view. A null view returns
 * null with nothing configured.
 */
package shang.biz.shang.util;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import shang.biz.shang.model.SimpleFactory;
import shang.biz.shang.ui.BaseActivity;

public class WebViewUtil {

    @SuppressLint({"NewApi", "setJavaScriptEnabled", "JavascriptInterface"})
    public WebView getWebViewOption(WebView mWebView, BaseActivity mAct) {

        if (mWebView == null) {
            return null;
        }
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(new JSInterface(mAct, mWebView), "jsObject");

        // Cached resources are used even when expired, and the network is used only when nothing
        // is cached.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        // 关于WebView 的一些配置信息
        mWebView.getSettings().setSupportZoom(false); // 是否可以缩放
        mWebView.getSettings().setBuiltInZoomControls(true); // 是否显示缩放按钮，默认false
        mWebView.getSettings().setUseWideViewPort(false); // 是否使用大视图模式
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL); // 布局算法

        mWebView.setWebViewClient(new MyWebViewClient(mAct));
        mWebView.setWebChromeClient(new MyWebChromeClient(mAct));

        mWebView.setVerticalScrollBarEnabled(true); // 显示垂直滚动条
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); // 滚动条风格

        return mWebView;
    }

    public class JSInterface {

        private BaseActivity mContext;
        private WebView mWebView;

        public JSInterface(BaseActivity mAct, WebView mWebView) {
            this.mContext = mAct;
            this.mWebView = mWebView;
        }

        /** 网页在 WebView 自己的线程调用此方法，消息交给主线程处理（对话框、界面只能在主线程操作） */
        @JavascriptInterface
        public void getDataFromJS(final String json) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Errors from the factory are printed and not passed back to the page.
                        SimpleFactory.factory(mContext, mWebView, json);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

}
