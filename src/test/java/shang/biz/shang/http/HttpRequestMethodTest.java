/*
 * Drives the request methods end to end against AppTestBase's server. Each call sends a real
 * request and waits on the main looper for the answer, then checks the reply's opt code or data
 * and what the server recorded. Logins go through LoginApi's handler, and the test reads the Login
 * parcelled into the next screen's intent.
 */
package shang.biz.shang.http;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;

import cn.sharesdk.framework.*;
import cn.sharesdk.wechat.friends.Wechat;
import com.google.gson.Gson;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import shang.biz.shang.AppTestBase;
import shang.biz.shang.R;
import shang.biz.shang.login.LoginApi;
import shang.biz.shang.model.*;
import shang.biz.shang.ui.LoginActivity;
import shang.biz.shang.util.SharePreUtil;

public class HttpRequestMethodTest extends AppTestBase {
    /**
     * Lets each test pass a request as a lambda that receives the handler to answer.
     */
    interface Call { void send(JsonHttpResponseHandler h) throws Exception; }

    /**
     * Fetched on each use; AppTestBase clears the singleton before every test, so it binds to that
     * test's app.
     */
    private HttpRequestMethod http() { return HttpRequestMethod.getInstance(app); }

    private JSONObject call(Call c) throws Exception {
        JSONObject[] reply = {null};
        // Only successful JSON answers are captured, so a failure leaves reply empty and waitUntil
        // times out after ten seconds.
        c.send(new JsonHttpResponseHandler() {
            @Override public void onSuccess(int s, Header[] h, JSONObject r) { reply[0] = r; }
        });
        waitUntil(() -> reply[0] != null);
        return reply[0];
    }

    private static int code(JSONObject r) throws Exception { return r.getJSONObject("opt").getInt("code"); }

    private JSONObject data(Call c) throws Exception { return call(c).getJSONObject("data"); }

    private static LoginActivity screen() { return Robolectric.buildActivity(LoginActivity.class).setup().get(); }

    /** The Login handed to the main screen, its intent parcelled. */
    private static Login opened(LoginActivity act) throws Exception {
        // peek waits without consuming the intent, so getNextStartedActivity below returns that
        // same intent.
        waitUntil(() -> shadowOf(act).peekNextStartedActivity() != null);
        Parcel p = Parcel.obtain();
        // Round-trips the intent through a Parcel, so the Login extra is rebuilt by its CREATOR
        // and the field order is exercised too.
        shadowOf(act).getNextStartedActivity().writeToParcel(p, 0);
        p.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(p).getParcelableExtra("LOGIN");
    }

    private Login login(LoginActivity act, String id, String psw) throws Exception {
        http().login(id, psw, LoginApi.loginResponseHandler(act));
        return opened(act);
    }

    private byte[] download(String url) throws Exception {
        // Downloads into a temp file; failures are ignored, and only success ends the wait.
        File f = File.createTempFile("dl_", null);
        boolean[] done = {false};
        http().fileDownload(url, new FileAsyncHttpResponseHandler(f) {
            @Override public void onSuccess(int s, Header[] h, File file) { done[0] = true; }
            @Override public void onFailure(int s, Header[] h, Throwable t, File file) { }
        });
        waitUntil(() -> done[0]);
        return Files.readAllBytes(f.toPath());
    }

    @Test
    public void loginHandsOnTheServersUserOrShowsWhyNot() throws Exception {
        LoginActivity act = screen();
        http().login("alice", "wrong", LoginApi.loginResponseHandler(act));
        // A wrong password is answered only by a toast, so the test waits for its text rather than
        // for a started screen.
        waitUntil(() -> "用户名密码不正确".equals(ShadowToast.getTextOfLatestToast()));

        Login login = login(act, "alice", "secret1");
        assertEquals("1", login.getUser_id());
        assertEquals("Alice", login.getNice_name());
        // The token handed on must equal the one stored locally, which later calls send.
        assertEquals(SharePreUtil.getInstance(app).getServerToken(), login.getServer_token());
    }

