package com.evdatix.staff.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.coorchice.library.SuperTextView;
import com.evdatix.staff.R;
import com.evdatix.staff.bean.ResponseUtils;
import com.evdatix.staff.config.InitAdConfig;
import com.zsxf.framework.bean.VideoExtBean;

import java.util.List;

/**
 * Lesson list. The row at currentPos is styled as the one being studied, and rows show a lock
 * unless endTime is still ahead or locking does not apply.
 */
public class ClassDetailAdapter extends BaseQuickAdapter<VideoExtBean, BaseViewHolder> {
    /**
     * Starts at 0, so the first row is highlighted until updatePos(int,long) changes it. An
     * endTime of 0 is always past, so locking then depends on VIP status and the pay flag.
     */
    private int currentPos=0;
    private long endTime=0;
    public ClassDetailAdapter(List data) {
        super(R.layout.item_onedetail,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoExtBean item) {
        helper.setText(R.id.item_onedetail_title,item.getTitle());
        helper.setText(R.id.item_onedetail_view,"时间："+item.getDuration());
        SuperTextView superTextView=helper.getView(R.id.item_onedetail_tag);
        //未在有效期内、非会员且开启支付时，加锁显示
        if(endTime>=System.currentTimeMillis()){
            superTextView.setVisibility(View.VISIBLE);
            helper.setVisible(R.id.suo_ic,false);
        }else{
            if(!ResponseUtils.isVipUser()&& InitAdConfig.isOpenPayFlag()){
                superTextView.setVisibility(View.GONE);
                helper.setVisible(R.id.suo_ic,true);
            }else{
                superTextView.setVisibility(View.VISIBLE);
                helper.setVisible(R.id.suo_ic,false);
            }
        }
        // Compared with the layout position, so currentPos is a row index, not an item id.
        if(currentPos==helper.getLayoutPosition()){
            Glide.with(mContext).load(R.mipmap.play_s).centerCrop().into((ImageView) helper.getView(R.id.item_onedetail_img));
            helper.setTextColor(R.id.item_onedetail_title, Color.parseColor("#333333"));
            helper.setTextColor(R.id.item_onedetail_view, Color.parseColor("#666666"));
            superTextView.setSolid(Color.parseColor("#F63C78"));
            superTextView.setText("学习中");
            helper.setBackgroundRes(R.id.item_onedetail_container,R.drawable.bg_classdetail_s);
        }else{
            Glide.with(mContext).load(R.mipmap.play_n).centerCrop().into((ImageView) helper.getView(R.id.item_onedetail_img));
            helper.setTextColor(R.id.item_onedetail_title, Color.parseColor("#999999"));
            helper.setTextColor(R.id.item_onedetail_view, Color.parseColor("#999999"));
            superTextView.setSolid(Color.parseColor("#999999"));
            superTextView.setText("去学习");
            helper.setBackgroundRes(R.id.item_onedetail_container,R.drawable.bg_classdetail_n);
        }
    }
    /**
     * Rebinds every row because both highlight and lock state are recomputed in convert.
     */
    public void updatePos(int pos,long time){
        currentPos=pos;endTime=time;
        notifyDataSetChanged();
    }
    /**
     * Changes only the expiry; the highlighted row stays at currentPos.
     */
    public void updatePos(long time){
        endTime=time;
        notifyDataSetChanged();
    }
}
