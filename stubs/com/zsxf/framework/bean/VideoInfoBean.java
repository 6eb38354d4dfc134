// Stand-in for the zsxf app framework: one video of a category.
package com.zsxf.framework.bean;

import lombok.Data;

@Data
public class VideoInfoBean {
    private String videoId;
    private String categoryId;
    private String title;
    private String coverImage;
    private String link;
    private String sourceLink;
    private String author;
    private String duration;
    private String upVote;
    private String adFlag;
    private String priceCode;
    private String priceTags;
    private String params1;
    private String params2;
    private String params3;
}
