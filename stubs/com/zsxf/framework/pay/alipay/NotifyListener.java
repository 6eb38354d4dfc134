// Stand-in for the zsxf app framework: result of an Alipay payment.
package com.zsxf.framework.pay.alipay;

public interface NotifyListener {

    void success(Object result);

    void error(Object result);
}
