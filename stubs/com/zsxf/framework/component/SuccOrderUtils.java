// Stand-in for the zsxf app framework's recent-orders ticker: asks the stand-in server for the app's paid orders
// and, when there are any, fills the ViewFlipper with one line per order, shows it and starts flipping.
package com.zsxf.framework.component;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqOrderBean;
import com.zsxf.framework.server.StubServer;

import okhttp3.Call;

public class SuccOrderUtils {

    public static void getSuccOrderList(ReqOrderBean req, Context context, ViewFlipper flipper) {
        StubServer.send(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("SuccOrderUtils", "orders failed " + e);
            }

            @Override
            public void onResponse(String response, int id) {
                JsonObject reply = JsonParser.parseString(response).getAsJsonObject();
                if (!"0".equals(reply.get("code").getAsString()) || reply.getAsJsonArray("rows").size() == 0) {
                    return;
                }
                flipper.removeAllViews();
                for (JsonElement row : reply.getAsJsonArray("rows")) {
                    JsonObject order = row.getAsJsonObject();
                    TextView line = new TextView(context);
                    line.setText(order.get("userName").getAsString() + " 开通了" + order.get("productName").getAsString());
                    line.setTextSize(12);
                    line.setTextColor(Color.parseColor("#666666"));
                    line.setGravity(Gravity.CENTER_VERTICAL);
                    line.setSingleLine(true);
                    flipper.addView(line);
                }
                flipper.setVisibility(View.VISIBLE);
                flipper.setFlipInterval(3000);
                flipper.startFlipping();
            }
        }, () -> StubServer.paidOrders(req));
    }
}
