/*
 * Sends the app's requests through one shared AsyncHttpClient: post builds the address from a
 * configurable server root, and downFile fetches an already complete address as a GET.
 */
package shang.biz.shang.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import shang.biz.shang.util.Constants;

public class HttpClient {
    /** 接口地址的设置项，未设置时为 Constants.URL */
    public static final String SERVER_URL_PROPERTY = "shang.server.url";
    /** 文件（头像）地址的设置项，未设置时为 http://files.example/ */
    public static final String FILE_URL_PROPERTY = "shang.file.url";

    private static AsyncHttpClient client = new AsyncHttpClient();

    public static void post(String path, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        // The property is read on every call, so setting it, as the tests do, redirects later
        // posts; path is appended directly, with no separator added.
        client.post(System.getProperty(SERVER_URL_PROPERTY, Constants.URL) + path, params, responseHandler);
    }

    /**
     * 下载文件：url 为完整地址
     */
    public static void downFile(String url, RequestParams params, FileAsyncHttpResponseHandler responseHandler) {
        client.get(url, params, responseHandler);
    }
}
