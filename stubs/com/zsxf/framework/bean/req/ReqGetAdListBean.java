// Stand-in for the zsxf app framework: request for the ads of one ad position.
package com.zsxf.framework.bean.req;

import lombok.Data;

@Data
public class ReqGetAdListBean {
    private String appId;
    private String appCode;
    private String channelNumber;
    private String code;
}
