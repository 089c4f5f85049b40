/*
 * Tells the activity's HandlerCallback "doNext"; the message has no parameters, so null is passed.
 */
package shang.biz.shang.model;

import org.json.JSONException;

import shang.biz.shang.util.HandlerCallback;

//配图下一个
public class doNext extends AbstractModel {

	@Override
	public void doData() throws JSONException {
	}

	@Override
	public void doSomething() {
		if (mAct instanceof HandlerCallback) {
			((HandlerCallback) mAct).doCallback("doNext",null);
		}
	}

}
