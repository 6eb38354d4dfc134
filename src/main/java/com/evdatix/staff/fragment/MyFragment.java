/*
 * Builds the account tab. On creation it shows or hides the VIP row, the chat-contact row and the
 * help links by the pay flag, then either shows the logged-out placeholder or fetches the user's
 * profile. Two config lookups fill the contact text views as their replies arrive, each routed
 * through setValue by its key. A successful profile reply stores the user type and end date, draws
 * name, avatar and membership tip, then chains a quota request whose remaining count and id go
 * into shared preferences. Login starts with request code 2457, the returned token is stored, and
 * onResume re-reads the login state each time the tab comes back.
 */
package com.evdatix.staff.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.kongzue.dialog.v2.TipDialog;
import com.evdatix.staff.App;
import com.evdatix.staff.R;
import com.evdatix.staff.activity.FeedBackResultActivity;
import com.evdatix.staff.activity.FrequentlyActivity;
import com.evdatix.staff.activity.RechargeActivity;
import com.evdatix.staff.activity.SetActivity;
import com.evdatix.staff.bean.ResponseUtils;
import com.evdatix.staff.config.InitAdConfig;
import com.evdatix.staff.util.EmptyUtils;
import com.evdatix.staff.util.LoginUtil;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ConfigBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqConfig;
import com.zsxf.framework.bean.req.ReqUser;
import com.zsxf.framework.bean.req.ReqUserFuction;
import com.zsxf.framework.bean.resp.RespReqUserFuctionBean;
import com.zsxf.framework.bean.resp.RespUserInfoBean;
import com.zsxf.framework.request.RequestConfig;
import com.zsxf.framework.request.RequestGetUserInfo;
import com.zsxf.framework.request.RequestUserFuction;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

/**
 * Serves as its own click listener, so the VIP row and the login header share one onClick; the
 * other rows get their own anonymous listeners.
 */
