/*
 * Hosts the main web page and carries out the actions the page asks for. onCreate hands the
 * WebView and this activity to WebViewUtil, and page actions then arrive in doCallback by handler
 * name. Each action is answered by a server request, a dialog, or reloading the page for a content
 * id. Server replies go through OptResponseHandler, which toasts the server's message and runs an
 * optional success hook. A receiver registered in onCreate and removed in onDestroy reloads
 * content on request.
 */
package shang.biz.shang.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.wq.photo.widget.PickConfig;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import shang.biz.shang.R;
import shang.biz.shang.model.AbstractModel;
import shang.biz.shang.model.ReportContent;
import shang.biz.shang.model.ResponseMsg;
import shang.biz.shang.model.ShareInfo;
import shang.biz.shang.model.WebCallBackStatusNotify;
import shang.biz.shang.model.WebStatusNotify;
import shang.biz.shang.model.addImage;
import shang.biz.shang.util.Constants;
import shang.biz.shang.util.EmoticonsUtils;
import shang.biz.shang.util.HandlerCallback;
import shang.biz.shang.util.HandlerName;
import shang.biz.shang.util.MyWebViewClient;
import shang.biz.shang.util.ResponseCodeUtil;
import shang.biz.shang.util.ShareUtil;
import shang.biz.shang.util.VersionUpdateUtils;
import shang.biz.shang.util.WebViewUtil;
import shang.biz.shang.view.EmoticonsEditText;

/**
 * 主界面：加载主页网页，处理网页交给 App 的动作
 */
