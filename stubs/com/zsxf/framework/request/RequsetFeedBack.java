// Stand-in for the zsxf app framework: asks for a device's feedback, one page (answered by the stand-in server).
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqFeedBackList;
import com.zsxf.framework.server.StubServer;

public class RequsetFeedBack {

    public static void getData(ReqFeedBackList req, StringCallback callback) {
        StubServer.send(callback, () -> StubServer.feedback(req));
    }
}
