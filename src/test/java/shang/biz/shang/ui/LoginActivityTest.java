/*
 * Tests login with the password form and with the Wechat platform, the failures that keep the user
 * on the login screen, and the forced logout that follows a stale token. A successful login starts
 * MainActivity with a Login parcel under the LOGIN extra. It also stores the user id, the server
 * token and the nickname through SharePreUtil; the tests compare the parcel with those stored
 * values. Before each test the Wechat account is removed, so no authorisation carries over from
 * one test to the next.
 */
package shang.biz.shang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cz.msebera.android.httpclient.Header;
import shang.biz.shang.AppTestBase;
import shang.biz.shang.R;
import shang.biz.shang.model.Login;
import shang.biz.shang.util.HandlerName;
import shang.biz.shang.util.SharePreUtil;

public class LoginActivityTest extends AppTestBase {
    /**
     * Shared platform object; tests import account data into its db to make it authorised, and
     * read it back to check logout.
     */
    private final Platform wechat = ShareSDK.getPlatform(Wechat.NAME);

    @Before
    public void noWechatAccount() {
        wechat.removeAccount(false);
    }

    private LoginActivity launch() {
        // A launcher main intent, as when the app is started from the home screen.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(LoginActivity.class, main).setup().get();
    }

    private void type(LoginActivity a, String loginId, String psw) {
        ((EditText) a.findViewById(R.id.EditText_login_id)).setText(loginId);
        ((EditText) a.findViewById(R.id.EditText_login_psw)).setText(psw);
        // Field validation runs on this click, so empty fields get an error before any request is
        // sent.
        a.findViewById(R.id.login).performClick();
    }

    private Intent started(LoginActivity a) throws Exception {
        // The login answer arrives asynchronously, so this waits for a started activity and then
        // requires it to be MainActivity.
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void loginWithPasswordOrWechatStoresTheUserAndOpensMain() throws Exception {
        SharePreUtil pre = SharePreUtil.getInstance(app);
        LoginActivity a = launch();
        type(a, "alice", "secret1");
        Login login = started(a).getParcelableExtra("LOGIN");
        assertEquals("1", login.getUser_id());
        assertEquals("1", pre.getUserId());
        assertEquals(login.getServer_token(), pre.getServerToken());
        // The stored token must be non-empty and equal the one in the parcel, so both paths hold
        // the same session.
        assertFalse(pre.getServerToken().isEmpty());
        assertEquals("Alice", pre.getNickName());

        // Importing a unionid, nickname and icon authorises the platform; the server must then
        // hold an account keyed "wx_" plus the unionid, carrying that nickname and icon.
        wechat.getDb().importData("{\"unionid\":\"u-42\",\"nickname\":\"Wei\",\"icon\":\"http://img/w.png\"}");
        a = launch();
        a.findViewById(R.id.wechat_login).performClick();
        login = started(a).getParcelableExtra("LOGIN");
        Map<String, String> account = server.account("wx_u-42");
        assertEquals("Wei", account.get("nice_name"));
        assertEquals("http://img/w.png", account.get("avatar"));
        assertEquals(account.get("user_id"), login.getUser_id());
        assertEquals(account.get("user_id"), pre.getUserId());
        assertEquals("Wei", pre.getNickName());
        assertEquals(login.getServer_token(), pre.getServerToken());
    }

    @Test
    public void wrongPasswordEmptyFieldOrNoWechatAccountStayOnLogin() throws Exception {
        LoginActivity a = launch();
        type(a, "", "secret1");
        EditText loginId = a.findViewById(R.id.EditText_login_id);
        assertEquals(a.getString(R.string.error_field_required), loginId.getError().toString());
        // An empty login id gets the required-field error and the focus, and no request is made.
        assertTrue(loginId.hasFocus());

        type(a, "alice", "wrong");
        waitUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("用户名密码不正确", ShadowToast.getTextOfLatestToast());
        // Exactly one toast, so the wrong password is reported once and no other path adds a
        // message.
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(shadowOf(a).getNextStartedActivity());
        // A failed login must leave no user id stored.
        assertEquals("", SharePreUtil.getInstance(app).getUserId());

        // The @Before step removed the account, so authorisation fails with a toast and the login
        // screen stays open.
        a.findViewById(R.id.wechat_login).performClick();
        waitUntil(() -> "授权失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }

    @Test
    public void staleTokenAnswer111LogsOutToTheLoginScreen() throws Exception {
        // Only a unionid is imported, which is enough to make the platform authorised so the
        // logout can later be seen to clear it.
        wechat.getDb().importData("{\"unionid\":\"u-7\"}");
        LoginActivity login = launch();
        type(login, "alice", "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started(login)).setup().get();
        AtomicBoolean otherPhone = new AtomicBoolean();
        // A second login for the same account, outside the main screen, gets a new token from the
        // server; the main screen keeps the older one.
        main.httpRequestMethod.login("alice", "secret1", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int status, Header[] headers, JSONObject response) {
                otherPhone.set(true);
            }
        });
        waitUntil(otherPhone::get);

        // The favorite request uses the stale token, and the app must return to login with
        // CLEAR_TOP and a toast. It must also clear the stored id and token and drop the Wechat
        // authorisation, and no favorite may be recorded.
        main.doCallback(HandlerName.doFavorite, "1");
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent back = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals("token失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("", main.sharePreUtil.getUserId());
        assertEquals("", main.sharePreUtil.getServerToken());
        assertFalse(wechat.isAuthValid());
        assertFalse(server.isFavorite("1", "1"));
    }
}
