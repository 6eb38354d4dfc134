/*
 * Shows one course's detail screen: a video player, a two-tab pager with the course description
 * and its episode list, and a buy button for the course product. Setup reads the launching Intent,
 * builds the views and tabs, then asks the server for the product price; that reply triggers an
 * entitlement query, whose expiry date decides whether the pay controls are shown. Paying goes
 * through a popup that picks a pay type, an order request, and then a web page, the WeChat SDK or
 * Alipay. A successful payment ends in a "paySuccess" event that re-queries the entitlement.
 * Episode playback is driven from outside through updateVideoInfo.
 */
package com.evdatix.staff.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.coorchice.library.SuperTextView;
import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.player.VideoView;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnImageViewerLongPressListener;
import com.lxj.xpopup.util.SmartGlideImageLoader;
import com.evdatix.staff.R;
import com.evdatix.staff.adapter.ClassDetailAdapter;
import com.evdatix.staff.base.system.StatusBarUtil;
import com.evdatix.staff.bean.MessageEvent;
import com.evdatix.staff.bean.ResponseUtils;
import com.evdatix.staff.config.InitAdConfig;
import com.evdatix.staff.fragment.ClassListFragment;
import com.evdatix.staff.fragment.DetailFragment;
import com.evdatix.staff.fragment.PayFragment;
import com.evdatix.staff.util.EmptyUtils;
import com.evdatix.staff.util.GetImgUtil;
import com.evdatix.staff.util.LoginUtil;
import com.evdatix.staff.widget.NestedViewPager;
import com.evdatix.staff.widget.XCollapsingToolbarLayout;
import com.umeng.socialize.UMShareAPI;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.IntentParamsBean;
import com.zsxf.framework.bean.RechageBean;
import com.zsxf.framework.bean.RespCommon;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.VideoExtBean;
import com.zsxf.framework.bean.req.ReqOrderBean;
import com.zsxf.framework.bean.req.ReqRechageBean;
import com.zsxf.framework.bean.req.ReqUserFuction;
import com.zsxf.framework.bean.resp.RespLoginBean;
import com.zsxf.framework.bean.resp.RespOrderBean;
import com.zsxf.framework.bean.resp.RespRechageBean;
import com.zsxf.framework.bean.resp.RespReqUserFuctionBean;
import com.zsxf.framework.pay.alipay.AlipayUtils;
import com.zsxf.framework.pay.alipay.NotifyListener;
import com.zsxf.framework.pay.wxpay.WXPayUtil;
import com.zsxf.framework.request.RequestGetOrderInfo;
import com.zsxf.framework.request.RequestGetProductInfo;
import com.zsxf.framework.request.RequestUserFuction;
import com.zsxf.framework.request.bilibili.BilibiliCallBackListener;
import com.zsxf.framework.request.bilibili.RequestBilibili;
import com.zsxf.framework.ui.PayWebBaseActivity;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity holding the player, the pager and the pay flow; the listener interfaces route view
 * clicks and toolbar scrim changes back to it.
 */
