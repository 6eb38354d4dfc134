// Stand-in for the zsxf app framework: request to create an order, or (appId, page) for the list of paid orders.
package com.zsxf.framework.bean.req;

import lombok.Data;

@Data
public class ReqOrderBean {
    private String appId;
    private String token;
    private String channelNumber;
    private String productId;
    private int payType;
    private String pageIndex;
    private String pageSize;
}
