// Stand-in for the zsxf app framework: asks for one config key (answered by the stand-in server).
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqConfig;
import com.zsxf.framework.server.StubServer;

public class RequestConfig {

    public static void getData(ReqConfig req, StringCallback callback) {
        StubServer.send(callback, () -> StubServer.config(req));
    }
}
