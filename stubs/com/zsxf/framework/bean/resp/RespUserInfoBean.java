// Stand-in for the zsxf app framework: reply with the user of a token.
package com.zsxf.framework.bean.resp;

import com.zsxf.framework.bean.RespCommon;

import lombok.Data;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RespUserInfoBean extends RespCommon {
    private UserInfo data;

    @Data
    public static class UserInfo {
        private String userName;
        private String avatar;
        private String userType;
        private String endDate;
    }
}
