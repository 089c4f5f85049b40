/*
 * Parses a JSON array of bridge messages and dispatches each one. An element that has a
 * handlerName is handled by the model class of that name, created by reflection. An element
 * without a handlerName is treated as a reply to an app-initiated call and goes to
 * WebCallBackStatusNotify.
 */
package shang.biz.shang.model;

import android.text.TextUtils;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import shang.biz.shang.ui.BaseActivity;

public class SimpleFactory {
	/**
	 * Caches the instances of the special handlers across calls, keyed by handler name, so each of
	 * those handlers keeps its fields between messages.
	 */
	public static  Map<String, AbstractModel> map = new HashMap<String, AbstractModel>();

    public static void factory(BaseActivity mAct,
                               WebView mWebView, String jsonData) throws Exception{
        //解析类
        //Class.forName(type).newInstance()  得到实例
        if (!TextUtils.equals("", jsonData)){
            JSONArray jsonArr = new JSONArray(jsonData);
            for (int i = 0; i < jsonArr.length(); i++) {
                JSONObject json= jsonArr.getJSONObject(i);
                if (json.has("handlerName")) {
                    String handlerName = json.getString("handlerName");
                    // The handler name must exactly match a class simple name in this package; for
                    // example, "doShare" resolves to shang.biz.shang.model.doShare. An unknown
                    // name throws ClassNotFoundException, and the remaining elements are not
                    // processed.
                    String fullClassName = AbstractModel.class.getPackage().getName() + "." + handlerName;
                    AbstractModel Model = null;
                    // Only AppOpenUserAccount and AppGetUserInfo are reused from the cache; every
                    // other handler gets a fresh instance, so its callbackId starts out empty.
                    if (getSpecialHandlerList().contains(handlerName)) {
                        Model = map.get(handlerName);
                        if (Model == null) {
                            Model = (AbstractModel) Class.forName(fullClassName)
                                    .newInstance();
                            map.put(handlerName, Model);
                        }

                    } else {
                        Model = (AbstractModel) Class.forName(fullClassName)
                                .newInstance();
                    }
                    Model.getData(mAct, mWebView, json);
                }else{
                    AbstractWebCallBack webCallBack=new WebCallBackStatusNotify();
                    webCallBack.getData(mAct,json);
                }
            }
        }
    }
	
    /**
     * Builds a new list on each call; adding a name here makes that handler cached.
     */
    public static List<String> getSpecialHandlerList() {
		List<String> handlerList = new ArrayList<String>();
		handlerList.add("AppOpenUserAccount");
		handlerList.add("AppGetUserInfo");
		return handlerList;
	}


}
