/*
 * Drives a WebView for a BaseActivity. When a page starts loading it shows the activity's progress
 * bar and loading view; on finish or error it hands control back to the activity. It also
 * intercepts URL loads: a URL with the bridge queue scheme triggers JavaScript that passes the
 * page's queued messages to jsObject.getDataFromJS, and any other URL loads in the same WebView.
 */
package shang.biz.shang.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import shang.biz.shang.ui.BaseActivity;

public class MyWebViewClient extends WebViewClient{

	public WebView mWebView;
	public BaseActivity mAct;
	public ProgressBar mProgressBar;
	public View loadingView;

	/**
	 * The constructor casts to BaseActivity, so any other Activity throws ClassCastException. The
	 * progress bar and loading view are read only once, here.
	 */
	public MyWebViewClient(Activity act) {
		this.mAct = (BaseActivity)act;
		mProgressBar=mAct.mProgressBar;
		loadingView =mAct.loadingView;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		if (loadingView != null) {
			if(mAct instanceof PageLoad){
				((PageLoad)mAct).pageFinish();
			}
		}
		super.onPageFinished(view, url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		if (loadingView != null) {
			//TODO显示网络有问题
			loadingView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		//Activity显示进度条
		if(mProgressBar!=null){
			mProgressBar.setVisibility(View.VISIBLE);
		}
		if (loadingView != null) {
			//TODOActivity显示自定义加载动画
			loadingView.setVisibility(View.VISIBLE);
			if(mAct instanceof PageLoad){
				((PageLoad)mAct).pageStarted();
			}
		}
		super.onPageStarted(view, url, favicon);
	}

	@Override
	@JavascriptInterface
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("mappscheme://__MAPP_QUEUE_MESSAGE__")) {
			view.loadUrl("javascript:(function(){window.jsObject.getDataFromJS(window.MAppJsBridge._fetchQueue());})()");
		} else {
			view.loadUrl(url);
		}
        // Returning true tells the WebView the load was handled here, which is why other URLs are
        // loaded explicitly above.
        return true;
    }

	public interface PageLoad {
		void pageFinish();
		void pageStarted();
	}

}
