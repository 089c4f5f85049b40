/*
 * Forwards data.image_url to the activity's HandlerCallback under the key "doImageMenu".
 */
package shang.biz.shang.model;

import org.json.JSONException;

import shang.biz.shang.util.HandlerCallback;

// 	长按文章内图片弹出分享框
public class doImageMenu extends AbstractModel {
	String imageUrl;

	@Override
	public void doData() throws JSONException {
		try {
			// If data or image_url is missing, the exception is swallowed and null is forwarded.
			imageUrl = jsonAll.getJSONObject("data").getString("image_url");
		} catch (Exception e) {

		}
	}

	@Override
	public void doSomething() {
		if (mAct instanceof HandlerCallback) {
			((HandlerCallback) mAct).doCallback("doImageMenu", imageUrl);
		}
	}
}
