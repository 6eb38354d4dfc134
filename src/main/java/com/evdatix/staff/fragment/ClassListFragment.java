/*
 * Lists the episodes of one video for ClassDetailActivity and tells the activity which episode to
 * show. onCreate reads the arguments and registers with EventBus, and initView starts
 * getVideoExtList and binds classAdapter to videoInfoList. If the episode request returns a
 * non-success body, getVideoList runs with the same id used as a category and converts each
 * VideoInfoBean into a VideoExtBean. Either path appends the rows and calls updateVideoInfo with
 * startPosition and false, while taps call it with the tapped position and true. A paySuccess
 * event runs getUserFunction, which turns the membership end date into endTime and hands it to
 * classAdapter.updatePos.
 */
package com.evdatix.staff.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.evdatix.staff.R;
import com.evdatix.staff.activity.ClassDetailActivity;
import com.evdatix.staff.activity.RechargeActivity;
import com.evdatix.staff.adapter.ClassDetailAdapter;
import com.evdatix.staff.bean.MessageEvent;
import com.evdatix.staff.bean.ResponseUtils;
import com.evdatix.staff.config.InitAdConfig;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.VideoExtBean;
import com.zsxf.framework.bean.VideoInfoBean;
import com.zsxf.framework.bean.req.ReqUserFuction;
import com.zsxf.framework.bean.req.ReqVideoBean;
import com.zsxf.framework.bean.req.ReqVideoExtBean;
import com.zsxf.framework.bean.resp.RespReqUserFuctionBean;
import com.zsxf.framework.bean.resp.RespVideoBean;
import com.zsxf.framework.bean.resp.RespVideoExtBean;
import com.zsxf.framework.request.RequestGetVideo;
import com.zsxf.framework.request.RequestUserFuction;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClassListFragment extends Fragment {

    private RecyclerView mRvAssess;
    private GridLayoutManager gridLayoutManager;
    private String itemId,codeId;
    private final String TAG = "ClassListFragment";
    private ClassDetailAdapter classAdapter;
    /**
     * Backs classAdapter and is passed to the activity on every updateVideoInfo call, so the
     * activity sees the same rows the adapter shows.
     */
    private List<VideoExtBean> videoInfoList = new ArrayList<>();
    private Activity activity;
    /**
     * Membership end in epoch milliseconds, parsed from the end date in getUserFunction. It stays
     * 0 until that parse succeeds.
     */
    private long endTime = 0L;
    /**
     * Row index given through the arguments. Both load paths pass it to updateVideoInfo once rows
     * arrive.
     */
    private int startPosition = 0;


    /**
     * videoId is the video id for the episode request; it is reused as a category id if that
     * request fails. productCode is the product code checked after a payment. startPosition is the
     * row the activity is told to show once rows load. They go in the arguments Bundle, which a
     * fragment rebuilt by the system keeps.
     */
    public static ClassListFragment getList(String videoId,String productCode,int startPosition) {
        ClassListFragment fragment = new ClassListFragment();
        Bundle args = new Bundle();
        args.putString("itemId", videoId);
        args.putString("codeId", productCode);
        args.putInt("startPosition", startPosition);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        itemId = requireArguments().getString("itemId");
        codeId = requireArguments().getString("codeId");
        startPosition = requireArguments().getInt("startPosition");
        // Paired with the unregister in onDestroy, so paySuccess refreshes the lock icons.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class_list, container, false);
        // Kept for the casts to ClassDetailActivity below. Hosting this fragment in any other
        // activity throws ClassCastException on the first load or tap.
        activity = getActivity();
        initView(view);
        return view;
    }

    private void initView(View view) {
        mRvAssess = view.findViewById(R.id.assess_rv);
        gridLayoutManager = new GridLayoutManager(getContext(),1);


        // The request starts before classAdapter is assigned a few lines down. The callbacks use
        // classAdapter, so the response must arrive after this method has finished.
        getVideoExtList(itemId);
        Log.e(TAG, "setTime: " + endTime );
        classAdapter = new ClassDetailAdapter(videoInfoList);
        mRvAssess.setLayoutManager(gridLayoutManager);
        mRvAssess.setAdapter(classAdapter);
        mRvAssess.setFocusable(true);
        mRvAssess.setNestedScrollingEnabled(true);
        classAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions 0 and 1 always go to the activity. From position 2 on, a pay switch
                // that is on and a non-VIP user send the user to RechargeActivity instead. So with
                // payment on and no VIP, tapping row 1 plays it, but tapping row 2 opens the
                // recharge page.
                if (position>1) {
                    if (InitAdConfig.isOpenPayFlag() && !ResponseUtils.isVipUser()) {
                        startActivity(new Intent(requireActivity(), RechargeActivity.class));
                    } else {
                        ((ClassDetailActivity) activity).updateVideoInfo(position, videoInfoList,classAdapter,true);
                    }
                } else {
                    ((ClassDetailActivity) activity).updateVideoInfo(position, videoInfoList,classAdapter,true);
                }
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Asks for the episodes of videoId with app id "staff". On success, the rows are appended and
     * the activity is pointed at startPosition. On a non-success body, the same id is tried again
     * as a category through getVideoList. A network error is only logged and does not trigger that
     * fallback.
     */
    public void getVideoExtList(String videoId) {
        try {
            ReqVideoExtBean reqVideoBean = new ReqVideoExtBean();
            reqVideoBean.setVideoId(videoId);
            reqVideoBean.setAppId("staff");
            RequestGetVideo.geVideoExt(reqVideoBean, new StringCallback(){
                @Override
                public void onError(Call call, Exception e, int id) {
                    //错误返回时调用
                    Log.d(TAG, "网络错误:" + e.getMessage());

                }
                @Override
                public void onResponse(String response, int id) {
                    String jsonStr= ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(jsonStr)) {
                        Gson gson = new Gson();
                        RespVideoExtBean respVideoBean = gson.fromJson(jsonStr, RespVideoExtBean.class);
                        // A success body with null rows ends here, with no rows, no
                        // updateVideoInfo call and no fallback.
                        if (respVideoBean.getRows() != null) {
                            // addData appends to videoInfoList itself, so the updateVideoInfo call
                            // after the refresh sees the new rows when it looks up startPosition.
                            classAdapter.addData(respVideoBean.getRows());
                            classAdapter.notifyDataSetChanged();
                            ((ClassDetailActivity) activity).updateVideoInfo(startPosition, videoInfoList,classAdapter,false);
                        }
                    } else {
                        getVideoList(videoId);
                    }

                }
            });

        } catch (Exception e) {
            Log.e(TAG, "h返回:" + e);
        }
    }

    /**
     * Fallback listing that requests category rows with order "1". It copies each VideoInfoBean
     * into a new VideoExtBean so the same adapter can show them; fields not copied below are left
     * unset.
     */
    public void getVideoList(String categoryId) {
        try {
            ReqVideoBean reqVideoBean = new ReqVideoBean();
            reqVideoBean.setCategoryId(categoryId);
            reqVideoBean.setAppId("staff");
            reqVideoBean.setOrderBy("1");
            RequestGetVideo.getData(reqVideoBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    //错误返回时调用
                    Log.d(TAG, "网络错误:" + e.getMessage());

                }
                @Override
                public void onResponse(String response, int id) {
                    String jsonStr= ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(jsonStr)) {
                        Gson gson = new Gson();
                        RespVideoBean respVideoBean = gson.fromJson(jsonStr, RespVideoBean.class);
                        if (respVideoBean.getRows() != null) {
                            List<VideoExtBean> videoExtBeans = new ArrayList<>();
                            for (VideoInfoBean videoInfo : respVideoBean.getRows()) {
                                VideoExtBean info = new VideoExtBean();
                                info.setTitle(videoInfo.getTitle());
                                info.setVideoId(videoInfo.getVideoId());
                                info.setCoverImage(videoInfo.getCoverImage());
                                info.setParams1(videoInfo.getParams1());
                                info.setParams2(videoInfo.getParams2());
                                info.setUpVote(videoInfo.getUpVote());
                                info.setAuthor(videoInfo.getAuthor());
                                // The id field takes the source row's adFlag value, not an id.
                                info.setId(videoInfo.getAdFlag());
                                info.setLink(videoInfo.getLink());
                                info.setSourceLink(videoInfo.getSourceLink());
                                info.setDuration(videoInfo.getDuration());
                                videoExtBeans.add(info);
                            }
                            // Appends the converted rows, then points the activity at
                            // startPosition, just as the episode path does.
                            classAdapter.addData(videoExtBeans);
                            classAdapter.notifyDataSetChanged();
                            ((ClassDetailActivity) activity).updateVideoInfo(startPosition, videoInfoList,classAdapter, false);
                        }
                    }
                }
            });

        } catch (Exception e) {
            Log.e(TAG, "h返回:" + e);
        }
    }


    /**
     * Requests the user's access to productCode with the stored token. Only a success body whose
     * data has a non-empty endDate changes anything. In that case endTime becomes that date in
     * epoch milliseconds, and updatePos receives it when updateAdapter is true and classAdapter
     * exists. The only caller in this class passes true.
     */
    private void getUserFunction(String productCode,boolean updateAdapter) {
        try {
            ReqUserFuction reqUserFuction = new ReqUserFuction();
            reqUserFuction.setAppId("staff");
            reqUserFuction.setToken(ResponseUtils.getUserToken());
            reqUserFuction.setProductCode(productCode);
            RequestUserFuction.getUserFunction(reqUserFuction, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    //错误返回时调用
                    Log.e(TAG, "onError: " + e.getMessage() );

                }

                @Override
                public void onResponse(String response, int id) {
                    String jsonStr= ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(jsonStr)) {
                        Gson gson = new Gson();
                        RespReqUserFuctionBean respBean = gson.fromJson(jsonStr, RespReqUserFuctionBean.class);

                        if (!StringUtils.isEmpty(respBean.getData().getEndDate())) {
                            // TimeUtils.string2Date parses the text with its default pattern, and
                            // getTime turns the Date into milliseconds.
                            endTime = TimeUtils.string2Date(respBean.getData().getEndDate()).getTime();
                            Log.e(TAG, "fragment到期时间戳: " + endTime);
                            if (updateAdapter && classAdapter!=null) {
                                classAdapter.updatePos(endTime);
                            }
                        }

                    }



                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * POSTING runs this on the thread that posted the event. Only the code "paySuccess" is
     * handled, and only when a product code was given, so other events and empty codes do nothing.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(final MessageEvent event) {
        if ("paySuccess".equals(event.getCode())) {
            if (!StringUtils.isEmpty(codeId)) {
                getUserFunction(codeId,true);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: " );
        // Stops event delivery once the fragment is destroyed, so a later paySuccess does not
        // reach this fragment.
        EventBus.getDefault().unregister(this);

    }

}
