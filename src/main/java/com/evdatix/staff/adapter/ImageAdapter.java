/*
 * Feeds ad materials to a banner. Each page loads the cover image at its original size. A tap acts
 * on the material's duration value: it either starts FeedBackResultActivity or opens the link in
 * an XPopup image viewer. The Context drives Glide and the popup, while the Activity starts the
 * new screen.
 */
package com.evdatix.staff.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnImageViewerLongPressListener;
import com.lxj.xpopup.util.SmartGlideImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;
import com.evdatix.staff.R;
import com.evdatix.staff.activity.FeedBackResultActivity;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;
import com.zsxf.framework.bean.AdMaterialBean;

import java.util.List;

public class ImageAdapter extends BannerAdapter<AdMaterialBean, ImageAdapter.ImageHolder> {

    private Context context;
    private Activity activity;

    /**
     * Both references are held for the adapter's lifetime; activity is used only in the feedback
     * branch, and context for Glide and XPopup.
     */
    public ImageAdapter(Activity activity,Context context, List<AdMaterialBean> mDatas) {
        //设置数据，也可以调用banner提供的方法,或者自己在adapter中实现
        super(mDatas);
        this.context = context;
        this.activity  = activity;
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        //返回对应的id的imageview即可，底层会自动加入到view中
        return new ImageHolder(BannerUtils.getView(parent, R.layout.item_famous_painting_banner));
    }

    @Override
    public void onBindView(final ImageHolder holder, final AdMaterialBean data, int position, int size) {
        // Target.SIZE_ORIGINAL on both sides asks Glide for the full-size image before centerCrop
        // fits it to the view; dontAnimate turns off Glide's transition.
        Glide.with(context).load(data.getCoverImage()).centerCrop().dontAnimate().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(holder.imageView);
        // A new listener is set on each bind and replaces the previous one, so a reused holder
        // always acts on the data it currently shows.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Duration "2" opens the feedback screen and "3" opens the link in a
                // full-screen image viewer; any other value does nothing.
                switch (data.getDuration()){
                    case "2":
                        activity.startActivity(new Intent(activity,FeedBackResultActivity.class));
                        break;
                    case "3":
                        // isDestroyOnDismiss(true) releases the popup when it closes, so each tap
                        // builds a new viewer anchored on this banner image. The long-press
                        // callback is empty, so long presses do nothing.
                        new XPopup.Builder(context)
                                .isDestroyOnDismiss(true)
                                .asImageViewer(holder.imageView, data.getLink(), false, Color.parseColor("#f1f1f1"), -1, 0, true, Color.BLACK, new SmartGlideImageLoader(true,R.mipmap.xcy),
                                        new OnImageViewerLongPressListener() {
                                            @Override
                                            public void onLongPressed(BasePopupView popupView, int position) {
                                            }
                                        })
                                .show();
                        break;
                }
            }
        });
    }


    //必须要重写返回自己定义holder对应的imageview
    class ImageHolder extends RecyclerView.ViewHolder{
        private RoundedImageView imageView;
        public ImageHolder(View view){
            super(view);
            this.imageView=view.findViewById(R.id.banner_img);
        }
    }



}
