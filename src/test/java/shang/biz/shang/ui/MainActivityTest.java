/*
 * Tests the main screen's WebView and its JavaScript bridge, plus the PublicWebview window it
 * opens. The page URL carries the logged-in user's id and token. The page sends a JSON array of
 * messages to getDataFromJS on the "jsObject" interface, and each message is dispatched by its
 * handlerName. The app answers by loading a javascript: URL that calls
 * MAppJsBridge._handleMessageFromMapp, using the message's callbackId as responseId. Because of
 * this, most asserts idle the main looper and read the WebView's last loaded URL. Handlers are
 * checked through the dialogs they open, the server records they leave and the activities they
 * start.
 */
package shang.biz.shang.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import shang.biz.shang.AppTestBase;
import shang.biz.shang.R;
import shang.biz.shang.util.Constants;
import shang.biz.shang.util.SharePreUtil;
import shang.biz.shang.util.WebViewUtil;

public class MainActivityTest extends AppTestBase {
    /**
     * Kept in a field so a test can drive the lifecycle of the same activity later, as the
     * favorite test does from pause back to resume.
     */
    private ActivityController<MainActivity> main;

    private MainActivity loginAndOpenMain() throws Exception {
        // logIn gives the intent the login screen started, so the main screen gets the same extras
        // as after a real login.
        main = Robolectric.buildActivity(MainActivity.class, logIn("alice", "secret1")).setup();
        return main.get();
    }

    private static WebView webView(Activity a) {
        return (WebView) a.findViewById(R.id.webView);
    }

    private static void send(Activity a, String json) {
        ((WebViewUtil.JSInterface) shadowOf(webView(a)).getJavascriptInterface("jsObject")).getDataFromJS(json);
    }

    private static String pageUrl(Activity a) {
        // Answers to the page are posted to the main looper, so without idling the URL read would
        // still be the previous one.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView(a)).getLastLoadedUrl();
    }

    private static void waitForPage(Activity a, String part) throws Exception {
        waitUntil(() -> pageUrl(a).contains(part));
    }

    private static AlertDialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        // The cast requires the support-library AlertDialog; any other latest dialog makes it
        // throw.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void mainScreenLoadsThePageOfTheLoggedInUserAndReportsLoading() throws Exception {
        MainActivity a = loginAndOpenMain();
        String token = SharePreUtil.getInstance(app).getServerToken();
        // The token is 32 characters long and is put into the page URL after the user id.
        assertEquals(32, token.length());
        assertEquals("https://api.example/?user_id=1&token=" + token, pageUrl(a));

