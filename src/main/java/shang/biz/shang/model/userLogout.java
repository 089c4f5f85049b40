/*
 * Runs ExitLogin.exit on the current activity and ignores the message's parameters.
 */
package shang.biz.shang.model;

import org.json.JSONException;

import shang.biz.shang.util.ExitLogin;

// 用户登出返回
public class userLogout extends AbstractModel {
	NextContent nextContent;

	public userLogout() {

	}

	@Override
	public void doData() throws JSONException {
	}

	@Override
	public void doSomething() {
		try {
			// Any exception from the exit is printed and not passed up to SimpleFactory.
			ExitLogin.exit(mAct);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
