/*
 * Checks the server for a newer app version and offers to download it. updateVersion sends the
 * request through HttpRequestMethod.versionUpdate, shows a progress dialog on start when asked,
 * and cancels it when the request ends. On a successful "opt" code, the parsed UpdateVersion is
 * posted to mHandler, which calls updateViewData. That method compares version codes and shows a
 * confirm dialog. Its positive button starts VersionUpdateServer with the download URL and the
 * version name.
 */
package shang.biz.shang.util;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

import shang.biz.shang.http.HttpRequestMethod;
import shang.biz.shang.model.ResponseMsg;
import shang.biz.shang.model.UpdateVersion;
import shang.biz.shang.service.VersionUpdateServer;
import shang.biz.shang.ui.BaseActivity;

public class VersionUpdateUtils {
    private static VersionUpdateUtils mVersionUpdateUtils;
    private BaseActivity mContext;
    final int SUCCESS = 0;
    final int VersionUpdate_SUCCESS = 2;// 版本升级获取数据
    public final int KEYBOARDPOP = 1;

    int initScore = 0;

    public static VersionUpdateUtils getInstance(BaseActivity context) {

        // Each call builds a new instance bound to the given activity and replaces the static one.
        mVersionUpdateUtils = new VersionUpdateUtils(context);
        return mVersionUpdateUtils;
    }

    private VersionUpdateUtils(BaseActivity context) {
        mContext = context;
    }

    private void updateViewData(final UpdateVersion data) {

        // 比较服务端版本号与本地版本号
        if (data.getVersion_code() > AppTool.getVersionCode(mContext)) {

            DialogHelper.EnsureAndCancelDialog(mContext, "提示", "发现新版本"
                            + data.getVersion_name() + "，是否下载更新?",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // If the download service is already running, no second one is
                                // started and the dialog just closes.
                                if (!AppTool.isServiceRunning(mContext,
                                        VersionUpdateServer.class.getName())) {
                                    Intent mIntent = new Intent(mContext,
                                            VersionUpdateServer.class);
                                    mIntent.putExtra("down_url",
                                            data.getDownload_url());
                                    mIntent.putExtra("app_name",
                                            data.getVersion_name());
                                    mContext.startService(mIntent);
                                }

                            } catch (Exception e) {
                                mContext.showShortToast("下载地址解析出错!");
                            }
                            dialog.dismiss();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        }

    }

    public void updateVersion(HttpRequestMethod httpRequestMethod, final boolean isShowDialg) {
        httpRequestMethod.versionUpdate(new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                mContext.cancelProgress();
                try {
                    // A response without "opt", or whose code is not Constants.SUCCESS, is dropped
                    // without any message to the user.
                    if (response.has("opt")){
                        Gson gson = new Gson();
                        ResponseMsg respMsg = gson.fromJson(response.getString("opt"),ResponseMsg.class);
                        if (respMsg.getCode() == Constants.SUCCESS){
                            // "version" is read as a string inside "data" and parsed again with
                            // Gson; a missing key throws JSONException, which is caught and
                            // printed.
                            UpdateVersion version = gson.fromJson(response.getJSONObject("data").getString("version"),UpdateVersion.class);
                            if (version != null){
                                // Posted through mHandler instead of calling updateViewData
                                // directly, so the dialog is built on the handler's looper thread.
                                Message msg = new Message();
                                msg.what = VersionUpdate_SUCCESS;
                                msg.obj = version;
                                mHandler.sendMessage(msg);
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                if (isShowDialg) {
                    mContext.showDialog("正在检查新版本...");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // onFinish also cancels progress, so this call and the one in onSuccess repeat it.
                mContext.cancelProgress();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mContext.cancelProgress();
            }
        });
    }

    /*** 升级版本 **/
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case VersionUpdate_SUCCESS:
                    updateViewData((UpdateVersion) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };


}
