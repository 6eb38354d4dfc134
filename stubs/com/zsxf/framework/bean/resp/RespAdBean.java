// Stand-in for the zsxf app framework: reply with one ad position.
package com.zsxf.framework.bean.resp;

import com.zsxf.framework.bean.AdBean;
import com.zsxf.framework.bean.RespCommon;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RespAdBean extends RespCommon {
    private AdBean data;
}
