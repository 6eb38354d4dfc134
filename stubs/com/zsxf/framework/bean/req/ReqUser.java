// Stand-in for the zsxf app framework: request for the user of a token.
package com.zsxf.framework.bean.req;

import lombok.Data;

@Data
public class ReqUser {
    private String appId;
    private String token;
}
