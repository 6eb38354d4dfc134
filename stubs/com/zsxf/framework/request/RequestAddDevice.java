// Stand-in for the zsxf app framework: reports a device (answered by the stand-in server).
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqDevice;
import com.zsxf.framework.server.StubServer;

public class RequestAddDevice {

    public static void getData(ReqDevice req, StringCallback callback) {
        StubServer.send(callback, () -> StubServer.addDevice(req));
    }
}
