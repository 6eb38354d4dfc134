// Stand-in for the zsxf app framework: reply with one page of feedback.
package com.zsxf.framework.bean.resp;

import com.zsxf.framework.bean.RespCommon;
import com.zsxf.framework.bean.FeedBackBean;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RespFeedBackListBean extends RespCommon {
    private String total;
    private List<FeedBackBean> rows;
}
