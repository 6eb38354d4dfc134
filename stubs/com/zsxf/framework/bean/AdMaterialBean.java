// Stand-in for the zsxf app framework: one ad material (banner item).
package com.zsxf.framework.bean;

import lombok.Data;

@Data
public class AdMaterialBean {
    private String title;
    private String materialDesc;
    private String coverImage;
    private String link;
    private String duration;
}
