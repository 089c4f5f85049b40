/*
 * Builds the form parameters for each server call of the app and hands them, with a relative path
 * and the caller's response handler, to HttpClient. A single shared instance keeps a SharePreUtil,
 * and most calls read the stored user id and server token from it at the moment they are made, so
 * those calls expect a login to have stored them first. The login calls, the version check and the
 * file download send no such values. Each method returns at once, and results arrive only through
 * the handler passed in.
 */
package shang.biz.shang.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.FileNotFoundException;
import java.io.InputStream;

import shang.biz.shang.model.ReportContent;
import shang.biz.shang.model.WXUserInfo;
import shang.biz.shang.util.SharePreUtil;

public class HttpRequestMethod {
    private final int source = 2;
    private static final String HTTP_URL = "http://service.app.example/v1";
    private SharePreUtil sharePreUtil;
    private static HttpRequestMethod request;
    private Context mContext;
    private HttpRequestMethod(Context context){
        this.mContext = context;
        this.sharePreUtil = SharePreUtil.getInstance(context);
    }

    /**
     * Creates the instance on the first call and keeps it; the Context given on that first call is
     * the one kept, and the Contexts passed to every later call are ignored.
     */
    public  static HttpRequestMethod getInstance(Context context){
        if(request==null)
            request = new HttpRequestMethod(context);
        return request;
    }

    /**
     * 登录
     */
    public void login(String userName, String psw, AsyncHttpResponseHandler responseHandler) {
        // Sends the name and password only, with no stored user id or token.
        RequestParams params = new RequestParams();
        params.put("login_id", userName);   //用户名
        params.put("password", psw);
        HttpClient.post("/user/login", params, responseHandler);
    }

    /**
     * 微信登录
     */
    public void wxlogin(WXUserInfo wxUserInfo, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        // Copies the WeChat profile fields one to one into the form; some getter names differ from
        // their keys, e.g. getToken fills access_token and getIcon fills headimgurl.
        params.put("unionid", wxUserInfo.getUnionid());
        params.put("openid", wxUserInfo.getOpenid());
        params.put("access_token", wxUserInfo.getToken());
        params.put("nickname", wxUserInfo.getNickname());
        params.put("sex", wxUserInfo.getSex());
        params.put("province", wxUserInfo.getProvince());
        params.put("city", wxUserInfo.getCity());
        params.put("country", wxUserInfo.getCountry());
        params.put("headimgurl", wxUserInfo.getIcon());
        params.put("privilege", wxUserInfo.getPrivilege());
        HttpClient.post("/user/wxlogin", params, responseHandler);
    }

    /**
     * 个人数据
     */
    public void queryUserInfo(AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        // getUserId and getServerToken are read on every call, so a user id or token saved later,
        // as loginResponseHandler does, is used from the next call on.
        params.put("user_id", sharePreUtil.getUserId());
        params.put("token", sharePreUtil.getServerToken());
        HttpClient.post("/user/info", params, responseHandler);
    }

    /**
     * 文章收藏
     */
    public void favorite(String content_id, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("user_id", sharePreUtil.getUserId());
        params.put("content_id", content_id);
        params.put("token", sharePreUtil.getServerToken());
        HttpClient.post("/content/favorite", params, responseHandler);
    }


    /**
     * 预设问题点赞
     */
    public void praise(String content_id, String newpoint, String newcomment,AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("user_id", sharePreUtil.getUserId());
        params.put("content_id", content_id);
        // The new point and new comment strings go with the vote in the same request.
        params.put("newpoint", newpoint);
        params.put("newcomment",newcomment);
        params.put("token", sharePreUtil.getServerToken());
        HttpClient.post("/content/praise", params, responseHandler);
    }

    /**
     * 评论
     */
    public void comment(String content_id, String content, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("user_id", sharePreUtil.getUserId());
        params.put("content_id", content_id);
        params.put("comment", content);
        params.put("token", sharePreUtil.getServerToken());
        HttpClient.post("/content/docomment", params, responseHandler);
    }

    /**
     * 分享数据
     */
    public void getshareinfo(String content_id, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("user_id", sharePreUtil.getUserId());
        params.put("content_id", content_id);
        params.put("token", sharePreUtil.getServerToken());
        HttpClient.post("/content/getshareinfo", params, responseHandler);
    }

    /**
     * 举报
     */
    public void reportContent(ReportContent reportContent, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("user_id", sharePreUtil.getUserId());

        // Only the object id and type from the ReportContent are sent, plus the user id and token.
        params.put("obj_id", reportContent.getObj_id());
        params.put("obj_type", reportContent.getObj_type());
        params.put("token", sharePreUtil.getServerToken());
        HttpClient.post("/aq/report", params, responseHandler);
    }

    /**
     * 修改用户信息
     */
    public void update(String nice_name, String password,
                       AsyncHttpResponseHandler responseHandler) {

        RequestParams params = new RequestParams();
        params.put("user_id", sharePreUtil.getUserId());
        // Both the name key and the password key go into every update request.
        params.put("nice_name", nice_name);
        params.put("password", password);
        params.put("token", sharePreUtil.getServerToken());
        HttpClient.post("/user/update", params, responseHandler);
    }

    public void updateAvatar(InputStream data, String fileName, AsyncHttpResponseHandler responseHandler) throws FileNotFoundException {
        RequestParams params = new RequestParams();
        params.put("user_id", sharePreUtil.getUserId());
        params.put("token", sharePreUtil.getServerToken());

        // The stream goes in under the key file, with fileName as its upload name; only the path
        // differs from uploadMedia.
        params.put("file", data, fileName);

        HttpClient.post("/user/updateavatar", params, responseHandler);
    }

    /**
     * 上传文件
     */
    public void uploadMedia(InputStream data, String filename, AsyncHttpResponseHandler responseHandler) throws FileNotFoundException {
        RequestParams params = new RequestParams();
        params.put("user_id", sharePreUtil.getUserId());
        params.put("token", sharePreUtil.getServerToken());
        params.put("file", data, filename);

        // Same form as updateAvatar, sent to the general upload path.
        HttpClient.post("/file/upload", params, responseHandler);
    }

    /**
     * 下载文件
     */
    public void fileDownload(String url, FileAsyncHttpResponseHandler responseHandler) {
        // The url is passed through unchanged with an empty parameter set, so no user id or token
        // is attached; the handler receives the downloaded file.
        RequestParams params = new RequestParams();
        HttpClient.downFile(url, params, responseHandler);
    }

    /**
     * 版本更新检测
     */
    public void versionUpdate(JsonHttpResponseHandler jsonHttpResponseHandler){
        RequestParams params = new RequestParams();
        // Only the operating system type is sent, with no user id or token, so the check can run
        // before login.
        params.put("os_type", "android");

        HttpClient.post("/client/update", params, jsonHttpResponseHandler);
    }

}