    @Test
    public void wechatLoginFindsOrCreatesTheAccountOfItsUnionid() throws Exception {
        Platform wx = ShareSDK.getPlatform(Wechat.NAME);
        LoginActivity act = screen();
        View button = act.findViewById(R.id.wechat_login);
        try {
            // Seeds the WeChat platform's local data with a unionid, nickname and icon before the
            // click.
            wx.getDb().importData("{\"unionid\":\"u7\",\"nickname\":\"小七\",\"icon\":\"http://i.example/7\"}");
            button.performClick();
            Login first = opened(act);
            assertEquals("小七", first.getNice_name());
            assertEquals("http://i.example/7", first.getAvatar());
            button.performClick();
            // A second login with the same unionid must reach the same account, not create
            // another.
            assertEquals(first.getUser_id(), opened(act).getUser_id());
        } finally {
            // Removes the seeded account even when an assertion fails, so other tests start
            // without it.
            wx.removeAccount(true);
        }
    }

    @Test
    public void userCallsActForTheStoredUserUntilItsTokenIsReplaced() throws Exception {
        LoginActivity act = screen();
        String oldToken = login(act, "bob", "secret2").getServer_token();
        assertEquals("bob", data(h -> http().queryUserInfo(h)).getString("login_id"));
        call(h -> http().update("Bobby", "", h));
        // The rename is checked on the server's record; an empty nickname then gets code 201.
        assertEquals("Bobby", server.account("bob").get("nice_name"));
        assertEquals(201, code(call(h -> http().update("", "", h))));

        login(act, "bob", "secret2");
        // Logging in again issues a new token, and putting the old one back makes the next call
        // answer 111.
        SharePreUtil.getInstance(app).setServerToken(oldToken);
        assertEquals(111, code(call(h -> http().queryUserInfo(h))));
    }

    @Test
    public void contentCallsAreRecordedAndUnknownContentGives401() throws Exception {
        login(screen(), "alice", "secret1");
        assertEquals(1, data(h -> http().favorite("1", h)).getInt("is_favorite"));
        assertTrue(server.isFavorite("1", "1"));
        assertEquals(401, code(call(h -> http().favorite("9", h))));
        call(h -> http().praise("1", "", "", h));
        assertEquals(1, server.praises().size());
        // An empty comment gets 412 and is not stored, so the later comment is the first one
        // recorded.
        assertEquals(412, code(call(h -> http().comment("1", "", h))));
        call(h -> http().comment("1", "好文", h));
        assertEquals("好文", server.comments().get(0).get("comment"));
        assertEquals("第一条段子", data(h -> http().getshareinfo("1", h)).getString("content_title"));

        // Built with Gson because ReportContent has no setters; the server records obj_type as the
        // string 2.
        ReportContent comment = new Gson().fromJson("{\"obj_id\":\"1\",\"obj_type\":2}", ReportContent.class);
        call(h -> http().reportContent(comment, h));
        assertEquals("2", server.reports().get(0).get("obj_type"));
    }

    @Test
    public void uploadsAreStoredAndServedBack() throws Exception {
        login(screen(), "alice", "secret1");
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 0, 13, 10, 26};
        String avatar = data(h -> http().updateAvatar(new ByteArrayInputStream(png), "me.png", h)).getString("avatar");
        assertEquals(avatar, server.account("alice").get("avatar"));
        // The avatar name from the reply is served under /files/ on the server root, the address
        // AppTestBase sets as the file address.
        assertArrayEquals(png, download(server.rootUrl() + "/files/" + avatar));
        String file = data(h -> http().uploadMedia(new ByteArrayInputStream(png), "v.png", h)).getString("file");
        assertArrayEquals(png, server.storedFile(file));
    }

    @Test
    public void versionUpdateGivesTheServersVersionAndItsDownload() throws Exception {
        server.setClientVersion(5, "2.5");
        String version = data(h -> http().versionUpdate(h)).getString("version");
        // The data's version field is itself a JSON string, parsed separately into UpdateVersion.
        UpdateVersion v = new Gson().fromJson(version, UpdateVersion.class);
        assertEquals(5, v.getVersion_code());
        assertEquals("2.5", v.getVersion_name());
        assertArrayEquals(server.storedFile("2.5.apk"), download(v.getDownload_url()));
    }
}
