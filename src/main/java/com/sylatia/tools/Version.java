package com.sylatia.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.sylatia.BuildConfig;
import com.sylatia.model.business.ApkInfo;
import com.sylatia.util.TShow;

/**
 * The update offer for the latest version the server knows.
 */
public class Version {

    /**
     * A newer build than this one is offered in a dialog whose update button opens its download
     * address. Otherwise only a check made by hand says this is the newest version.
     */
    public static void showUpdateDialog(final Activity activity, final ApkInfo apkInfo, boolean byHand) {
        if (apkInfo == null || apkInfo.getVersionCode() <= BuildConfig.VERSION_CODE) {
            if (byHand) {
                TShow.shortTime(activity, "已是最新版本");
            }
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        String changelog = apkInfo.getChangelog() == null ? "" : apkInfo.getChangelog();
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + apkInfo.getVersionName())
                .setMessage(changelog)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (apkInfo.getDownloadUrl() != null) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkInfo.getDownloadUrl())));
                        }
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }
}
