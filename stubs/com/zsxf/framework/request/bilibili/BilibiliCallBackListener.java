// Stand-in for the zsxf app framework: answer of the bilibili stream lookup.
package com.zsxf.framework.request.bilibili;

public interface BilibiliCallBackListener {

    void success(String json);

    void fail(String msg);
}
