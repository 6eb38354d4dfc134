// Stand-in for the zsxf app framework: asks for the user's entitlement for a product code (answered by the stand-in server).
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqUserFuction;
import com.zsxf.framework.server.StubServer;

public class RequestUserFuction {

    public static void getUserFunction(ReqUserFuction req, StringCallback callback) {
        StubServer.send(callback, () -> StubServer.userFunction(req));
    }
}
