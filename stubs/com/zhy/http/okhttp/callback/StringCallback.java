// Stand-in for okhttputils' StringCallback (com.zhy): the callback a request answers with its reply text or an error.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
