/*
 * Tests the version check and update download against the test server. The about screen shows the
 * installed version 1.2, and the server's advertised client version decides whether an offer
 * dialog appears. That offer can come from a click on the about screen's update control, or from
 * simply launching the main screen. Confirming the offer starts VersionUpdateServer with the file
 * URL and version name as extras. The last two tests call that service directly to check the
 * notification, the stored bytes, the install intent, the failure path and the case without
 * external storage.
 */
package shang.biz.shang.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import shang.biz.shang.AppTestBase;
import shang.biz.shang.R;
import shang.biz.shang.service.VersionUpdateServer;
import shang.biz.shang.util.Constants;
import shang.biz.shang.util.FileUtil;

public class AboutActivityTest extends AppTestBase {
    /**
     * MIME type that every install intent is checked against, so the system treats the downloaded
     * file as a package to install.
     */
    static final String APK = "application/vnd.android.package-archive";

    /**
     * setup() runs create, start and resume, so the views and click listeners of the about screen
     * exist when this returns.
     */
    AboutActivity about() {
        return Robolectric.buildActivity(AboutActivity.class).setup().get();
    }

    AlertDialog offer() throws Exception {
        // ProgressDialog is an AlertDialog subclass, so it is excluded here; otherwise a progress
        // dialog shown during the check could be taken for the offer.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本1.3，是否下载更新?", shadowOf(d).getMessage().toString());
        return d;
    }

    void confirmStartsDownload(AlertDialog d) {
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click posted, so the dismissal and the service
        // start are done before the asserts read them.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(VersionUpdateServer.class.getName(), service.getComponent().getClassName());
        assertEquals(server.rootUrl() + "/files/1.3.apk", service.getStringExtra("down_url"));
        assertEquals("1.3", service.getStringExtra("app_name"));
    }

    /**
     * Runs before every test so storage counts as mounted; the last test removes it on purpose to
     * reach the no-card branch.
     */
    @Before
    public void sdCard() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Builds the service with the same two extras the confirm path sends and calls onStartCommand
     * directly, with flags 0 and start id 1, returning its start mode.
     */
    int download(String url) {
        Intent i = new Intent(app, VersionUpdateServer.class).putExtra("down_url", url).putExtra("app_name", "1.3");
        return Robolectric.buildService(VersionUpdateServer.class, i).create().get().onStartCommand(i, 0, 1);
    }

    Notification shown() {
        // The layout resource id is used as the notification id in this lookup; it returns null
        // until the service has posted something.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(R.layout.item_notification_update);
    }

    String text(int id) {
        // The notification carries RemoteViews, not views, so they are applied into a throwaway
        // FrameLayout to read a text view by id.
        return ((TextView) shown().contentView.apply(app, new FrameLayout(app)).findViewById(id)).getText().toString();
    }

    File apk() {
        // Where the service must save the version 1.3 file: the SD path, then the app folder
        // constant, then the file name.
        return new File(FileUtil.getSDPath() + Constants.ShangFile + "1.3.apk");
    }

    @Test
    public void aboutShowsManifestVersion() {
        AboutActivity a = about();
        assertEquals("1.2", ((TextView) a.findViewById(R.id.current_ver)).getText().toString());
        assertEquals("版本:1.2", ((TextView) a.findViewById(R.id.versionName)).getText().toString());
    }

    @Test
    public void updateOffersNewerVersionAndConfirmStartsDownload() throws Exception {
        // Version code 3 named 1.3 is newer than the installed 1.2, so an offer is expected.
        server.setClientVersion(3, "1.3");
        about().findViewById(R.id.update).performClick();
        confirmStartsDownload(offer());
    }

    @Test
    public void mainActivityQuietlyOffersNewerVersion() throws Exception {
        server.setClientVersion(3, "1.3");
        // No click here: launching the main screen alone must lead to the same offer dialog.
        Robolectric.buildActivity(MainActivity.class).setup();
        confirmStartsDownload(offer());
    }

    @Test
    public void sameVersionSaysLatestOnAboutAndNothingOnMain() throws Exception {
        // Same code and name as installed, so the about screen should answer with the
        // latest-version toast and the main screen with nothing.
        server.setClientVersion(2, "1.2");
        Robolectric.buildActivity(MainActivity.class).setup();
        about().findViewById(R.id.update).performClick();
        waitUntil(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // One dialog in total across both screens; an offer from either screen would raise the
        // count.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void serviceDownloadsApkWithProgressAndOffersInstall() throws Exception {
        server.setClientVersion(3, "1.3");
        // a killed download starts again with its own intent
        assertEquals(Service.START_REDELIVER_INTENT, download(server.rootUrl() + "/files/1.3.apk"));
        // Waits for the completion title, since the download runs asynchronously after
        // onStartCommand returns.
        waitUntil(() -> shown() != null && "下载完成".equals(text(R.id.notificationTitle)));
        // The percent text must have moved off 0%, which shows progress updates reached the
        // notification.
        assertNotEquals("0%", text(R.id.notificationPercent));
        assertArrayEquals(server.storedFile("1.3.apk"), Files.readAllBytes(apk().toPath()));
        // Tapping the finished notification fires a view intent with the package type.
        Intent install = shadowOf(shown().contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(APK, install.getType());
    }

    @Test
    public void serviceFailsOnMissingFileInstallsExistingApkAndNeedsSdCard() throws Exception {
        // The server has no such file: the notification must end on the failure title and no file
        // may be left at the target path.
        download(server.rootUrl() + "/files/none.apk");
        waitUntil(() -> shown() != null && "下载失败".equals(text(R.id.notificationTitle)));
        assertFalse(apk().exists());

        // An existing file at the target path, even an empty one, makes the service skip the
        // download and start the install activity directly with a file URI.
        apk().createNewFile();
        download(server.rootUrl() + "/files/1.3.apk");
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(APK, install.getType());
        assertEquals(Uri.fromFile(apk()), install.getData());

        // With storage removed the service only shows a toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        download(server.rootUrl() + "/files/1.3.apk");
        assertEquals("未检测到SD卡", ShadowToast.getTextOfLatestToast());
    }
}
