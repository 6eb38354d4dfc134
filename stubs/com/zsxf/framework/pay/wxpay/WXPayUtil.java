// Stand-in for the zsxf app framework's WeChat SDK payment: answers with a "支付失败" toast, unless a test made
// PayStandIn pay; then the order is paid on the stand-in server and the toast says "支付成功".
package com.zsxf.framework.pay.wxpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;
import com.zsxf.framework.bean.RechageBean;
import com.zsxf.framework.bean.resp.RespOrderBean;
import com.zsxf.framework.pay.PayStandIn;
import com.zsxf.framework.server.StubServer;

public class WXPayUtil {

    public static void registerApp(Activity activity) {
        Log.d("WXPayUtil", "registerApp " + activity.getPackageName());
    }

    public static void startPay(RespOrderBean order, RechageBean product) {
        boolean paid = PayStandIn.isPaid() && order != null && order.getData() != null
                && StubServer.pay(order.getData().getOutTradeNo());
        new Handler(Looper.getMainLooper()).post(() ->
                Toast.makeText(Utils.getApp(), paid ? "支付成功" : "支付失败", Toast.LENGTH_SHORT).show());
    }
}
