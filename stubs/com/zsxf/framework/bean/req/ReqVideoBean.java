// Stand-in for the zsxf app framework: request for the videos of a category.
package com.zsxf.framework.bean.req;

import lombok.Data;

@Data
public class ReqVideoBean {
    private String appId;
    private String categoryId;
    private String pageSize;
    private String orderBy;
}
