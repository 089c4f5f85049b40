/*
 * Shows the user's nickname and avatar from stored preferences and lets the user change them.
 * Tapping an entry calls openActivity for the nickname or password screen, or launches the image
 * picker. The picked path comes back through onActivityResult into uploadImage, which shrinks the
 * image into a new file and uploads it. On success it shows and stores the avatar name returned by
 * the server. onResume rereads the nickname so the label follows the stored value whenever the
 * screen returns.
 */
package shang.biz.shang.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.wq.photo.widget.PickConfig;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

import shang.biz.shang.R;
import shang.biz.shang.http.HttpClient;
import shang.biz.shang.model.ResponseMsg;
import shang.biz.shang.util.FileUtil;
import shang.biz.shang.util.ImageCompressUtil;
import shang.biz.shang.util.ResponseCodeUtil;
import shang.biz.shang.view.CircularImage;

/**
 * 修改用户信息
 */
public class ModifyUserInfoActivity extends BaseActivity implements View.OnClickListener {
    CircularImage image;
    ImageLoader imageLoader;
    TextView nick;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_user_info);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        imageLoader=ImageLoader.getInstance();
        // The loader is initialised before initView, which already calls displayImage.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        initView();
    }
    public void initView() {
        nick=(TextView)findViewById(R.id.userNick);
        nick.setText(sharePreUtil.getNickName());
        image=(CircularImage)findViewById(R.id.userImage);
        // The avatar URL is a base from the system property named by HttpClient.FILE_URL_PROPERTY,
        // falling back to the given default, followed by the stored avatar name.
        imageLoader.displayImage(System.getProperty(HttpClient.FILE_URL_PROPERTY, "http://files.example/")+sharePreUtil.getAvatar(), image);
    }
    public void uploadImage(String path){
        File file=new File(path);
        // A path with no file behind it is ignored without any message.
        if(file.exists()){
            try {
                // Decodes a reduced copy sized for 480 by 800, so large photos are not uploaded at
                // full size.
                Bitmap bmp= ImageCompressUtil.decodeSampledBitmapFromFile(path,480,800);
                // Keeps the text after the last slash as the file name, e.g. "/sdcard/DCIM/a.jpg"
                // gives "a.jpg". It is used both for the saved copy and for the upload.
                String pathName=path.substring(path.lastIndexOf("/") + 1);
                final File fileCompress=FileUtil.saveBitmap(getApplicationContext(), bmp, pathName);
                InputStream in=new FileInputStream(fileCompress);
                 httpRequestMethod.updateAvatar(in, pathName, new JsonHttpResponseHandler(){
                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgress("正在上传图片");
                    }
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        // Only timeouts get a message; other failures just close the progress
                        // dialog.
                        if(throwable != null && throwable instanceof SocketTimeoutException){
                            showShortToast("服务器连接超时");
                        }
                        cancelProgress();
                    }
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject jsApiCodeResult) {
                        super.onSuccess(statusCode, headers, jsApiCodeResult);
                        cancelProgress();
                        try {
                            Gson gson = new Gson();
                            ResponseMsg respMsg = gson.fromJson(jsApiCodeResult.getString("opt"), ResponseMsg.class);
                            if(respMsg.isSuccess()){
                                // The server returns the new avatar's name, which is stored and
                                // later appended to the file base URL.
                                String avatarName = jsApiCodeResult.getJSONObject("data").getString("avatar");
                                if(!TextUtils.isEmpty(avatarName)){
                                    imageLoader.displayImage(System.getProperty(HttpClient.FILE_URL_PROPERTY, "http://files.example/")+avatarName, image);
                                    sharePreUtil.setAvatar(avatarName);
                                }else{
                                    showShortToast("头像呢？");
                                }
                                // The compressed copy is deleted only after a successful response;
                                // after failures it stays on disk.
                                if(fileCompress.exists()){
                                    fileCompress.delete();
                                }
                            }else{
                                ResponseCodeUtil.CodeOperate(mAct,respMsg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // request code used by the image picker
                case 10607:
                    // Only the first entry of the returned "data" list is used, matching the
                    // single-pick setup in onClick.
                    uploadImage(data.getStringArrayListExtra("data").get(0));
                    break;
            }
        }
    }
    @Override
    public void onClick(View v) {
        int id=v.getId();
        switch (id){
            case R.id.modify_nick:
                openActivity(ModifyNickActivity.class);
                break;
            case R.id.modify_psw:
                openActivity(ModifyPswActivity.class);
                break;
            case R.id.modify_image:
                // Single pick with cropping and no camera; the result arrives in onActivityResult
                // under the picker's request code.
                new PickConfig.Builder(ModifyUserInfoActivity.this)
                        .maxPickSize(1)
                        .isneedcamera(false)
                        .spanCount(3)
                        .isneedcrop(true)
                        .isneedactionbar(true)
                        .pickMode(PickConfig.MODE_SINGLE_PICK)
                        .build();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereads the stored nickname each time the screen returns to the front.
        nick.setText(sharePreUtil.getNickName());
    }
}