public class ClassDetailActivity extends AppCompatActivity implements View.OnClickListener, XCollapsingToolbarLayout
        .OnScrimsListener {
    private BasePopupView basePopupView;
    private String TAG = "ClassDetailActivity";
    private ImageView ivBack;
    private View mybar;
    private VideoView dkPlayer;
    private StandardVideoController controller;
    private IntentParamsBean paramsBean = new IntentParamsBean();
    private GridLayoutManager gridLayoutManager;
    /**
     * Checked by the play-button branch in onClick; nothing in this class assigns it after this
     * initial -1.
     */
    private int currentPosition = -1;
    private int pageIndex = 1;
    private int pageSize = 150;
    private ImageView currVideoImg;
    private ImageView icPlayBtn;
    private TextView currVideoTitle;
    private TextView currVideoViews;
    private Context context;
    private Activity activity;
    private SuperTextView mPayDetail;
    private RelativeLayout videoContainer;
    private PromptDialog promptDialog;
    private String priceTags;
    private String priceCode;
    /**
     * First product returned by getProductDataList; it stays null until that reply arrives, and
     * toPay reads its product id.
     */
    private RechageBean rechageBean;
    private int startPosition = 0;
    private String codeId;
    private ImageView mPicAvd;
    /**
     * Entitlement expiry in epoch milliseconds; 0 means no expiry is known, so updatePayControls
     * treats the course as unpaid.
     */
    private long endDate = 0;
    private List<RechageBean> rechageList = new ArrayList<RechageBean>();
    private SlidingTabLayout tabLayout;
    private NestedViewPager vp;
    private MyPagerAdapter mAdapter;
    /**
     * Tab titles ("course details", "course episodes"), index-aligned with the two fragments built
     * in initTab.
     */
    private final String[] mTitles = {"课程详情", "课程分集"};
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private String img;
    private TextView mPayTitleDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_detail);
        // Registered before the views are built so a payment event posted during setup still
        // reaches onMessageEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_FFFFFF);
        promptDialog = new PromptDialog(this);
        context = this;
        activity = this;
        WXPayUtil.registerApp(this);
        // Order matters: initView's initTab reads img, codeId and startPosition set by initParams,
        // and initData uses views found by initView. An exception in any step is only printed,
        // leaving the screen partly built.
        try {
            initParams();
            initView();
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Copies the Intent extras into fields and into paramsBean, the object the player title and
     * the episode-list fragment read from; a missing extra yields null, except position, which
     * defaults to 0.
     */
    private void initParams() {
        String fromType = getIntent().getStringExtra("fromType");
        String sourceUrl = getIntent().getStringExtra("sourceUrl");
        String sourceId = getIntent().getStringExtra("sourceId");
        String coverImage = getIntent().getStringExtra("coverImage");
        String sourceTitle = getIntent().getStringExtra("sourceTitle");
        String sourceViews = getIntent().getStringExtra("sourceViews");
        String sourceDuration = getIntent().getStringExtra("sourceDuration");
        String sourceItemName = getIntent().getStringExtra("sourceItemName");
        String sourceItemId = getIntent().getStringExtra("sourceItemId");
        priceTags = getIntent().getStringExtra("priceTags");
        priceCode = getIntent().getStringExtra("priceCode");
        // The course's product code: the pay popup, the product lookup and the entitlement use it.
        codeId = priceCode;
        // The header image prefers the "getParams3" extra and falls back to the cover image when
        // it is null, empty or only whitespace.
        if (StringUtils.isTrimEmpty(getIntent().getStringExtra("getParams3"))) {
            img = getIntent().getStringExtra("coverImage");
        } else {
            img = getIntent().getStringExtra("getParams3");
        }
        startPosition = getIntent().getIntExtra("position", 0);
        paramsBean.setFromType(fromType);
        paramsBean.setSourceUrl(sourceUrl);
        // The "sourceId" extra is stored as the item description; initTab later reads it back with
        // getSourceItemDesc for the episode list.
        paramsBean.setSourceItemDesc(sourceId);
        paramsBean.setCoverImage(coverImage);
        paramsBean.setSourceTitle(sourceTitle);
        paramsBean.setSourceViews(sourceViews);
        paramsBean.setSourceDuration(sourceDuration);
        paramsBean.setSourceItemName(sourceItemName);
        paramsBean.setSourceItemId(sourceItemId);
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        mybar = findViewById(R.id.my_topbar);
        dkPlayer = findViewById(R.id.dk_player);
        currVideoTitle = findViewById(R.id.curr_video_title);
        currVideoViews = findViewById(R.id.curr_video_views);
        mPicAvd = findViewById(R.id.avd_pic);
        mPicAvd.setOnClickListener(this);

        mPayDetail = findViewById(R.id.detail_pay);
        mPayDetail.setOnClickListener(this);
        currVideoImg = findViewById(R.id.curr_video_img);
        icPlayBtn = findViewById(R.id.ic_play_btn);
        icPlayBtn.setOnClickListener(this);
        videoContainer = findViewById(R.id.video_detail_container);
        videoContainer.setOnClickListener(this);
        mPayTitleDetail = findViewById(R.id.detail_pay_title);
        initTab();

    }

    /**
     * Builds exactly two pages, the description (index 0) and the episode list (index 1), so their
     * order has to match mTitles.
     */
    private void initTab() {
        mFragments.clear();
        // With no image the description page gets a fixed default cover URL instead of an empty
        // one.
        if (StringUtils.isEmpty(img)) {
            mFragments.add(DetailFragment.getUrl("https://cdn.example/images/default_cover.png"));
        } else {
            mFragments.add(DetailFragment.getUrl(img));
        }
        // The episode list gets the source id, the product code and the starting episode position
        // from the Intent.
        mFragments.add(ClassListFragment.getList(paramsBean.getSourceItemDesc(), codeId, startPosition));
        vp = findViewById(R.id.vp);
        tabLayout = findViewById(R.id.tl_7);
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        vp.setAdapter(mAdapter);
        tabLayout.setViewPager(vp, mTitles);
        // Opens on the episode tab (index 1) rather than the description.
        tabLayout.setCurrentTab(1);
        for (int i = 0; i < mTitles.length; i++) {
            // Adds 40 pixels of padding above and below each tab title.
            tabLayout.getTitleView(i).setPaddingRelative(0, 40, 0, 40);
        }
        // A limit of 2 keeps both pages alive while the other one is selected.
        vp.setOffscreenPageLimit(2);
    }

    private void initData() {
        controller = new StandardVideoController(this);
        ivBack.setOnClickListener(this);
        // Sizes the top bar placeholder to the status bar height.
        StatusBarUtil.setMyBarHeight(mybar, this);
        dkPlayer.setEnableAudioFocus(false);
        controller.addDefaultControlComponent(paramsBean.getSourceTitle(), false);
        dkPlayer.setVideoController(controller);
        // Starts the network chain: product info, then entitlement, then pay-control visibility.
        getProductDataList(codeId);
    }

    /**
     * 支付弹框
     */
    public void payDialog() {
        if (!ResponseUtils.isLogin()) {
            LoginUtil.toLogin(this, null);
            return;
        }
        basePopupView = new PayFragment(activity, context, codeId, new PayFragment.PayListener() {
            @Override
            public void select(int payType) {
                toPay(payType);
                basePopupView.dismiss();
            }
        });
        new XPopup.Builder(context)
                .isDestroyOnDismiss(true)
                .isViewMode(true)
                .asCustom(basePopupView)
                .show();
    }

    /**
     * Switches the header and player to episode position of videoList and marks it in the adapter
     * along with endDate. A position outside the list returns early: with 3 items, 3 - 1 < 3
     * rejects position 3. The old player is released and given a fresh controller titled with the
     * episode, and playback starts only when isPlay is true.
     */
    public void updateVideoInfo(int position, List<VideoExtBean> videoList, ClassDetailAdapter adapter, boolean isPlay) {
        try {
            if (position < 0 || videoList == null || videoList.size() - 1 < position) {
                return;
            }
            adapter.updatePos(position, endDate);
            VideoExtBean bean = videoList.get(position);
            // A non-zero result from GetImgUtil is loaded as a resource id; otherwise img is
            // loaded directly as a URL.
            int imgId = GetImgUtil.getImg(img);
            if (imgId != 0) {
                Glide.with(this).load(imgId).priority(Priority.HIGH).into(currVideoImg);
            } else {
                Glide.with(this).load(img).priority(Priority.HIGH).into(currVideoImg);
            }
            currVideoTitle.setText(bean.getTitle());

            dkPlayer.release();
            StandardVideoController controller = new StandardVideoController(this);
            controller.addDefaultControlComponent(bean.getTitle(), false);
            dkPlayer.setVideoController(controller);
            // Bilibili items carry a page link that must be resolved to a playable URL first;
            // playback then starts inside updateUrl's callback.
            if ("bilibili".equals(bean.getAuthor()) && !EmptyUtils.isEmpty(bean.getSourceLink())) {
                updateUrl(bean.getSourceLink(), isPlay);
                Log.e(TAG, "updateVideoInfo: " + bean.getSourceLink());
            } else {
                // Other items use their link directly; when isPlay is set the cover, overlay and
                // play button are hidden before starting.
                dkPlayer.setUrl(bean.getLink());
                if (isPlay) {
                    currVideoImg.setVisibility(View.GONE);
                    videoContainer.setVisibility(View.GONE);
                    icPlayBtn.setVisibility(View.GONE);
                    dkPlayer.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a server order for rechageBean's product and hands the reply to the chosen payment
     * route. If rechageBean is still null the NullPointerException is caught here and the generic
     * failure toast is shown. The network callbacks run later, outside this try block.
     */
    private void toPay(int payType) {
        try {
            ReqOrderBean bean = new ReqOrderBean();
            bean.setPayType(payType);
            bean.setProductId(rechageBean.getProductId());
            bean.setToken(ResponseUtils.getUserToken());
            bean.setAppId("staff");
            // Channel number comes from shared preferences under "app_channel_no", with a fixed
            // fallback.
            bean.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "huawei"));
            Log.d(TAG, "payType = " + payType);
            Log.d(TAG, "rechageBean.getProductId() = " + rechageBean.getProductId());
            RequestGetOrderInfo.getData(bean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e(TAG, "getPrepayId error=====" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    Log.d(TAG, "getPrepayId success=====" + realResponse);
                    // Two checks: ResponseUtils must accept the reply, then its code must be "0";
                    // a non-"0" code shows the server message, and a reply ResponseUtils rejects
                    // shows a retry toast.
                    if (ResponseUtils.isSuccess(realResponse)) {
                        RespCommon common = new Gson().fromJson(realResponse, RespCommon.class);
                        if (common != null && "0".equals(common.getCode())) {
                            RespOrderBean orderBean = new Gson().fromJson(realResponse, RespOrderBean.class);
                            Log.e(TAG, "订单号" + orderBean.getData().getPrepayid());
                            // Pay type 1: when the order carries an H5 URL, the payment page opens
                            // in PayWebBaseActivity with request code 2184; otherwise the order
                            // goes to the WeChat SDK. Pay type 2 goes to Alipay, and no other
                            // value does anything after the order is created.
                            if (payType == 1) {
                                if (!StringUtils.isTrimEmpty(orderBean.getData().getMwebUrl())) {
                                    Intent intent = new Intent(activity, PayWebBaseActivity.class);
                                    intent.putExtra("appId", "staff");
                                    intent.putExtra("title", "正在支付...");
                                    intent.putExtra("url", orderBean.getData().getMwebUrl());
                                    intent.putExtra("outTradeNo", orderBean.getData().getOutTradeNo());
                                    intent.putExtra("domain", orderBean.getData().getPayDomain());
                                    // 2184 is the request code onActivityResult waits for to treat
                                    // the web payment as finished.
                                    intent.putExtra("requestCode", 2184);
                                    intent.putExtra("resultKey", "resultKey");
                                    startActivityForResult(intent, 2184);
                                } else {
                                    WXPayUtil.startPay(orderBean, rechageBean);
                                }
                            } else if (payType == 2) {
                                new AlipayUtils(ClassDetailActivity.this, new NotifyListener() {
                                    @Override
                                    public void success(Object obj) {
                                        // On Alipay success the order is reported by its prepay
                                        // id, the entitlement is re-queried, and "paySuccess" is
                                        // posted for this and other subscribers.
                                        AlipayUtils.notifyOrder(orderBean.getData().getPrepayid());
                                        Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                                        getUserFunction(codeId);
                                        EventBus.getDefault().post(new MessageEvent("paySuccess", ""));
                                    }

                                    @Override
                                    public void error(Object fail) {
                                        Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                                    }
                                }).startPay(orderBean, rechageBean);
                            }
                        } else {
                            Toast.makeText(context, common.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, "支付异常,请稍微重试", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "支付失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Forwards every result to UMShare first, then handles the login and web-payment results.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // After login, a non-empty "resultKey" extra becomes the user token and the login state is
        // refreshed.
        if (requestCode == LoginUtil.LOGIN_REQUEST_CODE && data != null) {
            try {
                String resultKey = data.getStringExtra("resultKey");
                if (!StringUtils.isEmpty(resultKey)) {
                    ResponseUtils.setUserToken(resultKey);
                    ResponseUtils.updateLogin();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Any non-null result from the 2184 payment page posts "paySuccess"; onMessageEvent then
        // re-queries the entitlement. No result data means no refresh.
        if (requestCode == 2184 && data != null) {
            try {
                EventBus.getDefault().post(new MessageEvent("paySuccess", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Serves the fragments and titles of the enclosing activity, so the page count follows
     * mFragments and titles follow mTitles by index.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    /**
     * POSTING runs this on whichever thread posted the event; any "paySuccess" code refreshes this
     * course's entitlement and other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MessageEvent event) {
        if ("paySuccess".equals(event.getCode())) {
            getUserFunction(codeId);
        }
    }


    /**
     * Asks for the product with use type "3" and this product code. The first returned item
     * becomes rechageBean and sets the buy-button text, e.g. a sale price of 98 gives
     * "￥98元/年立即购买". The entitlement query runs whenever the data field is non-null, even when the
     * list is empty.
     */
    public void getProductDataList(String codeId) {
        try {
            ReqRechageBean bean = new ReqRechageBean();
            bean.setUseType("3");
            bean.setProductCode(codeId);
            bean.setAppId("staff");
            RequestGetProductInfo.getData(bean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, int id) {
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    Log.e(TAG, "支付onResponse: " + realResponse);
                    if (ResponseUtils.isSuccess(realResponse)) {
                        RespRechageBean respBean = new Gson().fromJson(realResponse, RespRechageBean.class);
                        if (respBean.getData() != null) {
                            rechageList = respBean.getData();
                            if (rechageList != null && rechageList.size() > 0) {
                                rechageBean = rechageList.get(0);
                                mPayDetail.setText(String.format("￥%s元/年立即购买", rechageBean.getSalePrice()));
                            }
                            getUserFunction(codeId);
                        }
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "h返回:" + e);
        }
    }

    /**
     * 用户功能
     *
     * @param codeId
     */
    private void getUserFunction(String codeId) {
        try {
            ReqUserFuction fuction = new ReqUserFuction();
            fuction.setAppId("staff");
            fuction.setToken(ResponseUtils.getUserToken());
            fuction.setProductCode(codeId);
            RequestUserFuction.getUserFunction(fuction, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e(TAG, "onError: " + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    Log.e(TAG, "功能onResponse: " + realResponse);
                    if (ResponseUtils.isSuccess(realResponse)) {
                        RespReqUserFuctionBean bean = new Gson().fromJson(realResponse, RespReqUserFuctionBean.class);
                        Log.e(TAG, "到期时间: " + bean.getData().getEndDate());
                        if (!StringUtils.isEmpty(bean.getData().getEndDate())) {
                            // Parsed with TimeUtils' default pattern into epoch milliseconds, the
                            // unit compared against System.currentTimeMillis in updatePayControls.
                            endDate = TimeUtils.string2Date(bean.getData().getEndDate()).getTime();
                            Log.e(TAG, "到期时间戳: " + endDate);
                        }
                    } else {
                        endDate = 0;
                    }
                    updatePayControls();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The preferential image follows the pay flag alone. A future endDate always hides the buy
     * button and its title; otherwise they show only when the user is not VIP and the pay flag is
     * on. With endDate 0 and a non-VIP user they are visible.
     */
    private void updatePayControls() {
        if (InitAdConfig.isOpenPayFlag()) {
            mPicAvd.setVisibility(View.VISIBLE);
        } else {
            mPicAvd.setVisibility(View.GONE);
        }
        if (endDate >= System.currentTimeMillis()) {
            mPayDetail.setVisibility(View.GONE);
            mPayTitleDetail.setVisibility(View.GONE);

        } else {
            if (!ResponseUtils.isVipUser() && InitAdConfig.isOpenPayFlag()) {
                mPayDetail.setVisibility(View.VISIBLE);
                mPayTitleDetail.setVisibility(View.VISIBLE);
            } else {
                mPayDetail.setVisibility(View.GONE);
                mPayTitleDetail.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Resolves a Bilibili page link to a playable URL. The reply is parsed with RespLoginBean only
     * for its code and data; code "0" sets data as the player URL. Any other code, or a failure,
     * which is only logged, leaves the player without a new URL.
     */
    private void updateUrl(String sourceLink, final boolean isOpen) {
        RequestBilibili.getPlayUrl(sourceLink, new BilibiliCallBackListener() {
            @Override
            public void success(String data) {
                Log.d(TAG, "更新success: " + data);
                RespLoginBean bean = new Gson().fromJson(data, RespLoginBean.class);
                if ("0".equals(bean.getCode())) {
                    dkPlayer.setUrl(bean.getData());
                    if (isOpen) {
                        // Hiding the overlays and starting the player are posted to the UI thread,
                        // since this callback may arrive on another thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                currVideoImg.setVisibility(View.GONE);
                                videoContainer.setVisibility(View.GONE);
                                icPlayBtn.setVisibility(View.GONE);
                                dkPlayer.start();
                            }
                        });

                    }
                }
            }

            @Override
            public void fail(String msg) {
                Log.d(TAG, "fail: " + msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.iv_back:
                supportFinishAfterTransition();
                break;
            // The play button and the overlay share one path: when the guard holds, the recharge
            // screen opens instead of playback; otherwise the cover, overlay and button are hidden
            // and the current URL starts.
            case R.id.ic_play_btn:
            case R.id.video_detail_container:
                if (currentPosition > 1 && InitAdConfig.isOpenPayFlag() && !ResponseUtils.isVipUser()) {
                    startActivity(new Intent(this, RechargeActivity.class));
                } else {
                    currVideoImg.setVisibility(View.GONE);
                    videoContainer.setVisibility(View.GONE);
                    icPlayBtn.setVisibility(View.GONE);
                    dkPlayer.start();
                }
                break;
            case R.id.avd_pic:
                // Shows the payment-offer image that StartActivity stores under
                // "app.pay.preferential", with a local placeholder; long press does nothing.
                new XPopup.Builder(context)
                        .isDestroyOnDismiss(true)
                        .asImageViewer(mPicAvd, SPUtils.getInstance().getString("app.pay.preferential"), false,
                                Color.parseColor("#f1f1f1"), -1, 0, true, Color.BLACK, new SmartGlideImageLoader(true, R.mipmap.xcy), new OnImageViewerLongPressListener() {
                                    @Override
                                    public void onLongPressed(BasePopupView popupView, int position) {

                                    }
                                }).show();
                break;
            case R.id.detail_pay:
                payDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onScrimsStateChange(XCollapsingToolbarLayout layout, boolean shown) {

    }


    /**
     * Back first leaves fullscreen, forcing portrait, and consumes the press; only a second press
     * closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (dkPlayer.isFullScreen()) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            dkPlayer.stopFullScreen();
            return;
        }
        supportFinishAfterTransition();
    }

    /**
     * Playback pauses whenever the screen leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (dkPlayer != null) {
            dkPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
        if (dkPlayer != null) {
            dkPlayer.pause();
        }
    }

    /**
     * Releases the player and ends the EventBus registration made in onCreate, so no payment event
     * reaches this activity after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
        if (dkPlayer != null) {
            dkPlayer.release();
        }
        EventBus.getDefault().unregister(this);
    }
}
