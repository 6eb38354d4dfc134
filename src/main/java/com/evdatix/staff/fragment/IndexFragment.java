/*
 * Builds the home screen from four requests: an ad banner, a two-column grid of category "2453"
 * videos, a two-column grid of category "3490" free videos, and a list of up to three music
 * entries. Category "2454" is also fetched but only kept for playback. Each response is decrypted,
 * checked with ResponseUtils.isSuccess, parsed with Gson and appended to its adapter. Taps on paid
 * sections pass a payment gate that opens RechargeActivity for non-VIP users when payment is on.
 * Otherwise startPlay opens ClassDetailActivity with the chosen item's fields as extras.
 */
package com.evdatix.staff.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.evdatix.staff.R;
import com.evdatix.staff.activity.ClassDetailActivity;
import com.evdatix.staff.activity.RechargeActivity;
import com.evdatix.staff.adapter.ClassAdapter;
import com.evdatix.staff.adapter.ImageAdapter;
import com.evdatix.staff.adapter.MusicAdapter;
import com.evdatix.staff.base.system.StatusBarUtil;
import com.evdatix.staff.bean.ResponseUtils;
import com.evdatix.staff.config.InitAdConfig;
import com.xuexiang.xui.widget.layout.XUILinearLayout;
import com.youth.banner.Banner;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.AdBean;
import com.zsxf.framework.bean.AdMaterialBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.VideoExtBean;
import com.zsxf.framework.bean.VideoInfoBean;
import com.zsxf.framework.bean.req.ReqGetAdListBean;
import com.zsxf.framework.bean.req.ReqVideoBean;
import com.zsxf.framework.bean.req.ReqVideoExtBean;
import com.zsxf.framework.bean.resp.RespAdBean;
import com.zsxf.framework.bean.resp.RespVideoBean;
import com.zsxf.framework.bean.resp.RespVideoExtBean;
import com.zsxf.framework.request.RequestGetAdList;
import com.zsxf.framework.request.RequestGetVideo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class IndexFragment extends Fragment implements View.OnClickListener {

    private String TAG = "IndexFragment";
    private Banner mBanner1;
    private RecyclerView mRvMusic,mRvClass,mRvFree;

    /**
     * containerList holds the rows of category "2454" and is what playback starts from. Do not
     * confuse it with music_list below, which backs musicAdapter.
     */
    private List<VideoInfoBean> containerList = new ArrayList<>();
    /**
     * Backs freeAdapter and is filled by getFreeVideoList. Its tapped position indexes this list
     * directly.
     */
    private List<VideoInfoBean> free_list = new ArrayList<>();
    /**
     * Holds VideoExtBean rather than VideoInfoBean, so its entries are never passed to startPlay.
     */
    private List<VideoExtBean> music_list = new ArrayList<>();
    /**
     * Backs classAdapter and receives rows from getVideoList for every category except "2454".
     */
    private List<VideoInfoBean> class_list = new ArrayList<>();
    //Banner的数据源
    private List<AdMaterialBean> bannerList = new ArrayList<>();
    private MusicAdapter musicAdapter;
    private ClassAdapter classAdapter;
    private ClassAdapter freeAdapter;
    private XUILinearLayout mClassContainerIndex;
    private Context context;
    private Activity activity;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root view is not given layout params from container. The
        // fragment manager attaches the returned view itself.
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_index,null);
        initView(root);
        return root;
    }

    private void initView(View root) {
        context = getContext();
        activity= getActivity();
        mBanner1 =root.findViewById(R.id.banner1);
        // The banner adapter is set only inside this request's callbacks, so mBanner1 has no
        // adapter until the request returns or fails.
        getBannerList("index_banner");

        //自定义栏---带开通vip功能
        View mTopBarIndex=root.findViewById(R.id.my_topbar);
        StatusBarUtil.setMyBarHeight(mTopBarIndex,getContext());

        mRvMusic = root.findViewById(R.id.music_rv);
        mRvClass = root.findViewById(R.id.class_rv);
        mRvFree = root.findViewById(R.id.free_rv);

        // These requests return through callbacks that call classAdapter, freeAdapter and
        // musicAdapter. Those adapters are only created by the init calls further down, so the
        // code relies on the responses being delivered after initView returns. A view built anew
        // starts from empty lists.
        class_list.clear();
        free_list.clear();
        music_list.clear();
        getVideoList("2454");
        getVideoList("2453");
        initClass();
        getFreeVideoList("3490");
        initFree();
        getVideoExtList("178668");
        initMusic();
        // The class container is a separate entry point into the same containerList playback as
        // the music rows; see onClick.
        mClassContainerIndex = root.findViewById(R.id.index_class_container);
        mClassContainerIndex.setOnClickListener(this);
    }

    /**
     * Each call builds a new ImageAdapter over whatever bannerList currently references. It runs
     * on request failure and after a successful response has replaced bannerList.
     */
    private void initBanner() {
        mBanner1.setAdapter(new ImageAdapter(getActivity(),getContext(),bannerList));//图片加载器，加载自己的数据bean
    }

    /**
     * One-column grid gives a vertical list. Focus and nested scrolling are turned off so the list
     * does not take focus or scroll by itself.
     */
    private void initMusic() {
        GridLayoutManager manager = new GridLayoutManager(getContext(),1);
        musicAdapter=new MusicAdapter(music_list);
        mRvMusic.setLayoutManager(manager);
        mRvMusic.setAdapter(musicAdapter);
        mRvMusic.setFocusable(false);
        mRvMusic.setNestedScrollingEnabled(false);
        // Whichever music row is tapped, playback starts at index 0 of containerList, not at the
        // tapped music_list entry.
        musicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (InitAdConfig.isOpenPayFlag()) {//是否开启支付
                    if (!ResponseUtils.isVipUser()) {
                        Intent intent = new Intent(getActivity(), RechargeActivity.class);
                        startActivity(intent);
                    } else {
                        startPlay(0, containerList);
                    }
                }else{
                    startPlay(0, containerList);
                }

            }
        });
    }

    private void initClass() {
        // Two columns. The tapped position indexes class_list, the list this adapter was built on,
        // so it lines up with what is displayed.
        GridLayoutManager manager = new GridLayoutManager(getContext(),2);
        classAdapter=new ClassAdapter(class_list);
        mRvClass.setLayoutManager(manager);
        mRvClass.setAdapter(classAdapter);
        mRvClass.setFocusable(false);
        mRvClass.setNestedScrollingEnabled(false);
        classAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (InitAdConfig.isOpenPayFlag()) {//是否开启支付
                    if (!ResponseUtils.isVipUser()) {
                        Intent intent = new Intent(getActivity(), RechargeActivity.class);
                        startActivity(intent);
                    } else {
                        startPlay(position, class_list);
                    }
                }else{
                    startPlay(position, class_list);
                }
            }
        });
    }

    /**
     * Unlike the other sections, there is no payment check here: every tap goes straight to
     * startPlay on free_list.
     */
    private void initFree() {
        GridLayoutManager manager = new GridLayoutManager(getContext(),2);
        freeAdapter=new ClassAdapter(free_list);
        mRvFree.setLayoutManager(manager);
        mRvFree.setAdapter(freeAdapter);
        mRvFree.setFocusable(false);
        mRvFree.setNestedScrollingEnabled(false);
        freeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                startPlay(position, free_list);
            }
        });
    }

    /**
     * Categories "3490" and "2453" send the category id as sourceId together with the tapped
     * index. Any other category, including the "2454" rows in containerList, sends the item's own
     * video id with position 0. For example, tapping the second free tile sends sourceId "3490"
     * and position 1. All other extras are copied from the item unchanged.
     */
    private void startPlay(int position, List<VideoInfoBean> list) {
        // Any exception while reading the item or starting the activity is printed and swallowed,
        // so a bad row only logs.
        try {
            // containerList stays empty until the "2454" response arrives, so a tap before then
            // returns here.
            if (position<0||position>=list.size()){//可能存在数组越界
                return;
            }
            VideoInfoBean item = list.get(position);
            Intent cd_intent = new Intent(getActivity(), ClassDetailActivity.class);
            cd_intent.putExtra("sourceUrl", item.getLink());
            // StringUtils.equals tolerates a null category id, which then falls into the else
            // branch.
            if (StringUtils.equals("3490",item.getCategoryId())||StringUtils.equals("2453",item.getCategoryId())){
                cd_intent.putExtra("sourceId", item.getCategoryId()); //集合id
                cd_intent.putExtra("position",position);
            }else{
                cd_intent.putExtra("sourceId", item.getVideoId());
                cd_intent.putExtra("position",0);
            }
            cd_intent.putExtra("coverImage",item.getCoverImage());
            cd_intent.putExtra("sourceTitle", item.getTitle());
            cd_intent.putExtra("sourceViews", item.getUpVote());
            cd_intent.putExtra("sourceDuration", item.getDuration());
            cd_intent.putExtra("priceCode", item.getPriceCode());
            cd_intent.putExtra("priceTags", item.getPriceTags());
            cd_intent.putExtra("getParams3",item.getParams3());
            cd_intent.putExtra("getParams2",item.getParams2());
            startActivity(cd_intent);

        }catch (Exception e){
            e.printStackTrace();
        }


    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(TAG, "onPause: ");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e(TAG, "onStart: ");
    }

    /*
     *获取视频列表
     */
    public void getVideoList(String categoryId) {
        try {
            ReqVideoBean req = new ReqVideoBean();
            req.setCategoryId(categoryId);
            req.setAppId("staff");
            req.setPageSize("4");
            req.setOrderBy("1");//智能排序(正序)
            RequestGetVideo.getData(req, new StringCallback() {

                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.d(TAG, "网络错误:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    //解密
                    response= ResponseBaseUtils.getRealResponse(response);
                    //判断是否成功
                    boolean success = ResponseUtils.isSuccess(response);
                    if(success){
                        //解析视频列表数据
                        RespVideoBean resp = new Gson().fromJson(response, RespVideoBean.class);
                        // A successful response with no rows changes nothing.
                        if(resp.getRows() != null){
                            // Rows for "2454" replace containerList and are not shown in any
                            // adapter. Other categories are appended to classAdapter, so calling
                            // this again adds rows rather than replacing them.
                            if("2454".equals(categoryId)){
                                // Replacing the reference is enough because the tap handlers read
                                // containerList when they run, not when they were created.
                                containerList = resp.getRows();
                            }else{
                                classAdapter.addData(resp.getRows());
                                classAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            });
        } catch (Exception e) { // 如果所有方法异常捕捉异常的信息
            Log.e(TAG, "h返回:" + e);
        }
    }

    /*
     *获取视频列表
     */
    public void getFreeVideoList(String categoryId) {
        try {
            ReqVideoBean req = new ReqVideoBean();
            req.setCategoryId(categoryId);
            req.setAppId("staff");
            req.setPageSize("2");
            req.setOrderBy("1");//智能排序(正序)
            RequestGetVideo.getData(req, new StringCallback() {

                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.d(TAG, "网络错误:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    //解密
                    response= ResponseBaseUtils.getRealResponse(response);
                    //判断是否成功
                    boolean success = ResponseUtils.isSuccess(response);
                    if(success){
                        //解析视频列表数据
                        RespVideoBean resp = new Gson().fromJson(response, RespVideoBean.class);
                        if(resp.getRows() != null){
                            freeAdapter.addData(resp.getRows());
                            freeAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        } catch (Exception e) { // 如果所有方法异常捕捉异常的信息
            Log.e(TAG, "h返回:" + e);
        }
    }

    /*
     * 获取视频扩展内容(音乐)
     */
    public void getVideoExtList(String videoId) {
        try {
            ReqVideoExtBean req = new ReqVideoExtBean();
            req.setVideoId(videoId);
            req.setAppId("staff");
            RequestGetVideo.geVideoExt(req, new StringCallback() {

                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.d(TAG, "网络错误:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {

                    //解密
                    response= ResponseBaseUtils.getRealResponse(response);
                    //判断是否成功
                    boolean success = ResponseUtils.isSuccess(response);
                    if(success){
                        //解析视频扩展数据，最多取前3条
                        RespVideoExtBean resp = new Gson().fromJson(response, RespVideoExtBean.class);
                        if(resp.getRows() != null){

                            // subList returns a view, and Math.min keeps the end index in range: 5
                            // rows add the first 3, 2 rows add both, and 0 rows add nothing.
                            musicAdapter.addData(resp.getRows().subList(0, Math.min(3, resp.getRows().size())));
                            musicAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        } catch (Exception e) { // 如果所有方法异常捕捉异常的信息
            Log.e(TAG, "h返回:" + e);
        }
    }


    /**
     * The channel number comes from the SPUtils key "app_channel_no", empty when not stored. The
     * banner is refreshed only on error or on a non-empty ad list.
     */
    public void getBannerList(String code) {
        try {
            ReqGetAdListBean req = new ReqGetAdListBean();
            req.setCode(code);// 广告位编码
            req.setAppCode("1.0.5");//客户端版本号
            req.setAppId("staff");
            req.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", ""));
            RequestGetAdList.getData(req, new StringCallback() {

                @Override
                public void onError(Call call, Exception e, int id) {
                    // On failure the banner still gets an adapter, built over the initial empty
                    // bannerList unless an earlier response filled it.
                    initBanner();
                    Log.e(TAG, "网络错误:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {

                    response = ResponseBaseUtils.getRealResponse(response);
                    // Logs the decrypted response body at debug level.
                    Log.d(TAG, "banner返回:"+response);
                    //判断是否成功
                    boolean success = ResponseUtils.isSuccess(response);
                    if(success){
                        //解析数据
                        RespAdBean resp = new Gson().fromJson(response, RespAdBean.class);
                        if(resp.getData() != null){
                            AdBean ads = resp.getData();
                            // A missing or empty ad list leaves bannerList and the banner as they
                            // were, so no adapter is set in that case.
                            if(ads.getDataList() != null && ads.getDataList().size() > 0){
                                bannerList = ads.getDataList();
                                initBanner();
                            }
                        }
                    }
                }
            });
        } catch (Exception e) { // 如果所有方法异常捕捉异常的信息
            e.printStackTrace();

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        // Only index_class_container registers this fragment as its click listener, so the default
        // branch is never taken by the views set up here.
        switch (v.getId()){
            case R.id.index_class_container:
                // This is the same payment gate as the music rows. A VIP or an unpaid build starts
                // containerList at index 0.
                if (InitAdConfig.isOpenPayFlag()) {//是否开启支付
                    if (!ResponseUtils.isVipUser()) {
                        Intent intent = new Intent(getActivity(), RechargeActivity.class);
                        startActivity(intent);
                    } else {
                        startPlay(0, containerList);
                    }
                }else{
                    startPlay(0, containerList);
                }
                break;
            default:
                break;
        }
    }
}
