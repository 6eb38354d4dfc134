/*
 * Keeps the login session and user profile in the default SPUtils preferences under string keys,
 * and exposes getters and setters for them. isSuccess decides whether a JSON response succeeded by
 * checking for code "0". updateLogin uses the stored token to fetch fresh user info, then either
 * rewrites the cached type, expiry, name and avatar or calls loginOut. isLogin depends only on
 * whether the token is non-empty, so loginOut ends the session by emptying the token.
 * getExpiresDateDays builds on getExpiresDate, which reformats the stored expiry string.
 */
package com.evdatix.staff.bean;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.evdatix.staff.base.DateUtils;
import com.evdatix.staff.util.EmptyUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.RespCommon;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqLoginBean;
import com.zsxf.framework.bean.req.ReqUser;
import com.zsxf.framework.bean.resp.RespUserInfoBean;
import com.zsxf.framework.request.RequestGetUserInfo;

import java.util.Date;
import java.util.Map;

import okhttp3.Call;

public class ResponseUtils {
    /**
     * 解析返回数据
     */
    public static boolean isSuccess(String response) {
        // Returns false for empty or unparsable input and for any code other than "0"; parse
        // exceptions are printed and swallowed.
        try {
            if (!EmptyUtils.isEmpty(response)) {
                RespCommon respCommon = new Gson().fromJson(
                        response, RespCommon.class);
                if ("0".equals(respCommon.getCode())) {
                    // 请求成功
                    return true;
                }
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        return false;
    }

    public static String getUserToken()  {
        // The empty-string default is what makes isLogin report false when no token was ever
        // saved.
        return SPUtils.getInstance().getString("login_token","");
    }

    public static void setUserToken(String token)  {
        SPUtils.getInstance().put("login_token", token);
    }

    /**
     * Only the token's presence is checked; the stored expiry date is not consulted.
     */
    public static boolean isLogin()  {
        if (EmptyUtils.isNotEmpty(SPUtils.getInstance().getString("login_token","")))
            return true;
        else
            return false;
    }

    public static void setUserType(String userType)  {
        SPUtils.getInstance().put("user_type", userType);
    }

    public static String getUserName()  {
        return SPUtils.getInstance().getString("user_name","");
    }

    public static void setUserName(String userName)  {
        SPUtils.getInstance().put("user_name", userName);
    }

    public static String getUserAvatar()  {
        return SPUtils.getInstance().getString("user_avatar","");
    }

    public static void setUserAvatar(String avatar)  {
        SPUtils.getInstance().put("user_avatar", avatar);
    }

    public static void setExpiresDate(String expiresDate)  {
        SPUtils.getInstance().put("expires_date", expiresDate);
    }

    /**
     * Reformats the stored expiry with DateUtils.dateToString; it returns "" when nothing is
     * stored or the conversion throws.
     */
    public static String getExpiresDate(String format)  {
        try {
            String val = SPUtils.getInstance().getString("expires_date");
            if (EmptyUtils.isNotEmpty(val))
                return DateUtils.dateToString(val, format);
            else
                return "";
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        return "";
    }

    public static String getExpiresDateDays(){
        try {
            // The expiry is reformatted to this pattern and then parsed back with the same
            // pattern, so both calls must agree.
            String date = getExpiresDate("yyyy-MM-dd HH:mm:ss");
            if (EmptyUtils.isNotEmpty(date)) {
                // Days between now and the expiry date, as a string; the result is "0" when no
                // expiry is stored or any step throws.
                return String.valueOf(DateUtils.differentDays(new Date(), DateUtils.parseDate(date, "yyyy-MM-dd HH:mm:ss")));
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        return "0";
    }

    /**
     * Only the exact value "1" counts as VIP; loginOut stores "0".
     */
    public static boolean isVipUser() {
        String val = SPUtils.getInstance().getString("user_type","");
        if (EmptyUtils.isNotEmpty(val) && val.equals("1"))
            return true;
        else
            return false;
    }

    /**
     * Clears the token, type and expiry but leaves the cached name and avatar in place.
     */
    public static void loginOut() {
        // 退出登录
        ResponseUtils.setUserToken("");
        ResponseUtils.setUserType("0");
        ResponseUtils.setExpiresDate("");
    }

    /**
     * 检查并更新登录信息
     */
    public static void updateLogin() {
        try {
            // 检查登录
            if (isLogin()) {
                ReqUser user = new ReqUser();
                user.setAppId("staff");
                user.setToken(getUserToken());
                // The request is asynchronous, so updateLogin returns before any stored value
                // changes.
                RequestGetUserInfo.getUserInfo(user, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network error is treated like a rejected token and logs the user out.
                        loginOut();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // 获取实际返回数据
                        response = ResponseBaseUtils.getRealResponse(response);
                        // Checks success on the unwrapped body, which is also the body parsed
                        // below.
                        if (ResponseUtils.isSuccess(response)) {
                            Gson gson = new Gson();
                            RespUserInfoBean bean = gson.fromJson(response, RespUserInfoBean.class);
                            // The outer try covers only building and sending the request;
                            // exceptions thrown here run later inside the callback and are not
                            // caught by it.
                            RespUserInfoBean.UserInfo userInfo = bean.getData();
                            setUserType(userInfo.getUserType());
                            setExpiresDate(userInfo.getEndDate());
                            setUserName(userInfo.getUserName());
                            setUserAvatar(userInfo.getAvatar());
                        }
                        else {
                            loginOut();
                        }
                    }
                });
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Maps a third-party login result keyed by uid, gender, iconurl and screen_name into a login
     * request, with the platform string used as the account type.
     */
    public static ReqLoginBean getUserInfo(Map<String, String> map, String platform) {
        ReqLoginBean info = new ReqLoginBean();
        String uid=map.get("uid");
        String gender = map.get("gender");
        String iconurl = map.get("iconurl");
        String screenName = map.get("screen_name");

        info.setAccountType(platform);
        info.setAvatar(iconurl);
        info.setLoginAccount(uid);
        info.setNickName(screenName);
        // Gender "男" becomes "0" and "女" becomes "1"; anything else, including a missing key,
        // becomes "2".
        if ("男".equals(gender)) {
            info.setSex("0"); // 男
        }
        else if ("女".equals(gender)) {
            info.setSex("1");
        }
        else {
            info.setSex("2"); // 保密
        }
        return info;
    }

    public static void clearUserDataUpdate() {
        // Resets the pending-update flag to "0", the same value isUserDataUpdate assumes when
        // nothing is stored.
        SPUtils.getInstance().put("user_data_update", "0");
    }

    public static boolean isUserDataUpdate() {
        // True only when the flag was explicitly set to "1"; a missing key reads as "0".
        if ("1".equals(SPUtils.getInstance().getString("user_data_update", "0")))
            return true;
        else
            return false;
    }

    public static void setUserDataUpdate(String val)  {
        SPUtils.getInstance().put("user_data_update", val);
    }

    public static boolean isAgreement() {
        // True only when "ysxy" is stored as exactly "1"; a missing key reads as "0".
        if ("1".equals(SPUtils.getInstance().getString("ysxy", "0")))
            return true;
        else
            return false;
    }
}
