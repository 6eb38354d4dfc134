// Stand-in for the zsxf app framework: reply to an order request.
package com.zsxf.framework.bean.resp;

import com.zsxf.framework.bean.RespCommon;

import lombok.Data;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RespOrderBean extends RespCommon {
    private Order data;

    @Data
    public static class Order {
        private String outTradeNo;
        private String prepayid;
        private String mwebUrl;
        private String payDomain;
    }
}
