// Stand-in for the zsxf app framework: asks for the ads of an ad position (answered by the stand-in server).
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqGetAdListBean;
import com.zsxf.framework.server.StubServer;

public class RequestGetAdList {

    public static void getData(ReqGetAdListBean req, StringCallback callback) {
        StubServer.send(callback, () -> StubServer.adList(req));
    }
}
