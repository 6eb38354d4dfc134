// Stand-in for the zsxf app framework: config reply: the entries for one config key.
package com.zsxf.framework.bean;

import java.util.List;

import lombok.Data;

@Data
public class ConfigBean {
    private String code;
    private String msg;
    private List<Entry> data;

    @Data
    public static class Entry {
        private String configKey;
        private String configValue;
        private String adType;
        private String payType;
        private String remark;
    }
}
