/*
 * Forwards the content id from data to the activity's HandlerCallback under the key
 * "publishSuccess".
 */
package shang.biz.shang.model;

import org.json.JSONException;

import shang.biz.shang.util.HandlerCallback;

// 编辑主界面文章发布成功
public class publishSuccess extends AbstractModel {
	String contentId;

	@Override
	public void doData() throws JSONException {
		try {
			// A missing data key is swallowed, so the activity receives null.
			contentId = jsonAll.getString("data");
		} catch (Exception e) {

		}
	}

	@Override
	public void doSomething() {
		if (mAct instanceof HandlerCallback) {
			((HandlerCallback) mAct).doCallback("publishSuccess", contentId);
		}
	}
}
