/*
 * Sends a status notification to the page through the JS bridge, chosen by notifyType. A
 * user-status notice carries an empty user object under data.data, while a favorite notice carries
 * only its dataType. Each message gets a fresh callbackId made of "cb_" and the current time in
 * milliseconds, and is posted so that it runs on the WebView's thread.
 */
package shang.biz.shang.model;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import shang.biz.shang.util.HandlerName;

public class WebStatusNotify {
	private String notifyType;
	private Activity mContext;
	private WebView mWebView;

	public WebStatusNotify(Activity mContext, String notifyType,
						   WebView mWebView) {
		this.mContext = mContext;
		this.mWebView = mWebView;
		this.notifyType = notifyType;
	}

	public void webStatusNotify() {
		// Only the two known notify types send anything; any other value, including null, does
		// nothing.
		if (TextUtils.equals(HandlerName.NOTIFY_USERSTATUS, notifyType)) {
			doUserStatus();
		} else if (TextUtils.equals(HandlerName.NOTIFY_FAVORITE, notifyType)) {
			doFavorate();
		}
	}

	private void doUserStatus() {
		// The id is time-based, so two notices sent within the same millisecond share an id.
		final String callBackId = "cb_" + System.currentTimeMillis();
		final String jsonStr;
		try {
			// 拼接通知消息并交给页面的 JS 桥处理
			JSONObject jsonAll = new JSONObject();
			jsonAll.put("handlerName", "WebStatusNotify");
			jsonAll.put("callbackId", callBackId);

			JSONObject jsonUser = new JSONObject();
			JSONObject jsonData = new JSONObject();

			// The nested shape is {handlerName, callbackId, data:{data:{}, dataType}}.
			jsonData.put("data", jsonUser);
			jsonData.put("dataType", HandlerName.NOTIFY_USERSTATUS);
			jsonAll.put("data", jsonData);

			jsonStr = jsonAll.toString();
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					mWebView.loadUrl("javascript:MAppJsBridge._handleMessageFromMapp(JSON.stringify("
									+ jsonStr + "));");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void doFavorate() {
		final String callBackId = "cb_" + System.currentTimeMillis();
		final String jsonStr;
		try {
			// 拼接通知消息并交给页面的 JS 桥处理
			JSONObject jsonAll = new JSONObject();
			jsonAll.put("handlerName", "WebStatusNotify");
			jsonAll.put("callbackId", callBackId);

			JSONObject jsonData = new JSONObject();
			// Unlike the user-status notice, this one has no inner data object.
			jsonData.put("dataType", HandlerName.NOTIFY_FAVORITE);
			jsonAll.put("data", jsonData);

			jsonStr = jsonAll.toString();
			Log.i("jsonStr",jsonStr);
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					mWebView.loadUrl("javascript:MAppJsBridge._handleMessageFromMapp(JSON.stringify("
									+ jsonStr + "));");
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
