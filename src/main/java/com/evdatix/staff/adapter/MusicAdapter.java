/*
 * Binds each VideoExtBean to an item_music row by setting only its title text; the constructor
 * hands the given list to BaseQuickAdapter as its data.
 */
package com.evdatix.staff.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdatix.staff.R;
import com.zsxf.framework.bean.VideoExtBean;

import java.util.List;

public class MusicAdapter extends BaseQuickAdapter<VideoExtBean, BaseViewHolder> {
    public MusicAdapter(List data) {
        super(R.layout.item_music,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoExtBean item) {
        helper.setText(R.id.item_music_title,item.getTitle());
    }
}
