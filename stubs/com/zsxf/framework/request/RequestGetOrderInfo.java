// Stand-in for the zsxf app framework: creates an order for a product (answered by the stand-in server).
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqOrderBean;
import com.zsxf.framework.server.StubServer;

public class RequestGetOrderInfo {

    public static void getData(ReqOrderBean req, StringCallback callback) {
        StubServer.send(callback, () -> StubServer.order(req));
    }
}
