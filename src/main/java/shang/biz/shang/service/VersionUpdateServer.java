/*
 * Downloads an update package in a started service and then offers it for installation.
 * onStartCommand reads the download URL and app name from the intent and passes them to
 * downApkFile. That method either opens an already saved package in the installer or downloads
 * into a temp file through the shared HttpRequestMethod. The download callbacks never touch the
 * notification directly: they post DOWN_LOADING, DOWN_SUCCESS or DOWN_ERROR messages to mHandler,
 * which edits the RemoteViews and builder that createNotification set up when the request started.
 * Every notify call uses the same id, so one notification entry is replaced in place, and the
 * service stops itself after success, failure or an early exit.
 */
package shang.biz.shang.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.loopj.android.http.FileAsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;

import shang.biz.shang.R;
import shang.biz.shang.http.HttpRequestMethod;
import shang.biz.shang.util.AppTool;
import shang.biz.shang.util.Constants;
import shang.biz.shang.util.FileUtil;

public class VersionUpdateServer extends Service {
    /**
     * Message codes for mHandler; only the what field tells them apart.
     */
    private static final int DOWN_ERROR = 0;
    private static final int DOWN_SUCCESS = 1;
    private static final int DOWN_LOADING = 2;
    private String down_url;
    private NotificationManager notificationManager;
    private Notification notification;
    private PendingIntent pendingIntent;
    private RemoteViews contentView;
    /**
     * Last percent pushed to the notification, used to throttle progress updates.
     */
    private long lastDownProgress;
    private String app_name;
    private Intent updateIntent;
    Notification.Builder builder;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        down_url = intent.getStringExtra("down_url");
        // app_name is kept in a field because it later names the saved package file and the
        // notification title.
        app_name = intent.getStringExtra("app_name");
        downApkFile(down_url);
        // restarted after the process is killed, with this download's intent again
        return START_REDELIVER_INTENT;
    }

    public void downApkFile(String down_url) {
        // A null or empty URL leaves nothing to download, so the service ends at once.
        if (TextUtils.isEmpty(down_url)) {
            stopSelf();
            return;
        }
        if (AppTool.checkSdCard()) {
            File fileSD = new File(FileUtil.getSDPath() + Constants.ShangFile);
            if (!fileSD.exists()) {
                fileSD.mkdirs();
            }

            // Final package path, named from app_name, so a finished download for the same name is
            // found here on the next start.
            final File apkSaveFile = new File(FileUtil.getSDPath() + Constants.ShangFile + app_name + ".apk");
            // A package already saved under this name goes straight to the installer instead of
            // being downloaded again.
            if (apkSaveFile.exists()) {
                Uri uri = Uri.fromFile(apkSaveFile);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                // NEW_TASK is needed because the activity is started from a service context, not
                // from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                stopSelf();
            } else {
                // The download goes into a fixed temp.apk first and is renamed only on success, so
                // a partial download never sits under the final name.
                File apkTempFile = new File(FileUtil.getSDPath() + Constants.ShangFile + "temp.apk");
                try {
                    if (!apkTempFile.exists()) {
                        apkTempFile.createNewFile();
                    }
                    HttpRequestMethod httpRequestMethod = HttpRequestMethod.getInstance(this);
                    httpRequestMethod.fileDownload(down_url, new FileAsyncHttpResponseHandler(apkTempFile) {
                        @Override
                        public void onCancel() {
                            super.onCancel();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();

                        }

                        @Override
                        public void onProgress(long bytesWritten, long totalSize) {
                            super.onProgress(bytesWritten, totalSize);
                            // Integer percent; for example 300 of 1200 bytes gives 100*300/1200 =
                            // 25.
                            int percent = (int) (100L * bytesWritten / totalSize);
                            // Only a jump of more than three points posts a message: with
                            // lastDownProgress at 0, 3% is skipped and 4% is sent, which limits
                            // notify calls.
                            if (percent - lastDownProgress > 3L) {
                                Message msg = new Message();
                                msg.what = DOWN_LOADING;
                                msg.arg1 = percent;
                                mHandler.sendMessage(msg);
                                lastDownProgress = percent;
                            }
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                            // The notification is built when the request starts, before any
                            // handler message can arrive, because mHandler reads contentView,
                            // builder and notification.
                            createNotification();
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, File file) {
                            // Moving the temp file to the final name is what lets a later start
                            // skip the download.
                            file.renameTo(apkSaveFile);
                            //下载完成
                            Message msg = mHandler.obtainMessage();
                            msg.what = DOWN_SUCCESS;
                            msg.obj = apkSaveFile;
                            mHandler.sendMessage(msg);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                            // The partial temp file is removed so a later attempt starts from an
                            // empty file.
                            if (file != null && file.exists()) {
                                file.delete();
                            }
                            Message msg = new Message();
                            msg.what = DOWN_ERROR;
                            mHandler.sendMessage(msg);
                        }

                    });
                } catch (IOException e) {
                    // If the temp file cannot be created, no request is sent and the service ends.
                    e.printStackTrace();
                    stopSelf();
                }
            }
        } else {
            Toast.makeText(getApplicationContext(), "未检测到SD卡", Toast.LENGTH_LONG).show();
            stopSelf();
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread
     * creating the service, Android's main thread, where all notification edits then run.
     */
    final Handler mHandler = new Handler() {
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @SuppressWarnings("deprecation")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_ERROR:
                    // 更新通知栏
                    contentView.setTextViewText(R.id.notificationTitle, "下载失败");
                    // The content intent is cleared so tapping the failed entry opens nothing, and
                    // FLAG_AUTO_CANCEL replaces the ongoing flag so the user can dismiss it.
                    builder.setContentIntent(null).setContent(contentView).setWhen(System.currentTimeMillis());
                    notification = builder.build();
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    notificationManager.notify(R.layout.item_notification_update, notification);
                    stopSelf();
                    break;
                case DOWN_SUCCESS:
                    Uri uri = Uri.fromFile((File) msg.obj);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    // Tapping the finished notification opens the saved package with the
                    // package-archive type, which hands it to the system installer.
                    pendingIntent = PendingIntent.getActivity(VersionUpdateServer.this, 0, intent, 0);
                    // 更新通知栏
                    contentView.setTextViewText(R.id.notificationTitle, "下载完成");
                    builder.setContentIntent(pendingIntent).setContent(contentView).setWhen(System.currentTimeMillis());
                    notification = builder.build();
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    notificationManager.notify(R.layout.item_notification_update, notification);
                    stopSelf();
                    break;
                case DOWN_LOADING:
                    contentView.setTextViewText(R.id.notificationPercent, msg.arg1 + "%");
                    contentView.setProgressBar(R.id.notificationProgress, 100, msg.arg1, false);
                    // Progress reuses the existing notification object rather than rebuilding it,
                    // and reposts it under the same id.
                    notification.contentView = contentView;
                    notificationManager.notify(R.layout.item_notification_update, notification);
                    break;
            }
        }

    };

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void createNotification() {
        // The layout resource id doubles as the notification id in every notify call of this
        // class.
        contentView = new RemoteViews(getPackageName(), R.layout.item_notification_update);
        contentView.setTextViewText(R.id.notificationTitle, app_name);
        contentView.setTextViewText(R.id.notificationPercent, "0%");
        contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);

        builder = new Notification.Builder(this);
        builder.setContent(contentView).setWhen(System.currentTimeMillis()).setSmallIcon(R.drawable.ic_launcher);
        notification = builder.build();
        // Marked ongoing during the download so the entry cannot be swiped away until the handler
        // swaps in the auto-cancel flag.
        notification.flags = Notification.FLAG_ONGOING_EVENT;

        notificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        notificationManager.notify(R.layout.item_notification_update, notification);
    }
}
