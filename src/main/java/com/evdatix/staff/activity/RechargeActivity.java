/*
 * Shows the membership purchase screen: it loads products from the server, lets the user pick a
 * product and a payment channel, and places an order paid through WeChat (native SDK or an H5
 * page) or Alipay. Product selection sets shared state (currentPosition, payType and the agreement
 * checkbox), and toPay reads that state when confirm is tapped. Items with signType 1 are
 * auto-renewing: they hide WeChat and select Alipay when it is configured, while other items
 * default to WeChat. After a login or payment returns, getUserInfo re-fetches the profile, caches
 * it in ResponseUtils and redraws the header; onResume does the same when ResponseUtils flags the
 * user data as changed.
 */
package com.evdatix.staff.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.evdatix.staff.R;
import com.evdatix.staff.adapter.RechageProductDataAdapter;
import com.evdatix.staff.base.system.StatusBarUtil;
import com.evdatix.staff.bean.ResponseUtils;
import com.evdatix.staff.util.EmptyUtils;
import com.evdatix.staff.util.LoginUtil;
import com.umeng.socialize.UMShareAPI;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.RechageBean;
import com.zsxf.framework.bean.RespCommon;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqOrderBean;
import com.zsxf.framework.bean.req.ReqRechageBean;
import com.zsxf.framework.bean.req.ReqUser;
import com.zsxf.framework.bean.resp.RespOrderBean;
import com.zsxf.framework.bean.resp.RespRechageBean;
import com.zsxf.framework.bean.resp.RespUserInfoBean;
import com.zsxf.framework.component.SuccOrderUtils;
import com.zsxf.framework.pay.InitPayConfig;
import com.zsxf.framework.pay.alipay.AlipayUtils;
import com.zsxf.framework.pay.alipay.NotifyListener;
import com.zsxf.framework.pay.wxpay.WXPayUtil;
import com.zsxf.framework.request.RequestGetOrderInfo;
import com.zsxf.framework.request.RequestGetProductInfo;
import com.zsxf.framework.request.RequestGetUserInfo;
import com.zsxf.framework.ui.PayWebBaseActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

/**
 * Acts as the click listener for the back arrow, both payment buttons and the confirm button; the
 * other views get their own listeners in initView.
 */
