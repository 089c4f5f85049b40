/*
 * Ends the current screen with RESULT_OK and returns the page's data value as the "loginId" extra.
 */
package shang.biz.shang.model;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONException;

// 注册H5响应，成功返回loginId
public class registerSuccess extends AbstractModel {
	String loginId;

	public registerSuccess() {

	}

	@Override
	public void doData() throws JSONException {
		try {
			// A missing data key is swallowed, so the result then carries a null loginId.
			loginId = jsonAll.getString("data");
		} catch (Exception e) {

		}
	}

	@Override
	public void doSomething() {
		Intent intent = new Intent();
		intent.putExtra("loginId", loginId);
		// The result is set before the screen is popped, so that the caller receives it.
		mAct.setResult(Activity.RESULT_OK, intent);
		mAct.popActivity(mAct);
	}
}
