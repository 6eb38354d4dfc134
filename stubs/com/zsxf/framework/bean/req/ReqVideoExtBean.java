// Stand-in for the zsxf app framework: request for the episodes of a video.
package com.zsxf.framework.bean.req;

import lombok.Data;

@Data
public class ReqVideoExtBean {
    private String appId;
    private String videoId;
}
