/*
 * Base class for the page's replies to calls that the app started. getData stores the activity and
 * the message, pulls out responseId and the responseData object, and then calls the subclass's
 * doData and then its doSomething.
 */
package shang.biz.shang.model;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import shang.biz.shang.ui.BaseActivity;

public abstract class AbstractWebCallBack {
	public JSONObject jsonAll;
	public JSONObject jsonData;
	public String responseId="";
	public BaseActivity mAct;
	public AbstractWebCallBack(){
		
	}
	
	public void getData(Activity mAct,
			JSONObject jsonAll) throws JSONException{
		// The activity must be a BaseActivity, or the cast throws.
		this.mAct =(BaseActivity)mAct;
		this.jsonAll = jsonAll;
		// Both keys are required: if either one is missing, getString or getJSONObject throws
		// before the subclass runs.
		responseId= jsonAll.getString("responseId");
		jsonData = jsonAll.getJSONObject("responseData");
		doData();
		doSomething();
	}
	
	public abstract void doData() throws JSONException;
	public abstract void doSomething();
}
