// Stand-in for the zsxf app framework: reply with products.
package com.zsxf.framework.bean.resp;

import com.zsxf.framework.bean.RespCommon;
import com.zsxf.framework.bean.RechageBean;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RespRechageBean extends RespCommon {
    private List<RechageBean> data;
}
