/*
 * Binds ad materials to item_touchfish rows, showing the title, the description and a
 * centre-cropped cover image, and colouring the tag background by position.
 */
package com.evdatix.staff.adapter;

import android.graphics.Color;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.coorchice.library.SuperTextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.evdatix.staff.R;
import com.zsxf.framework.bean.AdMaterialBean;

import java.util.List;

public class TouchFishAdapter extends BaseQuickAdapter<AdMaterialBean, BaseViewHolder> {
    public TouchFishAdapter(List data) {
        super(R.layout.item_touchfish,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AdMaterialBean item) {
        helper.setText(R.id.item_touchfish_title,item.getTitle());
        helper.setText(R.id.item_touchfish_desc,item.getMaterialDesc());
        RoundedImageView imageView=helper.getView(R.id.item_touchfish_img);
        Glide.with(mContext).load(item.getCoverImage()).centerCrop().into(imageView);
        SuperTextView superTextView=helper.getView(R.id.item_touchfish_tag);
        // Only adapter position 0 gets the first fill colour. The else branch is needed because
        // views are reused; without it, a view that had shown the first row would keep that colour
        // at other positions.
        if(helper.getAdapterPosition()==0){
            superTextView.setSolid(Color.parseColor("#FCE4EC"));
        }else{
            superTextView.setSolid(Color.parseColor("#D2FCFB"));
        }
    }
}
