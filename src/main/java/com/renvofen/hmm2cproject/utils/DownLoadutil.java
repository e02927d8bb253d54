/*
 * Downloads files through the system DownloadManager into the app's own external Downloads folder,
 * with the file name guessed from the URL. The APK path enqueues the download and then registers a
 * receiver on the application context. The receiver waits for the completion broadcast carrying
 * this download's id, unregisters itself and opens the installer on the downloaded file. The plain
 * download only enqueues, and its completion shows only in the notification.
 */
package com.renvofen.hmm2cproject.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;

import com.renvofen.hmm2cproject.R;

/**
 * 通过系统下载管理器下载文件：安装包下载完成后打开安装界面
 */
public class DownLoadutil {

    private static final String APK_MIME = "application/vnd.android.package-archive";

    /**
     * 下载新版本安装包，完成后调起安装
     */
    public static void startApkDownLoad(Context context, String url) {
        // The receiver is registered and unregistered on this same application context, so it is
        // not tied to the calling activity's lifecycle.
        Context app = context.getApplicationContext();
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(app.getString(R.string.app_name));
        request.setMimeType(APK_MIME);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Passing the MIME type lets guessFileName pick the extension when the URL path has none.
        request.setDestinationInExternalFilesDir(app, Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, null, APK_MIME));
        // The completion broadcast also arrives for other downloads, such as those from
        // startDownLoad, so this id is what the receiver matches on.
        long id = manager.enqueue(request);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // A broadcast without the extra yields -1, which matches no enqueued id, so it is
                // ignored.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != id) {
                    return;
                }
                // The receiver unregisters only once its own id has arrived, so it fires once and
                // survives unrelated completions.
                app.unregisterReceiver(this);
                // This is null when the download did not succeed, and then the installer is not
                // opened.
                Uri apk = manager.getUriForDownloadedFile(id);
                if (apk == null) {
                    return;
                }
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(apk, APK_MIME);
                // NEW_TASK is needed because the start comes from a non-activity context, and the
                // read grant lets the installer open the content URI.
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                app.startActivity(install);
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * 下载网页中的文件，以 title 作为下载通知的标题
     */
    public static void startDownLoad(Context context, String url, String title) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // With no MIME type, the extension comes only from the URL.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, null, null));
        manager.enqueue(request);
    }
}
