/*
 * Answers the page's request for app information with a fixed reply whose platform is "android"
 * and whose version is "1.2".
 */
package shang.biz.shang.model;

import org.json.JSONException;
import org.json.JSONObject;

// 获取APP基本信息
public class MAppInfo extends AbstractModel {
	
	public MAppInfo() {

	}


	@Override
	public void doData() throws JSONException {
		try {
			// The callbackId is optional here: any failure is swallowed, so the reply then goes
			// out with an empty responseId.
			callbackId = jsonAll.getString("callbackId");
		} catch (Exception e) {

		}
	}

	@Override
	public void doSomething() {
		JSONObject json=new JSONObject();
		try {
			json.put("platform", "android");
			json.put("version", "1.2");
			doCallBack(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
