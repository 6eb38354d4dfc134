/*
 * Shows one image whose URL comes in through getUrl. A resized copy of the image loads into a
 * rounded view, and tapping that view opens a full-screen viewer of the URL without the resize
 * parameters. The URL is stored in the arguments Bundle and read back in onCreateView into
 * img_url, which the click handler uses later.
 */
package com.evdatix.staff.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnImageViewerLongPressListener;
import com.lxj.xpopup.util.SmartGlideImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;
import com.evdatix.staff.App;
import com.evdatix.staff.R;

public class DetailFragment extends Fragment implements View.OnClickListener{
    private RoundedImageView mDetailImgService;
    /**
     * Set from the arguments in onCreateView. It stays empty if the Bundle has no "img_url" key.
     */
    private String img_url = "";
    /**
     * The path goes in the arguments Bundle, which a fragment rebuilt by the system keeps.
     */
    public static DetailFragment getUrl(String path){
        DetailFragment fragment=new DetailFragment();
        Bundle args = new Bundle();
        args.putString("img_url", path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_service_detail, container, false);
        // requireArguments throws IllegalStateException when the fragment was not given arguments,
        // so instances need to come from getUrl. A Bundle without the key gives an empty string
        // here.
        img_url = requireArguments().getString("img_url", "");
        initView(root);
        return root;

    }

    private void initView(View root) {
        mDetailImgService = root.findViewById(R.id.service_detail_img);
        mDetailImgService.setOnClickListener(this);
        // The appended query asks the image host for a filled resize 540 wide at quality 70.
        // Passing SIZE_ORIGINAL to override makes Glide keep the decoded bitmap's own size instead
        // of scaling it to the view's bounds.
        Glide.with(App.getContext()).asBitmap()
                .load(img_url+"?x-oss-process=image/resize,m_fill,w_540,h_8740/quality,q_70")
                .dontAnimate()
                .override(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL)
                .into(mDetailImgService);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //点击图片，大图预览查看
            case R.id.service_detail_img:
                // 初始化Xpopup
                new XPopup.Builder(getContext())
                        .isDestroyOnDismiss(true)//对于只使用一次的弹窗，推荐设置这个
                        .asImageViewer(mDetailImgService, img_url,
                                false, Color.parseColor("#f1f1f1"),
                                -1, 0, true,
                                Color.BLACK, new SmartGlideImageLoader(true,R.drawable.start_page), new OnImageViewerLongPressListener() {
                                    @Override
                                    public void onLongPressed(BasePopupView popupView, int position) {

                                    }
                                })
                        .show();
                break;
        }
    }

}
