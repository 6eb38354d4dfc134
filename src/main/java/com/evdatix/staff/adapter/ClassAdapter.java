/*
 * Binds video entries to item_class rows. Each row shows the title and a centre-cropped image,
 * taken from the resource id GetImgUtil maps from params3, or from the cover image URL when that
 * id is 0.
 */
package com.evdatix.staff.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdatix.staff.R;
import com.evdatix.staff.util.GetImgUtil;
import com.zsxf.framework.bean.VideoInfoBean;

import java.util.List;

public class ClassAdapter extends BaseQuickAdapter<VideoInfoBean, BaseViewHolder> {
    public ClassAdapter(List data) {
        super(R.layout.item_class,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoInfoBean item) {
        helper.setText(R.id.item_class_title,item.getTitle());
        // params3 is passed on even when it is empty, so GetImgUtil decides that case; only a 0
        // result triggers the cover fallback.
        int imgId=GetImgUtil.getImg(item.getParams3());
        if(imgId==0){
            Glide.with(mContext).load(item.getCoverImage()).centerCrop().into((ImageView) helper.getView(R.id.item_class_img));
        }else{
            Glide.with(mContext).load(imgId).centerCrop().into((ImageView) helper.getView(R.id.item_class_img));
        }
    }
}
