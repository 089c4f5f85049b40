/*
 * Forwards the content id from data to the activity's HandlerCallback under the key "doShare".
 */
package shang.biz.shang.model;

import org.json.JSONException;

import shang.biz.shang.util.HandlerCallback;

// 文章分享
public class doShare extends AbstractModel {
	String contentId;

	@Override
	public void doData() throws JSONException {
		try {
			// A missing data key is swallowed, so null is forwarded.
			contentId = jsonAll.getString("data");
		} catch (Exception e) {

		}
	}

	@Override
	public void doSomething() {
		if (mAct instanceof HandlerCallback) {
			((HandlerCallback) mAct).doCallback("doShare", contentId);
		}
	}
}