public class RechargeActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "RechangeActivity";

    private Context mcontext;
    private Activity mActivity;
    private ViewFlipper flipper;
    private TextView tvService;
    private ImageView recharge_user_vip,ivBack;
    private TextView pay_price;
    private FrameLayout rechage_wxpay_btn, rechage_alipay_btn;
    private ImageView rechage_user_head, rechage_wxpay_img, rechage_alipay_img;
    //底部按钮
    private TextView pay_confirm_btn;
    private final String userNameString = "开通会员服务";
    private final String vipDescString = "专享服务 会员特权";
    /**
     * The %s receives the remaining-days string from ResponseUtils.getExpiresDateDays().
     */
    private final String vipDaysString = "会员到期时间还剩%s天";

    /**
     * Starts empty, and the adapter is built over this empty list. getProductDataList later
     * replaces it with the server list and passes the same list to the adapter, so currentPosition
     * indexes into the list loaded last.
     */
    private List<RechageBean> rechageList = new ArrayList<>();
    //充值列表
    private RecyclerView rechageRecView;
    private RechageProductDataAdapter rechageAdapter;

    private PromptDialog promptDialog;
    //用户信息
    private TextView rechage_user_name, rechage_vip_desc,renewalDescription,to_auto;
    /**
     * Index of the selected product in rechageList. It starts at 0, the item whose price is shown
     * after loading, and only the item click handler changes it.
     */
    private int currentPosition = 0;
    //1 微信 2 支付宝
    private int payType = 1;

    private LinearLayout pay_confirm;
    /**
     * The agreement checkbox. toPay sends nothing while it is unchecked, and choosing another
     * product clears it so the user must agree again.
     */
    private AppCompatCheckBox box;
    /**
     * Renewal notice template. Its single %s is filled with the item's getSingleAmount(), so an
     * amount of 15 makes it begin 体验结束后15元/月.
     */
    private String  renewal="体验结束后%s元/月，自动续期可随时取消确认购买后，将向您的支付宝账户收款。购买连续包月项目，将自动续订，您的当前账户会在到期前24小时内扣费。在此之前，您可以在系统支付宝 我的>设置>支付设置>免密支付/自动扣款>找到对应的APP里进行退订。";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);

        //2 提示框
        promptDialog = new PromptDialog(this);
        promptDialog.setViewAnimDuration(1000);
        //沉浸式状态栏
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_FFFFFF);

        mcontext = this;
        mActivity = this;

        //3 微信初始化
        WXPayUtil.registerApp(this);

        //1 获取视图 设置view visable
        flipper = findViewById(R.id.flipper);
        flipper.setVisibility(View.GONE);

        //2 获取服务器数据 存在 显示 不存在 隐藏
        ReqOrderBean reqOrderBean = new ReqOrderBean();
        reqOrderBean.setAppId("staff");
        reqOrderBean.setPageIndex("1");
        reqOrderBean.setPageSize("20");
        // Requests page 1 with a page size of 20 for app id "staff", handing over the flipper that
        // was just hidden.
        SuccOrderUtils.getSuccOrderList(reqOrderBean, mcontext, flipper);

        // Stores this screen's TAG string, spelled as declared, under the "from" preference key.
        SPUtils.getInstance().put("from",TAG);

        initView();
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);

        rechageRecView = findViewById(R.id.rechage_rec_view);
        // A staggered grid with one span laid out horizontally gives a single row of products that
        // scrolls sideways.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        rechageAdapter = new RechageProductDataAdapter(RechargeActivity.this, this.rechageList);
        // Starts the asynchronous product request before pay_price, the payment buttons, the
        // renewal views and tvService are looked up further down; the response handler uses all of
        // those fields.
        getProductDataList();
        rechageRecView.setLayoutManager(staggeredGridLayoutManager);
        rechageRecView.setAdapter(rechageAdapter);
        rechageAdapter.setOnItemClickListener((position) -> {
            try {
                // A position outside the current rechageList is ignored, leaving the previous
                // selection, price and payType unchanged.
                if (position >= 0 && position < rechageList.size()) {
                    currentPosition = position;
                    RechageBean currentItem = rechageList.get(position);
                    updatePriceDesc(currentItem);
                    pay_confirm_btn.setText("开通" + rechageList.get(position).getName());
                    // Unchecking forces the user to accept the agreements again for the newly
                    // chosen product before toPay will proceed.
                    box.setChecked(false);
                    RechageBean rechageBean = rechageList.get(currentPosition);

                    // signType 1 marks an auto-renewing product. WeChat is hidden and drawn
                    // unselected, and Alipay is selected only when InitPayConfig.ALI_INIT_FLAG is
                    // set; otherwise payType keeps its previous value.
                    if (rechageBean.getSignType() != null && rechageBean.getSignType() ==1){
                        rechage_wxpay_btn.setVisibility(View.GONE);
                        rechage_wxpay_img.setImageResource(R.mipmap.select_s1);
                        if(InitPayConfig.ALI_INIT_FLAG){
                            payType = 2;
                            rechage_alipay_btn.setVisibility(View.VISIBLE);
                            rechage_alipay_img.setImageResource(R.mipmap.select_s);
                        }
                        renewalDescription.setText(String.format(renewal,rechageBean.getSingleAmount()));
                        to_auto.setVisibility(View.VISIBLE);
                        tvService.setVisibility(View.GONE);
                        renewalDescription.setVisibility(View.VISIBLE);
                        renewalDescription.setText(String.format(renewal,currentItem.getSingleAmount()));
                    }else{
                        // A regular product returns to WeChat only when a native or H5 WeChat
                        // config exists, and the Alipay button's visibility is left as it is.
                        if( InitPayConfig.WX_INIT_FLAG || InitPayConfig.WX_H5_INIT_FLAG){
                            rechage_wxpay_btn.setVisibility(View.VISIBLE);
                            rechage_wxpay_img.setImageResource(R.mipmap.select_s);
                            payType = 1;
                            rechage_alipay_img.setImageResource(R.mipmap.select_s1);
                        }
                        to_auto.setVisibility(View.GONE);
                        tvService.setVisibility(View.VISIBLE);
                        renewalDescription.setVisibility(View.GONE);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // The click handler above reads these fields only when a product is tapped, after this
        // method has assigned them.
        rechage_wxpay_btn = findViewById(R.id.rechage_wxpay_btn);
        rechage_alipay_btn = findViewById(R.id.rechage_alipay_btn);
        rechage_wxpay_img = findViewById(R.id.rechage_wxpay_img);
        rechage_alipay_img = findViewById(R.id.rechage_alipay_img);
        pay_confirm_btn = findViewById(R.id.pay_confirm_btn);
        pay_price = findViewById(R.id.pay_price);

        rechage_wxpay_btn.setOnClickListener(this);
        rechage_alipay_btn.setOnClickListener(this);
        pay_confirm_btn.setOnClickListener(this);

        //设置用户信息
        rechage_user_name = findViewById(R.id.rechage_user_name);
        rechage_vip_desc = findViewById(R.id.rechage_vip_desc);
        rechage_user_name.setText(userNameString);
        rechage_vip_desc.setText(vipDescString);

        //设置用户头像
        rechage_user_head = findViewById(R.id.rechage_user_head);
        recharge_user_vip =findViewById(R.id.recharge_user_vip);
        // Draws the header from cached ResponseUtils values. A logged-in user who is not a VIP
        // keeps the default description, and no badge image is loaded.
        if (ResponseUtils.isLogin()) {
            rechage_user_name.setText(ResponseUtils.getUserName());
            if (StringUtils.isEmpty(ResponseUtils.getUserAvatar())) {
                Glide.with(this).load(R.mipmap.default_avatar).fitCenter().into(rechage_user_head);
            } else {
                Glide.with(this)
                        .load(ResponseUtils.getUserAvatar())
                        .fitCenter()
                        .into(rechage_user_head);
            }
            if (ResponseUtils.isVipUser()) {
                rechage_vip_desc.setText(String.format(vipDaysString, ResponseUtils.getExpiresDateDays()));
                Glide.with(mcontext).load(R.mipmap.vip_s).into(recharge_user_vip);
            }
        } else {
            Glide.with(this).load(R.mipmap.default_avatar).fitCenter().into(rechage_user_head);
            Glide.with(mcontext).load(R.mipmap.vip_n).into(recharge_user_vip);
        }
        // Buttons for channels that InitPayConfig reports as uninitialised are hidden here. The
        // product handlers re-show a button only when its own flag is set.
        if(!InitPayConfig.ALI_INIT_FLAG){
            findViewById(R.id.rechage_alipay_btn).setVisibility(View.GONE);
        }
        if(!InitPayConfig.WX_INIT_FLAG && !InitPayConfig.WX_H5_INIT_FLAG){
            findViewById(R.id.rechage_wxpay_btn).setVisibility(View.GONE);
        }

        //底部按钮
        box = findViewById(R.id.box);
        renewalDescription = findViewById(R.id.renewalDescription);
        tvService = findViewById(R.id.tvService);
        to_auto = findViewById(R.id.to_auto);

        //隐私政策
        findViewById(R.id.ll_zc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(RechargeActivity.this, WebViewActivity.class)
                        .putExtra("title", "隐私政策")
                        .putExtra("configKey","app.privacy.url")
                );
            }
        });
        //用户协议
        findViewById(R.id.ll_xy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(RechargeActivity.this, WebViewActivity.class)
                        .putExtra("title", "用户协议")
                        .putExtra("configKey","app.protocol.url")
                );
            }
        });

        to_auto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When app.renewal.agreement holds no URL, AutoActivity opens instead of the web
                // agreement page.
                if (StringUtils.isEmpty(SPUtils.getInstance().getString("app.renewal.agreement"))){
                    startActivity(new Intent(RechargeActivity.this, AutoActivity.class));
                }else{
                    startActivity(new Intent(RechargeActivity.this, FrequentlyActivity.class)
                            .putExtra("frequentlyBoole",true)
                            .putExtra("url",SPUtils.getInstance().getString("app.renewal.agreement"))
                            .putExtra("title", "自动续订协议"));
                }
            }
        });

        tvService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The service agreement URL is read from preferences at tap time, so it reflects
                // whatever value is stored then.
                startActivity(new Intent(RechargeActivity.this, FrequentlyActivity.class)
                        .putExtra("frequentlyBoole",true)
                        .putExtra("url", SPUtils.getInstance().getString("app.vip.service.protocol"))
                        .putExtra("title", "会员服务协议"));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A channel tap updates both the check icons and payType; the confirm button pays with the
        // channel selected at that moment.
        switch (v.getId()) {
            case R.id.iv_back:
                supportFinishAfterTransition();
                break;
            case R.id.rechage_wxpay_btn:
                updatePayBtnCss(1);
                payType = 1;
                break;
            case R.id.rechage_alipay_btn:
                updatePayBtnCss(2);
                payType = 2;
                break;
            case R.id.pay_confirm_btn:
                toPay(payType);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the page with the same transition as the back arrow.
        RechargeActivity.this.supportFinishAfterTransition();
    }

    /**
     * Any value other than 2 draws WeChat as selected, so 0 gives the same icons as 1.
     */
    private void updatePayBtnCss(int payTypeValue) {
        Integer payChecked = R.mipmap.select_s;
        Integer payUnChecked = R.mipmap.select_s1;
        if (payTypeValue == 1) {
            Glide.with(this).load(payChecked).into(rechage_wxpay_img);
            Glide.with(this).load(payUnChecked).into(rechage_alipay_img);
        } else if (payTypeValue == 2) {
            Glide.with(this).load(payChecked).into(rechage_alipay_img);
            Glide.with(this).load(payUnChecked).into(rechage_wxpay_img);
        } else {
            Glide.with(this).load(payChecked).into(rechage_wxpay_img);
            Glide.with(this).load(payUnChecked).into(rechage_alipay_img);
        }
    }

    public void getProductDataList() {
        try {
            ReqRechageBean reqRechageBean = new ReqRechageBean();
            // Asks for products of app "staff" with use type "0". Network errors are only logged,
            // and the list stays as it was.
            reqRechageBean.setUseType("0");
            reqRechageBean.setAppId("staff");

            RequestGetProductInfo.getData(reqRechageBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.d(TAG, "网络错误:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.d(TAG,"h返回:" +response);
                    // ResponseBaseUtils.getRealResponse unwraps the raw body before the success
                    // check and the JSON parsing.
                    String inNetResp = ResponseBaseUtils.getRealResponse(response);

                    if(ResponseUtils.isSuccess(inNetResp)){
                        Gson gson = new Gson();
                        RespRechageBean respRechageBean = gson.fromJson(inNetResp, RespRechageBean.class);
                        // A null or empty data array leaves the previous list, adapter contents
                        // and selection untouched.
                        if (null != respRechageBean.getData() && respRechageBean.getData().size() > 0) {
                            rechageList = respRechageBean.getData();
                            // The price comes from the first product, while the channel setup
                            // below uses currentPosition; on the first load both point at item 0.
                            RechageBean currentItem = rechageList.get(0);
                            updatePriceDesc(currentItem);
                            rechageAdapter.updateData(respRechageBean.getData());

                            //动态生成支付按钮
                            RechageBean rechageBean = rechageList.get(currentPosition);
                            if (rechageBean.getSignType() != null && rechageBean.getSignType() ==1){
                                rechage_wxpay_btn.setVisibility(View.GONE);
                                rechage_wxpay_img.setImageResource(R.mipmap.select_s1);
                                if(InitPayConfig.ALI_INIT_FLAG){
                                    payType = 2;
                                    rechage_alipay_btn.setVisibility(View.VISIBLE);
                                    rechage_alipay_img.setImageResource(R.mipmap.select_s);
                                }
                                to_auto.setVisibility(View.VISIBLE);
                                tvService.setVisibility(View.GONE);
                                renewalDescription.setVisibility(View.VISIBLE);
                                renewalDescription.setText(String.format(renewal,rechageBean.getSingleAmount()));
                            }else{
                                if( InitPayConfig.WX_INIT_FLAG || InitPayConfig.WX_H5_INIT_FLAG){
                                    rechage_wxpay_btn.setVisibility(View.VISIBLE);
                                    rechage_wxpay_img.setImageResource(R.mipmap.select_s);
                                    payType = 1;
                                    rechage_alipay_img.setImageResource(R.mipmap.select_s1);
                                }
                                to_auto.setVisibility(View.GONE);
                                tvService.setVisibility(View.VISIBLE);
                                renewalDescription.setVisibility(View.GONE);
                            }
                        }
                    }

                }
            });
        } catch (Exception e) {
            Log.e(TAG, "h返回:" + e);
        }
    }

    private void updatePriceDesc(RechageBean rechageBean) {
        // Shows the sale price in brackets; a sale price of 19.9 is displayed as ¥(19.9).
        pay_price.setText("¥(" + rechageBean.getSalePrice() + ")");
        BigDecimal price = new BigDecimal(rechageBean.getPrice());
        BigDecimal salePrice = new BigDecimal(rechageBean.getSalePrice());
        BigDecimal surplusPrice = price.subtract(salePrice).setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    private void toPay(int payType) {
        try {
            // This is read before any check, so with an empty list get throws and the catch at the
            // end shows the generic failure prompt.
            RechageBean rechageBean = rechageList.get(currentPosition);
            // With the agreement box unticked nothing is sent, and the user only sees a toast.
            if(!box.isChecked()){
                pay_confirm_btn.setEnabled(true);
                Toast.makeText(this,"请勾选相关协议",Toast.LENGTH_SHORT).show();
                return;
            }

            // A logged-out user is sent to login instead. The order is not resumed afterwards, so
            // confirm must be tapped again.
            if (ResponseUtils.isLogin()) {
                if (rechageList == null || rechageList.size() == 0) {
                    promptDialog.showError("获取不到支付产品");
                }
                if (currentPosition >= 0 && currentPosition < rechageList.size()) {
                    ReqOrderBean reqOrderBean = new ReqOrderBean();
                    reqOrderBean.setPayType(payType);
                    reqOrderBean.setProductId(rechageBean.getProductId());
                    reqOrderBean.setAppId("staff");
                    reqOrderBean.setToken(ResponseUtils.getUserToken());
                    // The channel number comes from preferences under app_channel_no, with a fixed
                    // fallback when none is stored.
                    reqOrderBean.setChannelNumber(SPUtils.getInstance().getString("app_channel_no","huawei"));

                    // Inside this callback, payType is the method parameter, which shadows the
                    // field. The channel used is therefore the one chosen when confirm was tapped,
                    // even if the selection changes before the response arrives.
                    RequestGetOrderInfo.getData(reqOrderBean, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.e(TAG, "getPrepayId error=====" + e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            String inNetResp = ResponseBaseUtils.getRealResponse(response);
                            Log.d(TAG, "getPrepayId success=====" + inNetResp);
                            if (!EmptyUtils.isNotEmpty(inNetResp)) {
                                Toast.makeText(mcontext, "支付异常,请稍微重试", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            //code :0 请求OK 其他:请求错误
                            RespCommon respCommon = new Gson().fromJson(inNetResp, RespCommon.class);
                            // A null parse is rejected along with any code other than "0", and
                            // both show the same retry toast.
                            if (respCommon == null || !"0".equals(respCommon.getCode())) {
                                Toast.makeText(mcontext, "支付异常,请稍微重试", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            RespOrderBean respOrderBean = new Gson().fromJson(inNetResp, RespOrderBean.class);
                            if (payType == 1) {
                                // A non-blank mwebUrl selects the H5 flow: PayWebBaseActivity
                                // opens that URL under request code 2184, and onActivityResult
                                // uses that code to refresh the user. Otherwise the native WeChat
                                // SDK is started with the order and the product.
                                if (!StringUtils.isTrimEmpty(respOrderBean.getData().getMwebUrl())) {
                                    Intent intent = new Intent(mActivity, PayWebBaseActivity.class);
                                    intent.putExtra("appId", "staff");
                                    intent.putExtra("title", "正在支付...");
                                    intent.putExtra("url", respOrderBean.getData().getMwebUrl());
                                    intent.putExtra("outTradeNo", respOrderBean.getData().getOutTradeNo());
                                    intent.putExtra("domain", respOrderBean.getData().getPayDomain());
                                    intent.putExtra("requestCode", 2184);
                                    intent.putExtra("resultKey", "resultKey");
                                    startActivityForResult(intent, 2184);
                                } else {
                                    WXPayUtil.startPay(respOrderBean, rechageBean);
                                }
                                // The profile refresh is requested right after either WeChat flow
                                // is launched, without waiting for the payment result.
                                getUserInfo();
                            } else if (payType == 2) {
                                // Alipay reports through NotifyListener. On success the prepay id
                                // goes to AlipayUtils.notifyOrder, the login state is updated and
                                // the profile reloaded; on error only a toast appears.
                                AlipayUtils pay = new AlipayUtils(RechargeActivity.this, new NotifyListener() {
                                    @Override
                                    public void success(Object result) {
                                        AlipayUtils.notifyOrder(respOrderBean.getData().getPrepayid());
                                        ResponseUtils.updateLogin();
                                        Toast.makeText(mcontext, "支付成功", Toast.LENGTH_SHORT).show();
                                        getUserInfo();
                                    }

                                    @Override
                                    public void error(Object result) {
                                        Toast.makeText(mcontext, "支付失败", Toast.LENGTH_SHORT).show();
                                    }
                                });
                                pay.startPay(respOrderBean, rechageBean);
                            }
                        }
                    });
                }
            } else {
                authLogin();
            }
        } catch (Exception e) {
            e.printStackTrace();
            promptDialog.showError("支付失败，请稍后重试");
        }
    }

    public void authLogin() {
        //跳转到登录对话框
        // 2457 pairs with the 2457 branch in onActivityResult. "resultKey" names the extra that
        // carries the token back.
        LoginUtil.toLogin(this, null, 2457);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to UMShareAPI first, whatever the request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // 2457 is the login request. A result with no data or an empty token changes nothing.
        if (requestCode == 2457) {
            if (data == null) {
                return;
            }
            try {
                String userToken = data.getStringExtra("resultKey");
                if (!StringUtils.isEmpty(userToken)) {
                    ResponseUtils.setUserToken(userToken);
                    //获取最新的用户信息
                    getUserInfo();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 2184 is the H5 payment page. Its result triggers a profile refresh only when it carries
        // data.
        if (requestCode == 2184) {
            if (data == null) {
                return;
            }
            try {
                getUserInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void getUserInfo() {
        try {
            // Does nothing when no user is logged in.
            if (ResponseUtils.isLogin()) {
                ReqUser reqUser = new ReqUser();
                reqUser.setAppId("staff");
                reqUser.setToken(ResponseUtils.getUserToken());
                RequestGetUserInfo.getUserInfo(reqUser, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Any network failure of this request logs the user out through
                        // ResponseUtils.loginOut.
                        ResponseUtils.loginOut();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG, "getUserInfo resp:" + response);
                        String data = ResponseBaseUtils.getRealResponse(response);
                        if (ResponseUtils.isSuccess(data)) {
                            Gson gson = new Gson();
                            RespUserInfoBean respUserInfoBean = gson.fromJson(data, RespUserInfoBean.class);
                            RespUserInfoBean.UserInfo userInfo = respUserInfoBean.getData();
                            rechage_user_name.setText(userInfo.getUserName());
                            // Caches the name, avatar, type and end date in ResponseUtils; the
                            // header is then redrawn from the same response.
                            ResponseUtils.setUserName(userInfo.getUserName());
                            ResponseUtils.setUserAvatar(userInfo.getAvatar());
                            ResponseUtils.setUserType(userInfo.getUserType());
                            ResponseUtils.setExpiresDate(userInfo.getEndDate());
                            if (StringUtils.isEmpty(userInfo.getAvatar())) {
                                Glide.with(mcontext).load(R.mipmap.default_avatar).fitCenter().into(rechage_user_head);
                            } else {
                                Glide.with(mcontext).load(userInfo.getAvatar()).fitCenter().into(rechage_user_head);
                            }
                            // userType "1" is treated as VIP. 3650 or more remaining days shows
                            // the permanent-member text: 4000 shows 尊敬的永久会员, while 30 shows the
                            // days-left text with 30.
                            if ("1".equals(userInfo.getUserType())) {
                                String vipDays = ResponseUtils.getExpiresDateDays();
                                Log.e(TAG,"会员时长"+vipDays);
                                int day = Integer.parseInt(vipDays);
                                if(day >=3650){
                                    rechage_vip_desc.setText("尊敬的永久会员");
                                }else{
                                    rechage_vip_desc.setText(String.format(vipDaysString, vipDays));
                                }

                                Glide.with(mcontext).load(R.mipmap.vip_s).into(recharge_user_vip);
                            } else {
                                rechage_vip_desc.setText(vipDescString);
                                Glide.with(mcontext).load(R.mipmap.vip_n).into(recharge_user_vip);
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showDialog(){
        // Builds a centred, wrap-content dialog from dialog_norechange. refuse closes this page as
        // well as the dialog, while cancel and close only dismiss the dialog.
        Dialog dialog = new Dialog(mcontext);
        View view = View.inflate(mcontext, R.layout.dialog_norechange, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        dialog.findViewById(R.id.refuse).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RechargeActivity.this.supportFinishAfterTransition();
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 判断用户信息是否已更新,如有更新则更新界面
     */
    @Override
    public void onResume() {
        Log.d(TAG, "onResume ---");
        if (ResponseUtils.isUserDataUpdate()) {
            if (ResponseUtils.isLogin()) {
                getUserInfo();
            } else {
                // A logged-out user gets the login prompt, the default avatar and the non-VIP
                // badge; the description text is left as it was.
                rechage_user_name.setText("请登录账号");
                Glide.with(this).load(R.mipmap.default_avatar).fitCenter().into(rechage_user_head);
                Glide.with(mcontext).load(R.mipmap.vip_n).into(recharge_user_vip);
            }
            // Clearing the flag means each update is handled once, and later resumes skip this
            // block until the flag is set again.
            ResponseUtils.clearUserDataUpdate();
        }
        super.onResume();
    }

}
