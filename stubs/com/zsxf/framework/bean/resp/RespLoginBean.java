// Stand-in for the zsxf app framework: reply whose data is one string (a token, a stream url).
package com.zsxf.framework.bean.resp;

import com.zsxf.framework.bean.RespCommon;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RespLoginBean extends RespCommon {
    private String data;
}
