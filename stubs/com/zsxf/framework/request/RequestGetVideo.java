// Stand-in for the zsxf app framework: asks for the videos of a category or the episodes of a video (answered by the stand-in server).
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqVideoBean;
import com.zsxf.framework.bean.req.ReqVideoExtBean;
import com.zsxf.framework.server.StubServer;

public class RequestGetVideo {

    public static void getData(ReqVideoBean req, StringCallback callback) {
        StubServer.send(callback, () -> StubServer.videos(req));
    }

    public static void geVideoExt(ReqVideoExtBean req, StringCallback callback) {
        StubServer.send(callback, () -> StubServer.videoExt(req));
    }
}
