/*
 * Asks the server whether a newer build exists and, if so, offers to open the download link.
 * checkUpdate reads the installed versionCode and sends it through WebServiceImpl.checkVersion. On
 * success it parses the JSON reply, and its hasNew flag decides whether a NoticeDialog showing the
 * version name appears. Confirming opens the url with an ACTION_VIEW intent, and cancelling does
 * nothing.
 */
package com.dravevel.android.hainan.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.dravevel.android.hainan.dialog.NoticeDialog;
import com.dravevel.android.hainan.http.WebServiceImpl;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

/**
 * 版本检查:有新版本时提示下载
 */
public class VersionCheck {

    public static void checkUpdate(final Activity activity) {
        int versionCode;
        try {
            versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Without the app's own package info there is nothing to compare, so no request is
            // sent.
            return;
        }
        new WebServiceImpl().checkVersion(versionCode + "", new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                // Returning false declines any cached reply, so the server's answer is the one
                // that gets used.
                return false;
            }

            @Override
            public void onSuccess(String result) {
                LogUtil.e("版本检查--->" + result);
                try {
                    JSONObject json = new JSONObject(result);
                    // A missing hasNew, url or versionName throws a JSONException, which is caught
                    // below, so no dialog appears.
                    if (json.getBoolean("hasNew")) {
                        final String url = json.getString("url");
                        new NoticeDialog("发现新版本" + json.getString("versionName") + "，是否更新？", "取消", "更新", activity, new NoticeDialog.onHttpCallBack() {
                            @Override
                            public void onOKClick() {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            }

                            @Override
                            public void onCancleClick() {
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e(ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
