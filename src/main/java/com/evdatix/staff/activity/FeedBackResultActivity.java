/*
 * Shows the current device's submitted feedback entries in a one-column list, loading them from
 * the feedback service one page at a time. onCreate sets up the bars and a prompt dialog, then
 * initView wires the list, adapter and scroll listener and requests page 1. getFeedBackListData
 * sends a request for the current pageIndex. Its callback takes totalPage from the first page's
 * total, replaces the rows on page 1 and appends them on later pages. The scroll listener advances
 * pageIndex only when the last loaded row is visible, no request is pending (loadFlag) and pages
 * remain.
 */
package com.evdatix.staff.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.evdatix.staff.R;
import com.evdatix.staff.adapter.FeedBackListAdapter;
import com.evdatix.staff.base.DeviceUuidFactory;
import com.evdatix.staff.base.system.StatusBarUtil;
import com.evdatix.staff.bean.ResponseUtils;
import com.evdatix.staff.util.EmptyUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.FeedBackBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqFeedBackList;
import com.zsxf.framework.bean.resp.RespFeedBackListBean;
import com.zsxf.framework.request.RequsetFeedBack;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

/**
 * 意见反馈
 */
public class FeedBackResultActivity extends AppCompatActivity implements View.OnClickListener {
    private final String TAG = FeedBackResultActivity.class.getSimpleName();
    private ImageView ivBack;
    private RecyclerView feedback_list_rec_view;
    private LinearLayout data_message;
    private LinearLayout no_message;
    private FeedBackListAdapter fbAdapter;
    private PromptDialog promptDialog;
    /**
     * Used both as the request's page size and as the divisor for totalPage, so the two stay
     * consistent if it changes.
     */
    private final int pageSize = 10;
    /**
     * Handed to the adapter in initView. A page-1 response reassigns the field to that response's
     * rows, and later pages are appended. The scroll listener compares its size with the last
     * visible position.
     */
    private List<FeedBackBean> dataList = new ArrayList<>();
    /**
     * One-based. The scroll listener raises it before a request, and onError lowers it again after
     * a failed scroll-triggered request.
     */
    private int pageIndex = 1;
    /**
     * total and totalPage are only set from a page-1 response. Because totalPage starts at 1, no
     * second page is asked for until that response reports more rows than pageSize.
     */
    private int total = 0;
    private int totalPage = 1;
    /**
     * loadFlag is false while a page request is in flight. A response with code "0" or a network
     * error sets it back to true.
     */
    private boolean loadFlag = true;
    /**
     * Once cleared, the "no more data" prompt from the scroll listener is not shown again for the
     * life of this activity.
     */
    private boolean showMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_list);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_FFFFFF);
        promptDialog = new PromptDialog(this);
        promptDialog.setViewAnimDuration(1000);
        initView();
    }


    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);
        feedback_list_rec_view = findViewById(R.id.feedback_list_rec_view);
        data_message = findViewById(R.id.data_message);
        no_message = findViewById(R.id.no_message);
        // A span count of 1 makes the grid a plain vertical list. The manager is kept final so the
        // scroll listener can ask it for the last visible position.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        feedback_list_rec_view.setLayoutManager(gridLayoutManager);
        fbAdapter = new FeedBackListAdapter(this, dataList);
        feedback_list_rec_view.setAdapter(fbAdapter);
        feedback_list_rec_view.setFocusable(false);
        feedback_list_rec_view.setNestedScrollingEnabled(false);
        feedback_list_rec_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Example: with 10 rows loaded and the last row visible, currentPos is 9 and 9 + 1
                // == 10, so the end-of-list branch runs. currentPos > 0 skips the case where a
                // single row is the only row shown.
                int currentPos = gridLayoutManager.findLastVisibleItemPosition();
                Log.d(TAG, "currentPos = " + currentPos);
                Log.d(TAG, "videoInfoList = size " + dataList.size());
                if (currentPos > 0 && currentPos + 1 == dataList.size()) {
                    // Example: a total of 23 gives totalPage 3. Reaching the end at pageIndex 1
                    // requests page 2, and reaching it at pageIndex 2 requests page 3.
                    if (loadFlag && totalPage > pageIndex) {
                        pageIndex = pageIndex + 1;
                        getFeedBackListData();
                        // This blocks repeat requests while the list sits at the end. onError
                        // resets it, so the failed page is asked for again at the next scroll.
                        loadFlag = false;
                    } else if (loadFlag && pageIndex >= totalPage && showMore) {
                        promptDialog.showInfo("没有更多数据...");
                        showMore = false;
                    }
                }
            }
        });
        // First request, with pageIndex still 1, so its response sets total and totalPage.
        getFeedBackListData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            supportFinishAfterTransition();
        }
    }

    @Override
    public void onBackPressed() {
        supportFinishAfterTransition();
    }

    /**
     * 我的反馈列表
     */
    public void getFeedBackListData() {
        try {
            ReqFeedBackList reqFeedBackList = new ReqFeedBackList();
            // The request carries the device UUID as a string, the page size and index as strings,
            // the app id "staff" and the stored user token.
            reqFeedBackList.setImei(String.valueOf(DeviceUuidFactory.getInstance(FeedBackResultActivity.this).getDeviceUuid()));
            reqFeedBackList.setPageSize(String.valueOf(pageSize));
            reqFeedBackList.setPageIndex(String.valueOf(pageIndex));
            reqFeedBackList.setAppId("staff");
            reqFeedBackList.setToken(ResponseUtils.getUserToken());
            RequsetFeedBack.getData(reqFeedBackList, new StringCallback() {

                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.d(TAG, "网络错误:" + e.getMessage());
                    // Only a scroll-triggered request has set loadFlag to false, so only that case
                    // rolls pageIndex back. A failed first request leaves pageIndex at 1.
                    if (!loadFlag) {
                        pageIndex = pageIndex - 1;
                        loadFlag = true;
                    }
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.d(TAG, "返回:" + response);
                    // The raw body is unwrapped before the success check and the Gson parse, which
                    // both work on the unwrapped text.
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(realResponse)) {
                        RespFeedBackListBean respFeedBackListBean = new Gson().fromJson(realResponse, RespFeedBackListBean.class);
                        // A null bean or a code other than "0" shows the prompt and leaves
                        // loadFlag, pageIndex and the list as they were.
                        if (respFeedBackListBean != null && "0".equals(respFeedBackListBean.getCode())) {
                            if (EmptyUtils.isNotEmpty(respFeedBackListBean.getTotal())) {
                                if (pageIndex == 1) {
                                    total = Integer.valueOf(respFeedBackListBean.getTotal());
                                    // Rounds up. 23 gives 2 + 1 = 3, 20 gives 2 + 0 = 2, and 0
                                    // gives 0.
                                    totalPage = total / pageSize + (total % pageSize > 0 ? 1 : 0);
                                    Log.d(TAG, "返回 -total :" + total);
                                    Log.d(TAG, "返回 -totalPage :" + totalPage);
                                }
                            }
                            loadFlag = true;
                            // Missing or empty rows leave the list and both container visibilities
                            // unchanged.
                            if (respFeedBackListBean.getRows() != null && respFeedBackListBean.getRows().size() > 0) {
                                data_message.setVisibility(View.VISIBLE);
                                no_message.setVisibility(View.GONE);
                                // Page 1 replaces both the field and the adapter's rows, and later
                                // pages append to both. This keeps dataList.size() equal to the
                                // rows the scroll check sees.
                                if (pageIndex == 1) {
                                    dataList = respFeedBackListBean.getRows();
                                    fbAdapter.updateData(respFeedBackListBean.getRows());
                                } else {
                                    dataList.addAll(respFeedBackListBean.getRows());
                                    fbAdapter.addData(respFeedBackListBean.getRows());
                                }
                            }
                        } else {
                            promptDialog.showInfo("没有更多数据...");
                        }
                    }
                }
            });


        } catch (Exception ex) {

        }
    }

}