public class MyFragment extends Fragment implements View.OnClickListener {
    private String TAG = "MyFragment";
    private ConstraintLayout cl_login;
    private TextView text_userName;
    private ImageView me_handimage, vip_img;
    private ConstraintLayout me_shizhe, toUContact_us, rlVip;
    private TextView mineUs, mineQq, tips;
    private LinearLayout customerService, problem, feedback;
    private PromptDialog promptDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container. The three init steps must
        // run in this order, because initData's replies and initListen's listeners use fields that
        // only initView fills.
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        initView(view);
        initData();
        initListen();
        return view;
    }

    private void initView(View view) {
        rlVip = view.findViewById(R.id.rl_vip);
        rlVip.setOnClickListener(this);
        text_userName = view.findViewById(R.id.text_userName);
        me_handimage = view.findViewById(R.id.me_handimage);
        me_shizhe = view.findViewById(R.id.me_shizhe);
        cl_login = view.findViewById(R.id.cl_login);
        cl_login.setOnClickListener(this);
        mineQq = view.findViewById(R.id.mine_qq);
        mineUs = view.findViewById(R.id.mine_us);
        toUContact_us = view.findViewById(R.id.toUContact_us);//qq联系
        tips = view.findViewById(R.id.tips);
        vip_img = view.findViewById(R.id.vip_img);
        customerService = view.findViewById(R.id.customerService);//微信联系
        problem = view.findViewById(R.id.problem);
        feedback = view.findViewById(R.id.feedback);
        // onOperation and setFrequently touch rlVip, customerService, problem, feedback, tips and
        // vip_img, so they can only run after every findViewById above.
        onOperation();
        setFrequently();
    }

    private void onOperation() {
        // With payments on, the customer-service row is shown, the problem link takes weight 4 and
        // feedback is pushed to the end. With payments off that row collapses, problem takes
        // weight 1 and feedback is centred.
        if (InitAdConfig.isOpenPayFlag()){
            rlVip.setVisibility(View.VISIBLE);
            customerService.setVisibility(View.VISIBLE);
            // A width of 0 lets the weight alone decide each view's share of the row's width.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 4f);
            problem.setLayoutParams(layoutParams);
            feedback.setGravity(Gravity.END);
        }else {
            rlVip.setVisibility(View.GONE);
            customerService.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
            problem.setLayoutParams(layoutParams);
            feedback.setGravity(Gravity.CENTER);
        }
        // When logged in, the name, avatar and tip are filled later by the profile reply. When
        // logged out, the placeholder is set right away.
        if (ResponseUtils.isLogin()) {
            getUserInfo();
        } else {
            text_userName.setText("登录/注册");
            Glide
                    .with(requireActivity())
                    .load(R.mipmap.default_avatar)
                    .fitCenter()
                    .into(me_handimage);
            tips.setText("请点击图像登录注册");
            tips.setVisibility(View.VISIBLE);
            vip_img.setVisibility(View.GONE);
        }
    }

    private void getUserInfo() {
        try {
            // Checked again here so that a call made without a login sends no request.
            if (ResponseUtils.isLogin()) {
                ReqUser reqUser = new ReqUser();
                reqUser.setAppId("staff");
                reqUser.setToken(ResponseUtils.getUserToken());
                RequestGetUserInfo.getUserInfo(reqUser, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure says nothing of the token, so the login stays.
                        Log.d(TAG, "网络错误:" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // getRealResponse extracts the payload that the success check and the Gson
                        // parse work on. On a failed reply nothing on screen changes and no quota
                        // request follows.
                        String userResponse = ResponseBaseUtils.getRealResponse(response);
                        if (ResponseUtils.isSuccess(userResponse)) {
                            RespUserInfoBean respUserInfoBean = new Gson().fromJson(userResponse, RespUserInfoBean.class);
                            RespUserInfoBean.UserInfo userInfo = respUserInfoBean.getData();
                            // The user type and end date are stored before the isVipUser and
                            // getExpiresDate calls further down, which run after these setters.
                            ResponseUtils.setUserType(userInfo.getUserType());
                            ResponseUtils.setExpiresDate(userInfo.getEndDate());
                            text_userName.setText(userInfo.getUserName());
                            // The application context: the reply may come after the tab has left
                            // its activity.
                            if (EmptyUtils.isEmpty(userInfo.getAvatar())) {
                                Glide
                                        .with(App.getContext())
                                        .load(R.mipmap.default_avatar)
                                        .fitCenter()
                                        .into(me_handimage);
                            } else {
                                Glide
                                        .with(App.getContext())
                                        .load(userInfo.getAvatar())
                                        .fitCenter()
                                        .into(me_handimage);
                            }
                            if (ResponseUtils.isVipUser()) {
                                // The pattern argument sets how the stored end date is formatted
                                // in the tip.
                                tips.setText("会员有效期至：" + ResponseUtils.getExpiresDate("yyyy-MM-dd"));
                                vip_img.setVisibility(View.VISIBLE);
                            } else {
                                // Non-members see the upsell tip only when payments are on;
                                // otherwise the tip line is hidden entirely.
                                if (InitAdConfig.isOpenPayFlag()){
                                    tips.setVisibility(View.VISIBLE);
                                    tips.setText("成为会员享受更多特权");
                                    vip_img.setVisibility(View.GONE);
                                }else {
                                    tips.setVisibility(View.GONE);
                                    vip_img.setVisibility(View.GONE);
                                }
                            }
                            // Chained here, so the quota lookup runs only after a successful
                            // profile reply, using the same stored token.
                            getCubeData();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The two lookups are independent. Their replies may arrive in either order, and each lands in
     * its own text view through setValue.
     */
    private void initData() {
        getValue("app.contact.qq.url");
        getValue("app.contact.url");
    }

    private void initListen() {
        //设置
        me_shizhe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SetActivity.class);
                startActivity(intent);
            }
        });
        toUContact_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored group key falls back to the built-in default when the preference is
                // missing; joinQQGroup also maps "0" to that same default.
                String groupKey = SPUtils.getInstance().getString("app.qq.group.switch", "jIpJeOd8X160KXJZaLxDjBGn509gEuAK");
                joinQQGroup(groupKey);
            }
        });
        customerService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No default is given here, so a missing preference yields an empty string, which
                // setVipUri replaces with the built-in service link.
                String wxGroupSwitch = SPUtils.getInstance().getString("app.wx.group.switch");
                setVipUri(wxGroupSwitch);
            }
        });
        problem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored frequently URL opens FrequentlyActivity with the flag true and the URL
                // as an extra. An empty one opens it with the flag false and no url extra.
                if (!StringUtils.isEmpty(SPUtils.getInstance().getString("frequently"))) {
                    startActivity(new Intent(getContext(), FrequentlyActivity.class)
                            .putExtra("frequentlyBoole", true)
                            .putExtra("url", SPUtils.getInstance().getString("frequently")));
                } else {
                    startActivity(new Intent(getActivity(), FrequentlyActivity.class)
                            .putExtra("frequentlyBoole", false));
                }
            }
        });
        feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), FeedBackResultActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Requests one config entry for app id staff, sending the stored channel number or its
     * built-in default and a fixed app code. A failed or empty reply, or any exception while
     * sending, leaves the text views unchanged.
     */
    public void getValue(String configKey) {
        try {
            ReqConfig reqConfig = new ReqConfig();
            reqConfig.setAppId("staff");
            reqConfig.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "huawei"));
            reqConfig.setAppCode("1.0.5");
            reqConfig.setKeyword(configKey);
            RequestConfig.getData(reqConfig, new StringCallback() {
                @Override
                public void onResponse(String response, int id) {
                    String configResponse = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(configResponse)) {
                        ConfigBean configBean = new Gson().fromJson(configResponse, ConfigBean.class);
                        if (configBean != null) {
                            if (configBean.getData() != null && configBean.getData().size() > 0) {
                                // Only the first entry is read; for example, a reply with three
                                // entries sets the view to the first one's value.
                                String configValue = configBean.getData().get(0).getConfigValue();
                                setValue(configKey, configValue);
                            }
                        }
                    }
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Any key other than app.contact.qq.url is written to mineUs, not only app.contact.url.
     */
    public void setValue(String configKey, String configValue) {
        if ("app.contact.qq.url".equals(configKey)) {
            mineQq.setText(configValue);
        } else {
            mineUs.setText(configValue);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the VIP row and the login header route their clicks here; any other id matches no
        // case and does nothing.
        switch (v.getId()) {
            case R.id.rl_vip: {
                startActivity(new Intent(getContext(), RechargeActivity.class));
            }
            break;
            case R.id.cl_login: {
                // Tapping the header while already logged in does nothing.
                if (!ResponseUtils.isLogin()) {
                    authLogin();
                }
            }
            break;
        }
    }

    public void authLogin() {
        // 2457 must match the check in onActivityResult, which reads the token under the
        // "resultKey" extra that the login screen is told to use.
        LoginUtil.toLogin(getActivity(), this, 2457);
    }

    @Override
    public void onResume() {
        // Runs on every return to the tab, so a token saved by onActivityResult is picked up here
        // without recreating the view.
        super.onResume();
        if (ResponseUtils.isLogin()) {
            getUserInfo();
            // Called right after the profile request is sent, not when its reply arrives.
            ResponseUtils.clearUserDataUpdate();
        } else {
            // Unlike onOperation, this logged-out path resets only visibility and leaves the
            // layout weights of problem and feedback as they are.
            if (InitAdConfig.isOpenPayFlag()){
                rlVip.setVisibility(View.VISIBLE);
                customerService.setVisibility(View.VISIBLE);
            }else {
                rlVip.setVisibility(View.GONE);
                customerService.setVisibility(View.GONE);
            }
            text_userName.setText("登录/注册");
            Glide
                    .with(requireActivity())
                    .load(R.mipmap.default_avatar)
                    .fitCenter()
                    .into(me_handimage);
            tips.setText("请点击图像登录注册");
            tips.setVisibility(View.VISIBLE);
            vip_img.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the login request code is handled, and only a non-empty token is stored; the token
        // is read from the returned intent's extra.
        if (requestCode == 2457 && data != null) {
            try {
                String resultKey = data.getStringExtra("resultKey");
                if (!StringUtils.isEmpty(resultKey)) {
                    ResponseUtils.setUserToken(resultKey);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /****************
     * 发起添加群流程。
     * 调用 joinQQGroup(key) 即可发起手Q客户端申请加群，key 为 "0" 时使用默认群
     *
     * @param key 由官网生成的key
     * @return 返回true表示呼起手Q成功，返回false表示呼起失败
     ******************/
    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        // A key of "0" selects the built-in default group key; any other value, including an empty
        // one, is appended as it is.
        String qqKey = StringUtils.equals("0", key) ? "jIpJeOd8X160KXJZaLxDjBGn509gEuAK" : key;
        // The key is appended after an inner URL that is already percent-encoded, and the key
        // itself gets no further encoding.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + qqKey));
        try {
            // startActivity throws when no installed app handles this scheme; that is caught and
            // reported as false.
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            e.printStackTrace();
            return false;
        }
    }

    private void setVipUri(String wxUri) {
        try {
            // Non-members are sent to the recharge screen only when payments are on. Members, and
            // anyone at all when payments are off, open the chat link instead.
            if (!ResponseUtils.isVipUser() && InitAdConfig.isOpenPayFlag()) {
                //非Vip会员
                startActivity(new Intent(getContext(), RechargeActivity.class));

            } else {
                Uri uri = null;
                // An empty setting, or one equal to the default group key, falls back to the
                // built-in service link.
                if (StringUtils.isEmpty(wxUri) || StringUtils.equals(wxUri, "jIpJeOd8X160KXJZaLxDjBGn509gEuAK")) {
                    //默认地址
                    uri = Uri.parse("https://work.weixin.qq.com/kfid/kfc1564e53364fbd076");
                } else {
                    uri = Uri.parse(wxUri);
                }
                Intent userIntent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(userIntent);
            }
        } catch (ActivityNotFoundException e) {
            // Only a missing handler app is caught here; any other exception propagates to the
            // caller.
            TipDialog.show(getContext(), "检查到您手机没有安装微信，请安装后使用该功能", 1, 1);
        }
    }

    private void setFrequently() {
        try {
            String frequently = SPUtils.getInstance().getString("app.frequently.switch", "1");
            Log.d("getConfig", "app.frequently.switch     " + frequently);
            // The switch reads inverted: "0" shows the problem link, and any other value hides it,
            // including the default "1" used when the preference is unset.
            if ("0".equals(frequently)) {
                problem.setVisibility(View.VISIBLE);
            } else {
                problem.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //查询剩余可用次数,默认0
    private void getCubeData() {
        try {
            ReqUserFuction reqUserFuction = new ReqUserFuction();
            reqUserFuction.setAppId("staff");
            reqUserFuction.setToken(ResponseUtils.getUserToken());
            reqUserFuction.setProductCode("cube");
            RequestUserFuction.getUserFunction(reqUserFuction, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.d(TAG, "TAG " + "网络错误:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    String userFunction = ResponseBaseUtils.getRealResponse(response);
                    //判断接口返回是否成功
                    long cube = 0;
                    long funcId = 0;
                    if (ResponseUtils.isSuccess(userFunction)) {
                        RespReqUserFuctionBean result = new Gson().fromJson(userFunction, RespReqUserFuctionBean.class);
                        // The remaining count is max minus used; for example, a max of 10 with 3
                        // used stores 7.
                        cube = result.getData().getMaxNum() - result.getData().getUseNum();
                        funcId = result.getData().getId();
                    }
                    Log.d(TAG, "  cube：" + cube + " ");
                    SPUtils.getInstance().put("cube", cube);
                    SPUtils.getInstance().put("funcId", funcId);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
