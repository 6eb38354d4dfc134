// Stand-in for the zsxf app framework: one episode of a video.
package com.zsxf.framework.bean;

import lombok.Data;

@Data
public class VideoExtBean {
    private String id;
    private String videoId;
    private String title;
    private String coverImage;
    private String link;
    private String sourceLink;
    private String author;
    private String duration;
    private String upVote;
    private String params1;
    private String params2;
}
