// Stand-in for the zsxf app framework: one feedback entry with its reply.
package com.zsxf.framework.bean;

import lombok.Data;

@Data
public class FeedBackBean {
    private String phone;
    private String opinion;
    private String reply;
    private String createTime;
}