        WebView web = webView(a);
        // The client callbacks are invoked by hand. Page start plus progress 40 must show the
        // loading view and the bar at 40, and page finish must hide both.
        shadowOf(web).getWebViewClient().onPageStarted(web, "x", null);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, a.loadingView.getVisibility());
        assertEquals(View.VISIBLE, a.mProgressBar.getVisibility());
        assertEquals(40, a.mProgressBar.getProgress());
        shadowOf(web).getWebViewClient().onPageFinished(web, "x");
        assertEquals(View.GONE, a.loadingView.getVisibility());
        assertEquals(View.GONE, a.mProgressBar.getVisibility());

        // The two menu items open the profile screen and the about screen.
        shadowOf(a).clickMenuItem(R.id.action_user_info);
        assertEquals(ModifyUserInfoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        shadowOf(a).clickMenuItem(R.id.action_about);
        assertEquals(AboutActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bridgeHandsPageMessagesToTheirHandlers() throws Exception {
        MainActivity a = loginAndOpenMain();
        // MAppInfo answers with cb_1 as responseId and reports the platform and the version name
        // 1.2.
        send(a, "[{\"handlerName\":\"MAppInfo\",\"callbackId\":\"cb_1\"}]");
        String answer = pageUrl(a);
        assertTrue(answer, answer.startsWith("javascript:MAppJsBridge._handleMessageFromMapp("));
        assertTrue(answer, answer.contains("\"responseId\":\"cb_1\"") && answer.contains("\"platform\":\"android\"")
                && answer.contains("\"version\":\"1.2\""));

        // NewWindow opens PublicWebview with the url and title from the data as extras.
        send(a, "[{\"handlerName\":\"NewWindow\",\"data\":{\"url\":\"http://page.example/reg\",\"title\":\"注册\"}}]");
        Intent window = shadowOf(a).getNextStartedActivity();
        assertEquals(PublicWebview.class.getName(), window.getComponent().getClassName());
        assertEquals("http://page.example/reg", window.getStringExtra(Constants.Extra_REQUEST_URL));
        assertEquals("注册", window.getStringExtra(Constants.Extra_REQUEST_TITLE));

        // A message with responseId instead of handlerName answers a call the app made; it is
        // logged under the doWebCallBack tag as id, colon, result.
        send(a, "[{\"responseId\":\"cb_9\",\"responseData\":{\"result\":\"ok\"}}]");
        assertEquals("cb_9:ok", ShadowLog.getLogsForTag("doWebCallBack").get(0).msg);
    }

    @Test
    public void alertAnswersTrueOrFalseAlsoWhenThePageCallsFromItsOwnThread() throws Exception {
        MainActivity a = loginAndOpenMain();
        // The message is sent from another thread and joined before the dialog is used. dialog()
        // then idles the main looper, so the dialog must be shown from there.
        Thread bridge = new Thread(() -> send(a, "[{\"handlerName\":\"doAlert\",\"callbackId\":\"cb_a\",\"data\":{\"title\":\"Hi\"}}]"));
        bridge.start();
        bridge.join();
        // The positive button answers the page with the string "true", and the negative one below
        // answers "false".
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForPage(a, "\"responseId\":\"cb_a\"");
        assertTrue(pageUrl(a).contains("\"data\":\"true\""));

        send(a, "[{\"handlerName\":\"doAlert\",\"callbackId\":\"cb_b\",\"data\":{\"title\":\"Go?\",\"btntxt\":\"去\"}}]");
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitForPage(a, "\"responseId\":\"cb_b\"");
        assertTrue(pageUrl(a).contains("\"data\":\"false\""));
    }

    @Test
    public void contentActionsReachTheServerAndThePage() throws Exception {
        MainActivity a = loginAndOpenMain();
        // Favoriting content 1 must be recorded on the server for user 1, and the page gets an
        // answer of dataType Favorite.
        send(a, "[{\"handlerName\":\"doFavorite\",\"data\":\"1\"}]");
        waitForPage(a, "\"dataType\":\"Favorite\"");
        assertTrue(server.isFavorite("1", "1"));
        assertTrue(pageUrl(a).startsWith("javascript:MAppJsBridge._handleMessageFromMapp("));
        // A full pause, stop, restart and resume cycle must push a UserStatus message to the page.
        main.pause().stop().restart().start().resume();
        waitForPage(a, "\"dataType\":\"UserStatus\"");

        send(a, "[{\"handlerName\":\"doPraise\",\"data\":\"2\"}]");
        // The praise request is asynchronous, so this waits until the server holds one, carrying
        // content id 2.
        waitUntil(() -> server.praises().size() == 1);
        assertEquals("2", server.praises().get(0).get("content_id"));

        send(a, "[{\"handlerName\":\"doShare\",\"data\":\"1\"}]");
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // Share opens a chooser list; item 0 must share to the Wechat friends platform with the
        // content's share URL and image URL.
        dialog().getListView().performItemClick(null, 0, 0);
        Map<String, Object> shared = ShareSDK.getPlatform(Wechat.NAME).getLastShare();
        assertEquals("http://share.example/content/1", shared.get("url"));
        assertEquals("http://share.example/images/1.jpg", shared.get("imageUrl"));

        send(a, "[{\"handlerName\":\"doComment\",\"data\":\"1\"}]");
        Dialog comment = dialog();
        assertTrue(comment != null && comment.isShowing());
        ((AlertDialog) comment).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "评论不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.comments().isEmpty());

        // Report passes obj_id as a string and obj_type as a number; the server must record one
        // report for obj_id 1.
        send(a, "[{\"handlerName\":\"doReport\",\"data\":{\"obj_id\":\"1\",\"obj_type\":1}}]");
        waitUntil(() -> server.reports().size() == 1);
        assertEquals("1", server.reports().get(0).get("obj_id"));

        send(a, "[{\"handlerName\":\"userLogout\"}]");
        // Logout is checked without waiting: the login screen starts and the stored user id is
        // cleared right away.
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", SharePreUtil.getInstance(app).getUserId());
    }

    @Test
    public void publicWebviewRegistersAndOpensContentInMain() throws Exception {
        MainActivity a = loginAndOpenMain();
        send(a, "[{\"handlerName\":\"NewWindow\",\"data\":{\"url\":\"http://page.example/reg\",\"title\":\"注册\"}}]");
        Intent window = shadowOf(a).getNextStartedActivity();
        PublicWebview reg = Robolectric.buildActivity(PublicWebview.class, window).setup().get();
        // PublicWebview takes its title from the extra and appends the user id and token
        // parameters to the given URL.
        assertEquals("注册", reg.getSupportActionBar().getTitle());
        assertTrue(pageUrl(reg).startsWith("http://page.example/reg?user_id=1&token="));
        // registerSuccess must finish the window with RESULT_OK and return the new login id under
        // "loginId".
        send(reg, "[{\"handlerName\":\"registerSuccess\",\"data\":\"carol\"}]");
        assertTrue(reg.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
        assertEquals("carol", shadowOf(reg).getResultIntent().getStringExtra("loginId"));

        // A second window built from the same intent: openContent must return to the main screen
        // with CLEAR_TOP. The main screen then loads the base URL plus the user parameters and
        // contentid 2.
        PublicWebview page = Robolectric.buildActivity(PublicWebview.class, window).setup().get();
        send(page, "[{\"handlerName\":\"openContent\",\"data\":\"2\"}]");
        Intent back = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals(Constants.BASEURL + a.getUserIdTokenParams() + "&contentid=2", pageUrl(a));
    }

    @Test
    public void addImageUploadsThePickedPictureAndAnswersThePageWithItsStoredName() throws Exception {
        MainActivity a = loginAndOpenMain();
        String before = pageUrl(a);
        send(a, "[{\"handlerName\":\"addImage\",\"callbackId\":\"cb_x\"}]");
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // addImage starts a picker for result with request code 10607; a cancelled result must
        // leave the page URL unchanged, with no answer sent.
        assertEquals(10607, pick.requestCode);
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertEquals(before, pageUrl(a));

        // A real file is written because the picked path is read and uploaded.
        File picture = new File(app.getFilesDir(), "pic.jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3, 4});
        send(a, "[{\"handlerName\":\"addImage\",\"callbackId\":\"cb_i\"}]");
        // The picker result carries the chosen paths as a string list extra named "data".
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("data", new ArrayList<>(List.of(picture.getPath()))));
        waitForPage(a, "\"responseId\":\"cb_i\"");
        // The answer's "file" field holds the stored name ending in .jpg, and the server's bytes
        // under that name must equal the four bytes written.
        Matcher stored = Pattern.compile("\"file\":\"([^\"]+\\.jpg)\"").matcher(pageUrl(a));
        assertTrue(pageUrl(a), stored.find() && pageUrl(a).startsWith("javascript:MAppJsBridge._handleMessageFromMapp("));
        assertArrayEquals(new byte[]{1, 2, 3, 4}, server.storedFile(stored.group(1)));
    }

    @Test
    public void imageMenuSharesThePictureOfTheArticle() throws Exception {
        MainActivity a = loginAndOpenMain();
        send(a, "[{\"handlerName\":\"doImageMenu\",\"data\":{\"image_url\":\"http://page.example/img/7.png\"}}]");
        // Item 1 of the image menu must share the image URL from the data to the WechatMoments
        // platform.
        dialog().getListView().performItemClick(null, 1, 1);
        assertEquals("http://page.example/img/7.png", ShareSDK.getPlatform(WechatMoments.NAME).getLastShare().get("imageUrl"));
    }

    @Test
    public void publishSuccessShowsThePublishedContent() throws Exception {
        MainActivity a = loginAndOpenMain();
        // publishSuccess loads the main page for the published content id.
        send(a, "[{\"handlerName\":\"publishSuccess\",\"data\":\"2\"}]");
        assertEquals(Constants.BASEURL + a.getUserIdTokenParams() + "&contentid=2", pageUrl(a));
    }
}
