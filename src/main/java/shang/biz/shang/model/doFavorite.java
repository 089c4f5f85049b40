/*
 * Forwards the content id from data to the activity's HandlerCallback under the key "doFavorite".
 */
package shang.biz.shang.model;

import org.json.JSONException;

import shang.biz.shang.util.HandlerCallback;

// 点击文章收藏
public class doFavorite extends AbstractModel {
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
			((HandlerCallback) mAct).doCallback("doFavorite", contentId);
		}
	}
}
