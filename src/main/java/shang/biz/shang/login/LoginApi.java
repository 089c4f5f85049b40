/*
 * Runs a third-party account authorization through ShareSDK and turns its result into a server
 * login. A caller sets the platform name, optionally a listener, and then calls login with a
 * BaseActivity. The SDK callbacks become Messages that handleMessage handles on the main thread:
 * it shows a toast, or on success it reads the platform's stored user data into a WXUserInfo and
 * posts it with HttpRequestMethod.wxlogin. The reply goes to loginResponseHandler, which saves the
 * session into SharePreUtil and opens MainActivity.
 */
package shang.biz.shang.login;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import shang.biz.shang.http.HttpRequestMethod;
import shang.biz.shang.model.Login;
import shang.biz.shang.model.ResponseMsg;
import shang.biz.shang.model.WXUserInfo;
import shang.biz.shang.ui.BaseActivity;
import shang.biz.shang.ui.MainActivity;
import shang.biz.shang.util.ResponseCodeUtil;

public class LoginApi implements Handler.Callback {


    private OnLoginListener loginListener;
    private String platform;
    /**
     * Bound to the main Looper with this object as callback, so handleMessage runs on the UI
     * thread whichever thread the SDK calls back on.
     */
    private Handler handler;
    private BaseActivity mAct;
    private static final int MSG_AUTH_CANCEL = 1;
    private static final int MSG_AUTH_ERROR= 2;
    private static final int MSG_AUTH_COMPLETE = 3;
    public LoginApi() {
        handler = new Handler(Looper.getMainLooper(), this);
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setOnLoginListener(OnLoginListener login) {
        this.loginListener = login;
    }


    /**
     * Nothing happens, and no progress is shown, when no platform was set or the SDK has no
     * platform by that name. The activity is cast to BaseActivity and kept for the progress and
     * toasts shown later.
     */
    public void login(Activity context) {
            String plat = platform;
            mAct = (BaseActivity)context;

            if (plat != null) {
                ShareSDK.initSDK(context);
                Platform pf = ShareSDK.getPlatform(plat);
                if (pf != null) {
                    pf.SSOSetting(
                            false);
                    mAct.showProgress("获取授权...");
                    pf.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
                            // Only the authorizing and user-info actions are forwarded. The
                            // platform and the result map are packed in that order, which
                            // handleMessage relies on when it unpacks objs[0] and objs[1].
                            if (action == Platform.ACTION_AUTHORIZING
                                    || action == Platform.ACTION_USER_INFOR) {
                                Message msg = new Message();
                                msg.what = MSG_AUTH_COMPLETE;
                                msg.arg2 = action;
                                msg.obj = new Object[] {plat, res};
                                handler.sendMessage(msg);
                            }
                        }

                        @Override
                        public void onError(Platform plat, int action, Throwable t) {
                            if (action == Platform.ACTION_AUTHORIZING
                                    || action == Platform.ACTION_USER_INFOR) {
                                Message msg = new Message();
                                msg.what = MSG_AUTH_ERROR;
                                msg.arg2 = action;
                                msg.obj = t;
                                handler.sendMessage(msg);
                            }
                            t.printStackTrace();
                        }

                        @Override
                        public void onCancel(Platform plat, int action) {
                            if (action == Platform.ACTION_AUTHORIZING
                                    || action == Platform.ACTION_USER_INFOR) {
                                Message msg = new Message();
                                msg.what = MSG_AUTH_CANCEL;
                                msg.arg2 = action;
                                msg.obj = plat;
                                handler.sendMessage(msg);
                            }
                        }
                    });
                    pf.showUser(null);
                }
            }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The progress opened in login is closed first, whatever the message code.
        mAct.cancelProgress();
        switch (msg.what) {
            case MSG_AUTH_CANCEL:
                Toast.makeText(mAct,"操作取消",Toast.LENGTH_SHORT).show();
                break;
            case MSG_AUTH_ERROR:
                Throwable t = (Throwable)msg.obj;
                Toast.makeText(mAct,"授权失败",Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                break;
            case MSG_AUTH_COMPLETE:
                Object[] objs = (Object[])msg.obj;
                Platform plat = (Platform)objs[0];
                HashMap<String, Object> res = (HashMap<String, Object>)objs[1];
                PlatformDb db = plat.getDb();
                Gson gson = new Gson();
                // Gson maps the JSON exported from the platform database onto WXUserInfo's fields,
                // which wxlogin then copies into the form.
                WXUserInfo wxUserInfo = gson.fromJson(db.exportData(),new TypeToken<WXUserInfo>(){}.getType());
                // The response handler shows its own progress while this request runs, so the
                // dialog closed above is followed by a new one.
                HttpRequestMethod.getInstance(mAct).wxlogin(wxUserInfo, loginResponseHandler(mAct));

                // The listener's return value is not used; the listener only receives the platform
                // name and the SDK's result map.
                if (loginListener != null && loginListener.onLogin(
                        plat.getName(), res)) {
                }
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well, and that does nothing
        // for a plain Handler.
        return false;
    }

    /**
     * 登录返回：保存用户并打开主界面（微信登录与账号登录共用）
     */
    public static JsonHttpResponseHandler loginResponseHandler(final BaseActivity mAct) {
        return new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                mAct.cancelProgress();

                try {
                    Gson gson = new Gson();
                    // getString gives the nested opt object as JSON text, which Gson parses into
                    // ResponseMsg; a missing key throws JSONException, which is caught below.
                    ResponseMsg respMsg = gson.fromJson(response.getString("opt"),ResponseMsg.class);

                    if(respMsg.isSuccess()){
                        Login login = gson.fromJson(response.getString("data"),Login.class);
                        // The token and user id saved here are what later HttpRequestMethod calls
                        // send; the nickname and avatar are stored alongside them.
                        mAct.sharePreUtil.setServerToken(login.getServer_token());
                        mAct.sharePreUtil.setUserId(login.getUser_id());
                        mAct.sharePreUtil.setNickName(login.getNice_name());
                        mAct.sharePreUtil.setAvatar(login.getAvatar());
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("LOGIN",login);
                        mAct.openActivity(MainActivity.class, bundle);
                    }else
                        ResponseCodeUtil.CodeOperate(mAct,respMsg);


                } catch (JsonSyntaxException e) {
                    // Parse errors are only printed; the progress is already closed, so the screen
                    // stays as it was.
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // On a failed request the progress is closed and no message is shown here.
                mAct.cancelProgress();
            }


            @Override
            public void onStart() {
                super.onStart();
                mAct.showProgress("正在登录...");
            }
        };
    }
}
