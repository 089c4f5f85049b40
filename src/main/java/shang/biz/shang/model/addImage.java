/*
 * Passes the "addImage" request and its callbackId to the activity's HandlerCallback, which can
 * use that id to answer the page.
 */
package shang.biz.shang.model;

import org.json.JSONException;

import shang.biz.shang.util.HandlerCallback;

// 点击添加图片
public class addImage extends AbstractModel {

	@Override
	public void doData() throws JSONException {
		try {
			// The callbackId is optional; failures are swallowed, and the forwarded id is then
			// empty.
			callbackId = jsonAll.getString("callbackId");
		} catch (Exception e) {

		}
	}

	@Override
	public void doSomething() {
		if (mAct instanceof HandlerCallback) {
			((HandlerCallback) mAct).doCallback("addImage", callbackId);
		}

	}
}
