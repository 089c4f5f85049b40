/*
 * Lets the user set a new password by typing it twice. The commit menu item runs attemptCommit,
 * which checks both fields locally and only then calls requstUpdateMethod. That method sends the
 * update request and shows progress while it runs. When the server's "opt" status reports success
 * it calls popActivity on this screen, and it passes other statuses to ResponseCodeUtil.
 */
package shang.biz.shang.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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
 * 密码修改
 */
public class ModifyPswActivity extends BaseActivity {
    EditText psw1Edit,psw2Edit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_psw);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        initView();
    }
    public void initView() {
        psw1Edit=(EditText)findViewById(R.id.EditText_modify_psw);
        psw2Edit=(EditText)findViewById(R.id.EditText_modify_psw_ok);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_publish, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_commit:
                attemptCommit();
                break;
        }
        // The base handling still runs after a commit, leaving other items such as home-up to
        // BaseActivity.
        return super.onOptionsItemSelected(item);
    }
    private boolean isPasswordValid(String password) {
        // Needs at least five characters: "abcd" fails, "abcde" passes.
        return password.length() > 4;
    }
    private void attemptCommit(){
        // Old errors are cleared so only problems from this attempt are shown.
        psw1Edit.setError(null);
        psw2Edit.setError(null);
        String psw1 = psw1Edit.getText().toString();
        String psw2 = psw2Edit.getText().toString();
        boolean cancel = false;
        View focusView = null;
        // Checks run in the order mismatch, second field, first field. Each failure overwrites
        // focusView, so a bad first field takes focus over the second.
        if(!TextUtils.equals(psw1, psw2)){
            psw2Edit.setError(getString(R.string.error_isnot_equal_password));
            focusView = psw2Edit;
            cancel = true;
        }
        // An empty confirmation field replaces the mismatch message with the required-field
        // message, since setError keeps only the latest text.
        if (TextUtils.isEmpty(psw2)) {
            psw2Edit.setError(getString(R.string.error_field_required));
            focusView = psw2Edit;
            cancel = true;
        } else if (!isPasswordValid(psw2)) {
            psw2Edit.setError(getString(R.string.error_invalid_password));
            focusView = psw2Edit;
            cancel = true;
        }
        if (TextUtils.isEmpty(psw1)) {
            psw1Edit.setError(getString(R.string.error_field_required));
            focusView = psw1Edit;
            cancel = true;
        } else if (!isPasswordValid(psw1)) {
            psw1Edit.setError(getString(R.string.error_invalid_password));
            focusView = psw1Edit;
            cancel = true;
        }
        if (cancel) {
            // focusView is never null here, because each branch that sets cancel also sets it.
            focusView.requestFocus();
        } else {
            // Both fields are equal at this point, so sending psw1 sends the confirmed value.
            requstUpdateMethod("",psw1);
        }
    }
    public void requstUpdateMethod(String nickName,String psw){
        httpRequestMethod.update("", psw, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsApiCodeResult) {
                super.onSuccess(statusCode, headers, jsApiCodeResult);
                cancelProgress();
                try {
                    Gson gson = new Gson();
                    // A missing "opt" field throws JSONException and malformed content throws
                    // JsonSyntaxException. Both are only printed, and the screen stays open.
                    ResponseMsg respMsg = gson.fromJson(jsApiCodeResult.getString("opt"), ResponseMsg.class);
                    if(respMsg.isSuccess()){
                        popActivity(ModifyPswActivity.this);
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
                showProgress("更新中...");
            }
        });
    }
}
