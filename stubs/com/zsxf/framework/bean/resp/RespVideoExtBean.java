// Stand-in for the zsxf app framework: reply with the episodes of a video.
package com.zsxf.framework.bean.resp;

import com.zsxf.framework.bean.RespCommon;
import com.zsxf.framework.bean.VideoExtBean;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RespVideoExtBean extends RespCommon {
    private String total;
    private List<VideoExtBean> rows;
}
