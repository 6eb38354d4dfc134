/*
 * Binds video entries to item_news rows, setting the title and loading the cover image with Glide,
 * centre-cropped. No local resource substitution is tried here, so the cover URL is always used.
 */
package com.evdatix.staff.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdatix.staff.R;
import com.zsxf.framework.bean.VideoInfoBean;

import java.util.List;

public class NewsAdapter extends BaseQuickAdapter<VideoInfoBean, BaseViewHolder> {
    public NewsAdapter(List data) {
        super(R.layout.item_news,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoInfoBean item) {
        helper.setText(R.id.item_news_title,item.getTitle());
        Glide.with(mContext).load(item.getCoverImage()).centerCrop().into((ImageView) helper.getView(R.id.item_news_img));
    }
}
