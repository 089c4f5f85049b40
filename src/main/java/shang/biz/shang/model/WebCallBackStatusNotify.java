/*
 * Passes the page's reply to an app-initiated call on to the activity, with its responseId and
 * optional result string, when the activity implements webCallBackListener.
 */
package shang.biz.shang.model;

import org.json.JSONException;

public class WebCallBackStatusNotify extends AbstractWebCallBack{
    private String result;
    public WebCallBackStatusNotify(){

    }

    @Override
    public void doData() throws JSONException {
        if (jsonData.has("result")){
            // When responseData has no result, the field stays null and the listener receives
            // null.
            result=jsonData.getString("result");
        }
    }

    @Override
    public void doSomething() {
        if (mAct instanceof webCallBackListener) {
            ((webCallBackListener) mAct).doWebCallBack(responseId, result);
        }
    }

    public interface webCallBackListener {
        public void doWebCallBack(String responseId,String result);
    }
}
