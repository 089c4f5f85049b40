/*
 * Mirrors WebView loading progress onto the owning activity's progress bar, which may be null on
 * screens without one.
 */
package shang.biz.shang.util;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import shang.biz.shang.ui.BaseActivity;

public class MyWebChromeClient extends WebChromeClient {

	private BaseActivity mAct;

	public MyWebChromeClient(BaseActivity mAct) {
		this.mAct = mAct;
	}

	/**
	 * 在界面的进度条上显示网页加载进度，加载完隐藏
	 */
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (mAct.mProgressBar != null) {
			mAct.mProgressBar.setProgress(newProgress);
			// At 100 the bar hides, and any lower value shows it again when a new load starts.
			mAct.mProgressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
		}
		super.onProgressChanged(view, newProgress);
	}
}
