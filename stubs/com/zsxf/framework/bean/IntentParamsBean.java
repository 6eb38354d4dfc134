// Stand-in for the zsxf app framework: what a screen is opened with.
package com.zsxf.framework.bean;

import lombok.Data;

@Data
public class IntentParamsBean {
    private String fromType;
    private String sourceUrl;
    private String sourceItemDesc;
    private String coverImage;
    private String sourceTitle;
    private String sourceViews;
    private String sourceDuration;
    private String sourceItemName;
    private String sourceItemId;
}
