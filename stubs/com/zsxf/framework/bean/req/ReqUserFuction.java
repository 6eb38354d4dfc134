// Stand-in for the zsxf app framework: request for the user's entitlement for a product code.
package com.zsxf.framework.bean.req;

import lombok.Data;

@Data
public class ReqUserFuction {
    private String appId;
    private String token;
    private String productCode;
}
