/*
 * Binds video entries to item_class02 rows. Each row shows the title and a centre-cropped image.
 * The image is a bundled resource when GetImgUtil maps params3 to one, and the remote cover image
 * otherwise.
 */
package com.evdatix.staff.adapter;

import android.widget.ImageView;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdatix.staff.R;
import com.evdatix.staff.util.GetImgUtil;
import com.zsxf.framework.bean.VideoInfoBean;

import java.util.List;

public class Class02Adapter extends BaseQuickAdapter<VideoInfoBean, BaseViewHolder> {
    public Class02Adapter(List data) {
        super(R.layout.item_class02,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoInfoBean item) {
        helper.setText(R.id.item_class02_title,item.getTitle());
        // GetImgUtil is consulted only when params3 has text; an empty params3 goes straight to
        // the cover image.
        if(!StringUtils.isEmpty(item.getParams3())){
            int imgId=GetImgUtil.getImg(item.getParams3());
            // A result of 0 means no resource id came back, so the cover image URL is loaded
            // instead.
            if(imgId==0){
                Glide.with(mContext).load(item.getCoverImage()).centerCrop().into((ImageView) helper.getView(R.id.item_class02_img));
            }else{
                Glide.with(mContext).load(imgId).centerCrop().into((ImageView) helper.getView(R.id.item_class02_img));
            }
        }else{
            Glide.with(mContext).load(item.getCoverImage()).centerCrop().into((ImageView) helper.getView(R.id.item_class02_img));
        }
    }
}
