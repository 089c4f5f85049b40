/*
 * Lets the user change their nickname. The toolbar's commit item checks the field and posts it
 * with update, and a progress dialog shows from the start of the request until its answer or
 * failure. On a success code the name is stored locally and the screen closes; other codes go to
 * ResponseCodeUtil.
 */
package shang.biz.shang.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

import shang.biz.shang.R;
import shang.biz.shang.model.ResponseMsg;
import shang.biz.shang.util.ResponseCodeUtil;

/**
 * 昵称修改
 */
public class ModifyNickActivity extends BaseActivity {
    EditText nickEdit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_nick);
        // The up arrow is enabled only when an action bar exists; tapping it reaches BaseActivity,
        // which closes the screen.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        nickEdit = (EditText) findViewById(R.id.EditText_modify_nick);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_publish, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // After action_commit, control still falls through to the base handler, which handles
        // other items such as home.
        switch (item.getItemId()) {
            case R.id.action_commit:
                attemptCommit();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    private void attemptCommit(){
        nickEdit.setError(null);
        final String nick = nickEdit.getText().toString();
        // An empty nickname is rejected here, and no request is sent.
        if (TextUtils.isEmpty(nick)) {
            nickEdit.setError(getString(R.string.error_field_required));
            nickEdit.requestFocus();
            return;
        }
        httpRequestMethod.update(nick, "", new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsApiCodeResult) {
                super.onSuccess(statusCode, headers, jsApiCodeResult);
                // Closes the dialog before parsing, so it goes away even if the body cannot be
                // read.
                cancelProgress();
                try {
                    ResponseMsg respMsg = new Gson().fromJson(jsApiCodeResult.getString("opt"), ResponseMsg.class);
                    if(respMsg.isSuccess()){
                        // The nickname is stored only after the server confirms it, so local
                        // storage never runs ahead of the server.
                        sharePreUtil.setNickName(nick);
                        popActivity(ModifyNickActivity.this);
                    }else{
                        ResponseCodeUtil.CodeOperate(mAct,respMsg);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                cancelProgress();
            }
            @Override
            public void onStart() {
                super.onStart();
                // Runs when the request begins, pairing this dialog with cancelProgress in both
                // outcome callbacks.
                showProgress("更新中...");
            }
        });
    }
}
