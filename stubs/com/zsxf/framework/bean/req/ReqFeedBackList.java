// Stand-in for the zsxf app framework: request for a device's feedback, one page.
package com.zsxf.framework.bean.req;

import lombok.Data;

@Data
public class ReqFeedBackList {
    private String appId;
    private String token;
    private String imei;
    private String pageIndex;
    private String pageSize;
}
