/*
 * Displays a web page whose URL and title arrive as intent extras, appending the string from
 * getUserIdTokenParams to the URL. WebViewUtil configures the WebView with this activity passed as
 * its HandlerCallback. Its doCallback handles an "openContent" call by broadcasting the content id
 * and then calling backTo with MainActivity.
 */
package shang.biz.shang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import shang.biz.shang.R;
import shang.biz.shang.util.Constants;
import shang.biz.shang.util.HandlerCallback;
import shang.biz.shang.util.WebViewUtil;

public class PublicWebview extends BaseActivity implements HandlerCallback{
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_webview);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        url=getIntent().getStringExtra("Extra_REQUEST_URL");
        String title=getIntent().getStringExtra("Extra_REQUEST_TITLE");
        getSupportActionBar().setTitle(title);
        initView();
    }
    public void initView(){
        WebView myWebView = (WebView) findViewById(R.id.webView);
        WebViewUtil webViewUtil = new WebViewUtil();
        webViewUtil.getWebViewOption(myWebView, this);
        myWebView.loadUrl(url + getUserIdTokenParams());
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the menu stays empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void doCallback(String handlerName,Object data) {
        // Other handler names are ignored.
        if("openContent".contentEquals(handlerName)){
            try{
                Intent intent = new Intent();
                // The id travels as a string extra with the content-refresh action.
                intent.putExtra("Extra_REQUEST_contentId", data.toString());
                intent.setAction(Constants.contentefreshAction);
                sendBroadcast(intent);
                backTo(MainActivity.class);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
}
