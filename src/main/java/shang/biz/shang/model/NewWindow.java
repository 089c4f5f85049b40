/*
 * Opens a new PublicWebview screen that loads the url and title given in the message's data
 * object.
 */
package shang.biz.shang.model;

import android.os.Bundle;

import org.json.JSONException;

import shang.biz.shang.ui.PublicWebview;

// 新窗口网页打开：进入新窗口加载H5
public class NewWindow extends AbstractModel{

	String url;
	String title;
	
	@Override
	public void doData() throws JSONException {
		// Both data.url and data.title are required; a missing key throws from doData, and then no
		// screen is opened.
		url=jsonAll.getJSONObject("data").getString("url");
		title=jsonAll.getJSONObject("data").getString("title");
	}

	@Override
	public void doSomething() {
		Bundle mBundle=new Bundle();
		mBundle.putString("Extra_REQUEST_URL", url);
		mBundle.putString("Extra_REQUEST_TITLE", title);
		mAct.openActivity(PublicWebview.class, mBundle);
	}
}
