/*
 * Turns the message's data into a ReportContent with Gson and forwards it to the activity's
 * HandlerCallback under the key "doReport".
 */
package shang.biz.shang.model;

import com.google.gson.Gson;

import org.json.JSONException;

import shang.biz.shang.util.HandlerCallback;

public class doReport extends AbstractModel {
	ReportContent reportContent;
	@Override
	public void doData() throws JSONException {
		try {
			// On Android, getString also returns a nested object's JSON text, so data may be
			// either an object or a JSON string.
			String jsonAllString=jsonAll.getString("data");
			Gson gson=new Gson();
			// Any parse failure is swallowed, leaving reportContent null for doSomething.
			reportContent=gson.fromJson(jsonAllString, ReportContent.class);
		} catch (Exception e) {

		}
	}

	@Override
	public void doSomething() {
		if (mAct instanceof HandlerCallback) {
			((HandlerCallback) mAct).doCallback("doReport", reportContent);
		}
	}
}
