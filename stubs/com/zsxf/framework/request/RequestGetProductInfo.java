// Stand-in for the zsxf app framework: asks for the products of a use type (answered by the stand-in server).
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqRechageBean;
import com.zsxf.framework.server.StubServer;

public class RequestGetProductInfo {

    public static void getData(ReqRechageBean req, StringCallback callback) {
        StubServer.send(callback, () -> StubServer.products(req));
    }
}
