/*
 * Builds a NextContent from the message's data with Gson and forwards it to the activity's
 * HandlerCallback under the key "nextSuccess".
 */
package shang.biz.shang.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;

import shang.biz.shang.util.HandlerCallback;

// 下一个H5的动作：取得更新的文章信息更新主页上的收藏赞<下一个>
public class nextSuccess extends AbstractModel {

	NextContent nextContent;

	@Override
	public void doData() throws JSONException {
		try {
			Gson gson= new Gson();
			// Gson matches the JSON keys content_id, is_praise and is_favorite to NextContent's
			// fields by name; a failure leaves the field null.
			nextContent = gson.fromJson(jsonAll.getString("data"), new
					TypeToken<NextContent>() {
					}.getType());
		} catch (Exception e) {

		}
	}

	@Override
	public void doSomething() {
		if (mAct instanceof HandlerCallback) {
			((HandlerCallback) mAct).doCallback("nextSuccess", nextContent);
		}

	}
}
