// Stand-in for the zsxf app framework: one ad position with its materials.
package com.zsxf.framework.bean;

import java.util.List;

import lombok.Data;

@Data
public class AdBean {
    private String code;
    private List<AdMaterialBean> dataList;
}