public class MainActivity extends BaseActivity implements HandlerCallback,
        WebCallBackStatusNotify.webCallBackListener, MyWebViewClient.PageLoad {
    /** ShareUtil 支持的分享目标 */
    static final String[] SHARE_TARGETS = {"微信", "微信朋友圈", "微信收藏", "新浪微博", "QQ", "QQ空间"};
    WebView mWebView;
    /** addImage 等待上传结果的网页回调（其 doCallBack 回答网页） */
    AbstractModel imageCallback;

    /**
     * Reloads the page for the content id carried in the broadcast; a missing extra puts the text
     * null into the URL.
     */
    BroadcastReceiver contentRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            openContent(intent.getStringExtra(Constants.EXTRA_REQUEST_contentId));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        loadingView = findViewById(R.id.loadingView);
        mWebView = (WebView) findViewById(R.id.webView);
        new WebViewUtil().getWebViewOption(mWebView, this);
        // The first page carries the stored user id and token, so it loads as the logged-in user.
        mWebView.loadUrl(Constants.BASEURL + getUserIdTokenParams());
        // Registered here and unregistered in onDestroy; the pair must stay balanced, or
        // unregisterReceiver throws.
        registerReceiver(contentRefreshReceiver, new IntentFilter(Constants.contentefreshAction));
        EmoticonsUtils.initEmoticonsDB(this);
        VersionUpdateUtils.getInstance(this).updateVersion(httpRequestMethod, false);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // 登录、个人资料界面可能改变了用户，通知网页
        new WebStatusNotify(this, HandlerName.NOTIFY_USERSTATUS, mWebView).webStatusNotify();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(contentRefreshReceiver);
        super.onDestroy();
    }

    void openContent(String contentId) {
        // Same start as in onCreate, with the content id appended after '&' because
        // getUserIdTokenParams already opened the query.
        mWebView.loadUrl(Constants.BASEURL + getUserIdTokenParams() + "&" + Constants.CONTENTID + "=" + contentId);
    }

    @Override
    public void doCallback(String handlerName, Object args) {
        // args is cast by handler name: a String for most actions and a ReportContent for
        // doReport, so a mismatched type throws ClassCastException. Unknown names are ignored.
        if (HandlerName.openContent.equals(handlerName) || HandlerName.publishSuccess.equals(handlerName)) {
            openContent((String) args);
        } else if (HandlerName.addImage.equals(handlerName)) {
            // Keeps the page's callback id in a fresh addImage so onActivityResult can answer the
            // page after the upload; another addImage before then replaces the pending one.
            imageCallback = new addImage();
            imageCallback.mWebView = mWebView;
            imageCallback.callbackId = (String) args;
            new PickConfig.Builder(this)
                    .maxPickSize(1)
                    .pickMode(PickConfig.MODE_SINGLE_PICK)
                    .build();
        } else if (HandlerName.doImageMenu.equals(handlerName)) {
            // Only the image URL is set, so the share dialog works with an otherwise empty
            // ShareInfo.
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.setContent_imageurl((String) args);
            showShareDialog(shareInfo);
        } else if (HandlerName.doFavorite.equals(handlerName)) {
            httpRequestMethod.favorite((String) args, new OptResponseHandler() {
                @Override
                void onOptSuccess(JSONObject response) {
                    // After a successful favorite, the page is told to refresh its favorite state.
                    new WebStatusNotify(MainActivity.this, HandlerName.NOTIFY_FAVORITE, mWebView).webStatusNotify();
                }
            });
        } else if (HandlerName.doPraise.equals(handlerName)) {
            httpRequestMethod.praise((String) args, "", "", new OptResponseHandler());
        } else if (HandlerName.doComment.equals(handlerName)) {
            showCommentDialog((String) args);
        } else if (HandlerName.doShare.equals(handlerName)) {
            // The share dialog is built from the server's data object, parsed into ShareInfo, and
            // only after the server reports success.
            httpRequestMethod.getshareinfo((String) args, new OptResponseHandler() {
                @Override
                void onOptSuccess(JSONObject response) throws JSONException {
                    showShareDialog(new Gson().fromJson(response.getString(Constants.JsonField.DATA), ShareInfo.class));
                }
            });
        } else if (HandlerName.doReport.equals(handlerName)) {
            httpRequestMethod.reportContent((ReportContent) args, new OptResponseHandler());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // request code used by the image picker
        if (requestCode == 10607 && resultCode == RESULT_OK) {
            // Only the first picked path is used, matching the single-pick setup.
            File file = new File(data.getStringArrayListExtra("data").get(0));
            // Copied into a final local so the handler answers the callback that was pending when
            // this upload started, even if imageCallback is replaced meanwhile.
            final AbstractModel callback = imageCallback;
            try {
                httpRequestMethod.uploadMedia(new FileInputStream(file), file.getName(), new OptResponseHandler() {
                    @Override
                    void onOptSuccess(JSONObject response) throws JSONException {
                        callback.doCallBack(response.getJSONObject(Constants.JsonField.DATA));
                    }
                });
            } catch (FileNotFoundException e) {
                // If the picked file is missing, no upload is sent and the page's callback is
                // never answered.
                e.printStackTrace();
            }
        }
    }

    /**
     * Confirming posts the box's text as a comment on contentId, even when it is empty, which
     * leaves the check to the server; cancelling does nothing.
     */
    private void showCommentDialog(final String contentId) {
        final EmoticonsEditText commentEdit = new EmoticonsEditText(this);
        new AlertDialog.Builder(this).setTitle("评论").setView(commentEdit)
                .setPositiveButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        httpRequestMethod.comment(contentId, commentEdit.getText().toString(), new OptResponseHandler());
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, null).show();
    }

    /**
     * The chosen label goes to ShareUtil under the key ItemText, so each entry in SHARE_TARGETS
     * must be a label ShareUtil recognizes.
     */
    private void showShareDialog(final ShareInfo shareInfo) {
        new AlertDialog.Builder(this).setTitle("分享到")
                .setItems(SHARE_TARGETS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HashMap<String, Object> item = new HashMap<String, Object>();
                        item.put("ItemText", SHARE_TARGETS[which]);
                        ShareUtil.getInstance(getApplicationContext()).onItemClick(item, shareInfo);
                    }
                }).show();
    }

    @Override
    public void doWebCallBack(String responseId, String result) {
        Log.i("doWebCallBack", responseId + ":" + result);
    }

    @Override
    public void pageFinish() {
        loadingView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void pageStarted() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The profile and about items open their screens; anything else, including home, goes to
        // BaseActivity.
        switch (item.getItemId()) {
            case R.id.action_user_info:
                openActivity(ModifyUserInfoActivity.class);
                return true;
            case R.id.action_about:
                openActivity(AboutActivity.class);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 服务端返回：成功时提示服务端消息，其它返回码交给 ResponseCodeUtil
     */
    class OptResponseHandler extends JsonHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            try {
                // A missing OPT key or bad JSON there throws JSONException, which is only printed,
                // so the user sees nothing.
                ResponseMsg respMsg = new Gson().fromJson(response.getString(Constants.JsonField.OPT), ResponseMsg.class);
                if (respMsg.isSuccess()) {
                    showShortToast(respMsg.getMsg());
                    // A JSONException thrown inside the hook lands in the same catch and is
                    // likewise only printed.
                    onOptSuccess(response);
                } else {
                    ResponseCodeUtil.CodeOperate(mAct, respMsg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Empty by default, so a plain OptResponseHandler only reports the outcome; subclasses
         * override this to act on success.
         */
        void onOptSuccess(JSONObject response) throws JSONException {
        }
    }
}
