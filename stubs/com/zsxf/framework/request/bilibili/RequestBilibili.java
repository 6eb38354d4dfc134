// Stand-in for the zsxf app framework: resolves a bilibili page link to its stream url from the stand-in server's data.
package com.zsxf.framework.request.bilibili;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.zsxf.framework.server.StubServer;

public class RequestBilibili {

    public static void getPlayUrl(String sourceLink, BilibiliCallBackListener listener) {
        String stream = StubServer.bilibiliStream(sourceLink);
        JsonObject reply = new JsonObject();
        reply.addProperty("code", "0");
        reply.addProperty("data", stream);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (stream == null) {
                listener.fail("no stream for " + sourceLink);
            } else {
                listener.success(reply.toString());
            }
        });
    }
}
