/*
 * Gives every screen shared setup and helpers. onCreate fills the mAct self-reference and the
 * storage and request singletons, so subclasses must call super.onCreate before using them. One
 * progress dialog is created on first use and reused. The navigation helpers wrap Intents, and the
 * toolbar's home item closes the screen.
 */
package shang.biz.shang.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import shang.biz.shang.http.HttpRequestMethod;
import shang.biz.shang.util.Constants;
import shang.biz.shang.util.SharePreUtil;

/**
 * 所有界面的基类：本地存储、网络请求、进度框和界面跳转
 */
public class BaseActivity extends AppCompatActivity {
    public SharePreUtil sharePreUtil;
    public HttpRequestMethod httpRequestMethod;
    public BaseActivity mAct;
    /** 有网页的界面在 WebViewUtil.getWebViewOption 之前设置，MyWebViewClient 读取 */
    public ProgressBar mProgressBar;
    public View loadingView;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAct = this;
        // Passing the application context rather than this activity keeps the activity out of
        // these long-lived singletons.
        sharePreUtil = SharePreUtil.getInstance(getApplicationContext());
        httpRequestMethod = HttpRequestMethod.getInstance(getApplicationContext());
    }

    public void showProgress(String message) {
        // Created once and then reused. Because it is not cancelable, back cannot dismiss it, and
        // it stays up until cancelProgress.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void showDialog(String message) {
        showProgress(message);
    }

    public void cancelProgress() {
        // Does nothing if no dialog was ever created or it is already hidden, so callers may call
        // it unconditionally.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showShortToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void popActivity(Activity activity) {
        activity.finish();
    }

    /**
     * 回到已打开的界面，关闭它上面的所有界面
     */
    public void backTo(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        // CLEAR_TOP finishes the screens above an existing instance, and SINGLE_TOP hands it the
        // intent through onNewIntent instead of recreating it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    public String getUserIdTokenParams() {
        // Starts with '?', so it goes right after a bare URL, and further parameters follow with
        // '&', as MainActivity.openContent does.
        return "?" + Constants.user_id + "=" + sharePreUtil.getUserId()
                + "&" + Constants.token + "=" + sharePreUtil.getServerToken();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 各界面打开了标题栏的返回键
        if (item.getItemId() == android.R.id.home) {
            popActivity(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
