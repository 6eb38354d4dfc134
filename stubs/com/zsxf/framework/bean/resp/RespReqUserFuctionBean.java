// Stand-in for the zsxf app framework: reply with a user's entitlement for a product code.
package com.zsxf.framework.bean.resp;

import com.zsxf.framework.bean.RespCommon;

import lombok.Data;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RespReqUserFuctionBean extends RespCommon {
    private Function data;

    @Data
    public static class Function {
        private long id;
        private String productCode;
        private String endDate;
        private long maxNum;
        private long useNum;
    }
}
