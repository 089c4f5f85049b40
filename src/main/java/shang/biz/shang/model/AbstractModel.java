/*
 * Base class for handlers of messages that come from the page's JS bridge. getData stores the
 * activity, the WebView and the message, then calls the subclass's doData to read its parameters
 * and its doSomething to act on them. Handlers that answer the page call doCallBack, which wraps
 * the reply with callbackId and runs it in the WebView.
 */
package shang.biz.shang.model;

import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import shang.biz.shang.ui.BaseActivity;

public abstract class AbstractModel {
	public   JSONObject jsonAll;
	public  BaseActivity mAct;
	public  WebView mWebView;
	/**
	 * Stays empty until a subclass's doData reads the page's callbackId, so a reply sent without
	 * reading it carries an empty responseId.
	 */
	public  String callbackId="";;
	
	public AbstractModel(){
		
	}
	
	public void getData(BaseActivity mAct, WebView mWebView,
			JSONObject jsonAll) throws JSONException {
		this.mAct = mAct;
		this.mWebView =mWebView;
		this.jsonAll = jsonAll;
		// doData runs first so that doSomething sees the parsed fields; a JSONException from
		// doData skips doSomething and goes up to the caller.
		doData();
		doSomething();
	}
	
	public  abstract void doData() throws JSONException;// 获取各参数
	
	public  abstract void doSomething(); //处理回调

	
	/**
	 * 处理统一回调函数
	 * 
	 * @param responseData
	 */
	public void doCallBack(JSONObject responseData) {
		JSONObject jsonAll = new JSONObject();
		try {
			jsonAll.put("responseId", callbackId);
			jsonAll.put("responseData", responseData);
			jsonAll.put("result", "true");
		    final String jsonObj=jsonAll.toString();
		    // post runs the load on the WebView's own thread, so doCallBack also works when it is
		    // called from dialog listeners.
		    mWebView.post(new Runnable() {
				@Override
				public void run() {
					// The JSON text is placed in the script as a JS object literal, e.g.
					// {"responseId":"cb_1","responseData":{...},"result":"true"}, and is
					// stringified again before the bridge gets it.
					mWebView.loadUrl("javascript:MAppJsBridge._handleMessageFromMapp(JSON.stringify("
									+ jsonObj + "));");
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

}
