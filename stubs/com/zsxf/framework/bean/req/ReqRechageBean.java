// Stand-in for the zsxf app framework: request for products of a use type (and product code).
package com.zsxf.framework.bean.req;

import lombok.Data;

@Data
public class ReqRechageBean {
    private String appId;
    private String useType;
    private String productCode;
}
