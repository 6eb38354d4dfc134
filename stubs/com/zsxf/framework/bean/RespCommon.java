// Stand-in for the zsxf app framework: common reply head (code "0" = success).
package com.zsxf.framework.bean;

import lombok.Data;

@Data
public class RespCommon {
    private String code;
    private String msg;
}
