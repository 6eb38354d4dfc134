// Stand-in for the zsxf app framework: unwraps a server reply (the stand-in server sends it plain).
package com.zsxf.framework.bean;

public class ResponseBaseUtils {

    public static String getRealResponse(String response) {
        return response;
    }
}
