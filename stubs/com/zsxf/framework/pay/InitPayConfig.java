// Stand-in for the zsxf app framework: which pay channels are set up (Alipay and the WeChat SDK; WeChat H5 off).
package com.zsxf.framework.pay;

public class InitPayConfig {
    public static boolean ALI_INIT_FLAG = true;
    public static boolean WX_INIT_FLAG = true;
    public static boolean WX_H5_INIT_FLAG = false;
}
