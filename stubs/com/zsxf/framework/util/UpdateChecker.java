// Stand-in for the zsxf app framework's update check: asks the stand-in server for the app's newest version and
// shows a "发现新版本" dialog only when that version is newer than the request's appCode.
package com.zsxf.framework.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqVersion;
import com.zsxf.framework.server.StubServer;

import okhttp3.Call;

public class UpdateChecker {
    private final Activity activity;
    private final ReqVersion reqVersion;

    private UpdateChecker(Activity activity, ReqVersion reqVersion) {
        this.activity = activity;
        this.reqVersion = reqVersion;
    }

    public static UpdateChecker getInstance(Activity activity, ReqVersion reqVersion) {
        return new UpdateChecker(activity, reqVersion);
    }

    public void checkForUpdates() {
        StubServer.send(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("UpdateChecker", "check failed " + e);
            }

            @Override
            public void onResponse(String response, int id) {
                JsonObject reply = JsonParser.parseString(response).getAsJsonObject();
                if (!"0".equals(reply.get("code").getAsString()) || activity.isFinishing()) {
                    return;
                }
                JsonObject data = reply.getAsJsonObject("data");
                String version = data.get("version").getAsString();
                if (isNewer(version, reqVersion.getAppCode())) {
                    showDialog(version, data.has("note") ? data.get("note").getAsString() : "",
                            data.has("url") ? data.get("url").getAsString() : "");
                }
            }
        }, () -> StubServer.version(reqVersion));
    }

    private void showDialog(String version, String note, String url) {
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage("v" + version + "\n" + note)
                .setPositiveButton("立即更新", (dialog, which) -> {
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        Log.e("UpdateChecker", "no browser " + e);
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    /** Dotted numbers compared part by part, e.g. 1.10.0 is newer than 1.9.3; a missing part counts as 0. */
    static boolean isNewer(String version, String current) {
        String[] a = version == null ? new String[0] : version.split("\\.");
        String[] b = current == null ? new String[0] : current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? number(a[i]) : 0;
            int y = i < b.length ? number(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private static int number(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
