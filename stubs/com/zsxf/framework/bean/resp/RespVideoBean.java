// Stand-in for the zsxf app framework: reply with one page of the videos of a category.
package com.zsxf.framework.bean.resp;

import com.zsxf.framework.bean.RespCommon;
import com.zsxf.framework.bean.VideoInfoBean;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RespVideoBean extends RespCommon {
    private String total;
    private List<VideoInfoBean> rows;
}
