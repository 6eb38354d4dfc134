// Stand-in for the zsxf app framework: request for the newest version of an app.
package com.zsxf.framework.bean.req;

import lombok.Data;

@Data
public class ReqVersion {
    private String appId;
    private String appCode;
    private String channelNumber;
    private String packageName;
}
