/*
 * Shows one category's poster image above a one-column list of videos fetched from the server, and
 * opens a video when a row is tapped. getUrl puts the image id and category id into the arguments,
 * and onCreateView reads them back. initView then loads the image, starts the request and binds
 * class02Adapter over the shared list. The response callback appends rows to that adapter. A tap
 * either opens RechargeActivity, when the pay switch is on and the user is not a VIP, or goes
 * through startPlay, which copies the tapped row's fields into an Intent for ClassDetailActivity.
 */
package com.evdatix.staff.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.evdatix.staff.App;
import com.evdatix.staff.R;
import com.evdatix.staff.activity.ClassDetailActivity;
import com.evdatix.staff.activity.RechargeActivity;
import com.evdatix.staff.adapter.Class02Adapter;
import com.evdatix.staff.bean.ResponseUtils;
import com.evdatix.staff.config.InitAdConfig;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.VideoInfoBean;
import com.zsxf.framework.bean.req.ReqVideoBean;
import com.zsxf.framework.bean.resp.RespVideoBean;
import com.zsxf.framework.request.RequestGetVideo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class Class02Fragment extends Fragment implements View.OnClickListener{
    private RoundedImageView mDetailImgService;
    private TextView mTitleClass02;
    private RecyclerView mRvClass02;
    private final String TAG = "Class02Fragment";
    private String categoryId;
    private int imageId;
    private Class02Adapter class02Adapter;

    /**
     * Backs class02Adapter directly, and startPlay indexes into it, so its order matches the rows
     * on screen.
     */
    private List<VideoInfoBean> list = new ArrayList<>();

    /**
     * imageId is a drawable resource id used as both the image and its error fallback. categoryId
     * is the category id sent with the video list request. They go in the arguments Bundle, which a
     * fragment rebuilt by the system keeps.
     */
    public static Class02Fragment getUrl(int imageId, String categoryId) {

        Class02Fragment fragment = new Class02Fragment();
        Bundle args = new Bundle();
        args.putInt("imageId", imageId);
        args.putString("categoryId", categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class02, container, false);
        // requireArguments throws IllegalStateException when no arguments were set, so the
        // fragment must be created through getUrl.
        imageId = requireArguments().getInt("imageId");
        categoryId = requireArguments().getString("categoryId");

        initView(view);
        return view;

    }

    private void initView(View view) {
        mDetailImgService = view.findViewById(R.id.service_detail_img);

        mDetailImgService.setOnClickListener(this);

        // Loads the poster from a resource id rather than a URL. Because the error slot holds the
        // same resource, there is no separate fallback picture.
        Glide.with(App.getContext())
                .asBitmap()
                .load(imageId)
                .error(imageId)
                .dontAnimate()//不做动画效果
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)//显示原图尺寸
                .into(mDetailImgService);

        mTitleClass02 = view.findViewById(R.id.class02_title);


        mRvClass02 = view.findViewById(R.id.class02_rv);

        // A span count of 1 makes the grid a single column, with one video per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),1);
        // The response callback appends to class02Adapter, so the adapter must be assigned below
        // in this same pass on the main thread. A view built anew starts from an empty list.
        list.clear();
        getVideoList(categoryId);

        // The adapter is built on `list` itself, so rows added through addData are the same rows
        // startPlay later reads by position.
        class02Adapter = new Class02Adapter(list);
        mRvClass02.setLayoutManager(gridLayoutManager);
        mRvClass02.setAdapter(class02Adapter);
        mRvClass02.setFocusable(false);
        mRvClass02.setNestedScrollingEnabled(false);

        class02Adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Playback is gated only when both conditions hold: the pay switch is on and the
                // user is not a VIP. In every other case the row plays.
                if (InitAdConfig.isOpenPayFlag() && !ResponseUtils.isVipUser()) {
                    startActivity(new Intent(getActivity(), RechargeActivity.class));
                } else {
                    startPlay(position, list);
                }
            }
        });

    }
    /**
     * Positions outside 0..list.size()-1 are ignored without any feedback, so list.get is never
     * reached with a bad index.
     */
    private void startPlay(int position, List<VideoInfoBean> list) {
        try {
            if (position >= 0 && position<list.size()){
                VideoInfoBean infoBean = list.get(position);
                Intent intent = new Intent(getActivity(), ClassDetailActivity.class);
                intent.putExtra("sourceUrl",infoBean.getLink());
                // Rows whose categoryId is "3490" pass the category id as sourceId together with
                // their own list position. All other rows pass their videoId with position 0.
                // Tapping row 4 when its categoryId is "3490" gives sourceId "3490" and position
                // 4; the same tap on any other row gives that row's videoId and position 0.
                if ( StringUtils.equals( "3490",infoBean.getCategoryId())) {
                    intent.putExtra("sourceId",infoBean.getCategoryId());
                    intent.putExtra("position", position);
                } else {
                    intent.putExtra("sourceId",infoBean.getVideoId());
                    intent.putExtra("position", 0);
                }
                intent.putExtra("coverImage",infoBean.getCoverImage());
                intent.putExtra("sourceTitle",infoBean.getTitle());
                intent.putExtra("sourceViews",infoBean.getUpVote());
                intent.putExtra("sourceDuration",infoBean.getDuration());
                intent.putExtra("priceCode",infoBean.getPriceCode());
                intent.putExtra("priceTags",infoBean.getPriceTags());
                // These extra keys keep the getter names as written, so the reading side must use
                // "getParams3" and "getParams2" exactly.
                intent.putExtra("getParams3",infoBean.getParams3());
                intent.putExtra("getParams2",infoBean.getParams2());
                startActivity(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.service_detail_img:

                break;
            default:
                break;
        }
    }

    /**
     * Sends the category id with app id "staff" and order "1". The call returns at once and the
     * rows arrive later in onResponse, which needs class02Adapter to be set by then.
     */
    public void getVideoList(String categoryId) {
        try {
            ReqVideoBean reqVideoBean = new ReqVideoBean();
            reqVideoBean.setCategoryId(categoryId);
            reqVideoBean.setAppId("staff");
            reqVideoBean.setOrderBy("1");
            RequestGetVideo.getData(reqVideoBean, new StringCallback() {
                // A network failure is only logged. The list stays as it was, and the request is
                // not retried.
                @Override
                public void onError(Call call, Exception e, int id) {
                    //错误返回时调用
                    Log.d(TAG, "网络错误:" + e.getMessage());

                }
                @Override
                public void onResponse(String response, int id) {
                    // The raw body is first unwrapped by getRealResponse. Only a body that
                    // ResponseUtils accepts as a success is parsed into RespVideoBean.
                    String jsonStr= ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(jsonStr)) {
                        Gson gson = new Gson();
                        RespVideoBean respVideoBean = gson.fromJson(jsonStr, RespVideoBean.class);
                        // A null rows field skips the update. Otherwise addData appends to the
                        // shared list, so each response adds its rows after any already there.
                        if (respVideoBean.getRows() != null) {
                            class02Adapter.addData(respVideoBean.getRows());
                            class02Adapter.notifyDataSetChanged();
                        }
                    }
                }
            });

        } catch (Exception e) {
            Log.e(TAG, "h返回:" + e);
        }
    }
}
