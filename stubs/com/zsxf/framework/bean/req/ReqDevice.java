// Stand-in for the zsxf app framework: report of a device.
package com.zsxf.framework.bean.req;

import lombok.Data;

@Data
public class ReqDevice {
    private String appId;
    private String deviceNo;
    private String channelNumber;
    private String brand;
    private String model;
}
