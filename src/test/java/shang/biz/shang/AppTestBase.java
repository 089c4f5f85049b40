package shang.biz.shang;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import shang.biz.shang.http.HttpClient;
import shang.biz.shang.http.HttpRequestMethod;
import shang.biz.shang.ui.LoginActivity;
import shang.biz.shang.util.SharePreUtil;
import shang.biz.shang.util.ShareUtil;
import stubserver.AppServer;

/** Robolectric tests against the server replacement (stubs/server), a fresh one per test class. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static AppServer server;
    protected Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.start();
        System.setProperty(HttpClient.SERVER_URL_PROPERTY, server.baseUrl());
        System.setProperty(HttpClient.FILE_URL_PROPERTY, server.rootUrl() + "/files/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void freshApp() {
        app = RuntimeEnvironment.getApplication();
        // the app's singletons keep the context they were first given: one per test
        ReflectionHelpers.setStaticField(SharePreUtil.class, "mPreferenceUtil", null);
        ReflectionHelpers.setStaticField(HttpRequestMethod.class, "request", null);
        ReflectionHelpers.setStaticField(ShareUtil.class, "mShareUtil", null);
    }

    /** Logs in through the login screen, as a user does; answers the intent of the screen it opened. */
    protected static Intent logIn(String loginId, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.EditText_login_id)).setText(loginId);
        ((EditText) login.findViewById(R.id.EditText_login_psw)).setText(password);
        login.findViewById(R.id.login).performClick();
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Runs the main looper until the condition holds; answers of the server arrive through it. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.nanoTime() + 10_000_000_000L;
        while (!condition.call()) {
            assertTrue("timed out", System.nanoTime() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
