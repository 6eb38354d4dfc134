// Stand-in for the zsxf app framework: request for one config key.
package com.zsxf.framework.bean.req;

import lombok.Data;

@Data
public class ReqConfig {
    private String appId;
    private String appCode;
    private String channelNumber;
    private String keyword;
    private String token;
    private String deviceNo;
}
