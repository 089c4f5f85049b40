/*
 * Shows a native dialog with the page's title text and reports the user's choice back to the page.
 * Without a btntxt there is a single-button alert; with one, there is a confirm button plus a
 * cancel button.
 */
package shang.biz.shang.model;

import android.content.DialogInterface;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import shang.biz.shang.util.DialogHelper;

public class doAlert extends AbstractModel {
	String title;
	String btnTxt;

	@Override
	public void doData() throws JSONException {
		// callbackId and data.title are required, and a missing one throws so that no dialog
		// appears; data.btntxt is optional.
		callbackId = jsonAll.getString("callbackId");
		title = jsonAll.getJSONObject("data").getString("title");
		if (jsonAll.getJSONObject("data").has("btntxt")) {
			btnTxt = jsonAll.getJSONObject("data").getString("btntxt");
		}
	}

	@Override
	public void doSomething() {
		// An empty btntxt counts the same as a missing one and gives the single-button alert.
		if (TextUtils.isEmpty(btnTxt)) {
			DialogHelper.alertDialog(mAct, "提示", title,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							doCallback("true");
						}
					});
		} else {
			DialogHelper.btnTxtDialog(btnTxt, "取消", mAct, "提示", title,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							doCallback("true");
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							doCallback("false");
						}
					});
		}
	}

	/**
	 * Sends a reply shaped like {"data":"true" or "false","status":"true"}, where data holds the
	 * choice and status is always "true".
	 */
	private void doCallback(String booleanStr) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("data", booleanStr);
			jsonObject.put("status", "true");
			doCallBack(jsonObject);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
