// Stand-in for the zsxf app framework's Alipay payment: answers unpaid ("6001") unless a test made
// PayStandIn pay; notifyOrder tells the stand-in server that an order is paid.
package com.zsxf.framework.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.RechageBean;
import com.zsxf.framework.bean.resp.RespOrderBean;
import com.zsxf.framework.pay.PayStandIn;
import com.zsxf.framework.server.StubServer;

import okhttp3.Call;

public class AlipayUtils {
    private final NotifyListener listener;

    public AlipayUtils(Activity activity, NotifyListener listener) {
        this.listener = listener;
    }

    public void startPay(RespOrderBean order, RechageBean product) {
        boolean paid = PayStandIn.isPaid() && order != null && order.getData() != null;
        // No Alipay SDK call happens and the activity is unused; the listener just gets Alipay's
        // success code 9000 or user-cancel code 6001.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (paid) {
                listener.success("resultStatus=9000");
            } else {
                listener.error("resultStatus=6001");
            }
        });
    }

    public static void notifyOrder(String prepayid) {
        StubServer.send(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("AlipayUtils", "notifyOrder " + e);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("AlipayUtils", "notifyOrder " + response);
            }
        }, () -> StubServer.notifyOrder(prepayid));
    }
}
