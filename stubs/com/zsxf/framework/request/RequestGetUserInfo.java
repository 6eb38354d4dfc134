// Stand-in for the zsxf app framework: asks for the user of a token (answered by the stand-in server).
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqUser;
import com.zsxf.framework.server.StubServer;

public class RequestGetUserInfo {

    public static void getUserInfo(ReqUser req, StringCallback callback) {
        StubServer.send(callback, () -> StubServer.userInfo(req));
    }
}
