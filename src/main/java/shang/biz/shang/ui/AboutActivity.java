/*
 * Shows the installed version name and asks the server whether a newer one exists. updateVersion
 * sends the version request. Its success callback unwraps the "opt" status and the "data.version"
 * JSON string into an UpdateVersion and posts it to mHandler, which calls updateViewData. There
 * the server's version code is compared with the installed one, and on confirmation
 * VersionUpdateServer is started with the download URL and version name.
 */
package shang.biz.shang.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

import shang.biz.shang.R;
import shang.biz.shang.model.ResponseMsg;
import shang.biz.shang.model.UpdateVersion;
import shang.biz.shang.service.VersionUpdateServer;
import shang.biz.shang.util.AppTool;
import shang.biz.shang.util.Constants;
import shang.biz.shang.util.DialogHelper;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
	TextView current_ver;
	/**
	 * Message code for a parsed UpdateVersion arriving at mHandler.
	 */
	final int VersionUpdate_SUCCESS=2;
	Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
				case VersionUpdate_SUCCESS:
					updateViewData((UpdateVersion) msg.obj);
					break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		initView();
	}
	public void initView(){
		current_ver = (TextView)findViewById(R.id.current_ver);
		// Both views show the same installed version name, one of them with a label prefix.
		current_ver.setText(AppTool.getVersionName(getApplicationContext()));
		TextView appVersion=(TextView)findViewById(R.id.versionName);
		appVersion.setText("版本:"+AppTool.getVersionName(getApplicationContext()));
	}
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.update){
			updateVersion();
		}
	}
	public void updateVersion(){
		 httpRequestMethod.versionUpdate(new  JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject jsApiCodeResult) {
				// The progress dialog is closed here and again in onFinish.
				cancelProgress();
				try {
					if(jsApiCodeResult.has("opt")){
						Gson gson = new Gson();
						ResponseMsg respMsg = gson.fromJson(jsApiCodeResult.getString("opt"), ResponseMsg.class);
						if(respMsg.getCode()==Constants.SUCCESS){
							// The "version" field holds JSON inside a string, so Gson parses it a
							// second time rather than reading a nested object.
							UpdateVersion updateApp = gson.fromJson(jsApiCodeResult.getJSONObject("data").getString("version"),UpdateVersion.class);
							// A failed status or missing fields show nothing to the user;
							// exceptions are only printed.
							if(updateApp!=null){
								Message msg=new Message();
								msg.what=VersionUpdate_SUCCESS;
								msg.obj=updateApp;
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
			public void onFinish() {
				super.onFinish();
				cancelProgress();
			}
			@Override
			public void onStart() {
				super.onStart();
				showDialog("检查版本");
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}
		});
	}
	private void updateViewData(final UpdateVersion version) {
		// Only a strictly higher code offers the update: server 12 against installed 11 opens the
		// dialog, while 11 against 11 shows the up-to-date toast.
		if (version.getVersion_code() > AppTool.getVersionCode(getApplicationContext())) {
		    DialogHelper.EnsureAndCancelDialog(this, "提示", "发现新版本" + version.getVersion_name()+"，是否下载更新?",
		             new DialogInterface.OnClickListener() {
		                @Override
		                public void onClick(DialogInterface dialog, int which) {
		                    try {
		                        // A running update service is not started again, so a second
		                        // confirm during a download only closes the dialog.
		                        if (!AppTool.isServiceRunning(getApplicationContext(), VersionUpdateServer.class.getName())) {
		                        	Intent mIntent = new Intent(AboutActivity.this, VersionUpdateServer.class);
		                            mIntent.putExtra("down_url", version.getDownload_url());
		                            // The version name becomes app_name in the service, where it
		                            // names the saved package file and the notification title.
		                            mIntent.putExtra("app_name", version.getVersion_name());
		                            startService(mIntent);
		                        }
		                    } catch (Exception e) {
		                        showShortToast("下载地址解析出错!");
		                    }
		                    dialog.dismiss();
		                }
		            }, new DialogInterface.OnClickListener() {
		                @Override
		                public void onClick(DialogInterface dialog, int which) {
		                    dialog.dismiss();
		                }
		            });
		        } else {
		        	showShortToast("当前已是最新版本");
		        }
	}
}
