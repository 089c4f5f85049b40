/*
 * Checks that the account and password fields are filled, then sends a login request, or starts
 * WeChat authorization through LoginApi. Both paths end in LoginApi's handling, which opens the
 * next screen with a Login extra, as the tests read it.
 */
package shang.biz.shang.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.sharesdk.wechat.friends.Wechat;

import shang.biz.shang.R;
import shang.biz.shang.login.LoginApi;

/**
 * 登录：账号密码登录或微信登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    EditText loginIdEdit, pswEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        loginIdEdit = (EditText) findViewById(R.id.EditText_login_id);
        pswEdit = (EditText) findViewById(R.id.EditText_login_psw);
    }

    @Override
    public void onClick(View v) {
        // No listener is registered in code, so the layout must route clicks on these ids to this
        // method.
        switch (v.getId()) {
            case R.id.login:
                attemptLogin();
                break;
            case R.id.wechat_login:
                LoginApi loginApi = new LoginApi();
                loginApi.setPlatform(Wechat.NAME);
                loginApi.login(this);
                break;
        }
    }

    private void attemptLogin() {
        loginIdEdit.setError(null);
        pswEdit.setError(null);
        String loginId = loginIdEdit.getText().toString();
        String psw = pswEdit.getText().toString();
        View focusView = null;
        // The password is checked first and the account second, so when both are empty both fields
        // show errors and focus lands on the account field.
        if (TextUtils.isEmpty(psw)) {
            pswEdit.setError(getString(R.string.error_field_required));
            focusView = pswEdit;
        }
        if (TextUtils.isEmpty(loginId)) {
            loginIdEdit.setError(getString(R.string.error_field_required));
            focusView = loginIdEdit;
        }
        if (focusView != null) {
            focusView.requestFocus();
        } else {
            httpRequestMethod.login(loginId, psw, LoginApi.loginResponseHandler(this));
        }
    }
}
