// Stand-in for the zsxf app framework: third-party login data.
package com.zsxf.framework.bean.req;

import lombok.Data;

@Data
public class ReqLoginBean {
    private String accountType;
    private String loginAccount;
    private String nickName;
    private String avatar;
    private String sex;
}
