/*
 * Shows one banner picture from a drawable resource id and opens it in a full-screen XPopup image
 * viewer when tapped. getUrl stores the id in the arguments, and onCreateView reads it back.
 * initView loads the picture with Glide and registers this fragment as the click listener. onClick
 * builds the viewer from the same id, so the banner and the viewer always show the same resource.
 */
package com.evdatix.staff.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class ClassImgFragment extends Fragment implements  View.OnClickListener {
    private RoundedImageView mDetailImgService;
    private int imageId;
    /**
     * imageId is a drawable resource id, passed both to Glide and to the image viewer. It goes in
     * the arguments Bundle, which a fragment rebuilt by the system keeps.
     */
    public static ClassImgFragment getUrl(int imageId) {

        ClassImgFragment fragment = new ClassImgFragment();
        Bundle args = new Bundle();
        args.putInt("imageId", imageId);
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_classimg, container, false);
        // requireArguments throws IllegalStateException when no arguments were set, so instances
        // must come from getUrl.
        imageId = requireArguments().getInt("imageId");
        initView(view);
        return view;
    }
    private void initView(View view) {
        mDetailImgService = view.findViewById(R.id.class01_img);
        // The fragment itself is the listener, and onClick tells taps apart by view id, so only
        // class01_img opens the viewer.
        mDetailImgService.setOnClickListener(this);
        // banner_curriculum1 is shown while loading and if the load fails, whatever imageId is.
        Glide.with(App.getContext())
                .asBitmap()
                .load(imageId)
                .placeholder(R.mipmap.banner_curriculum1)
                .error(R.mipmap.banner_curriculum1)
                .dontAnimate()//不做动画效果
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)//显示原图尺寸
                .into(mDetailImgService);
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.class01_img:
                // The viewer opens from mDetailImgService and loads imageId through
                // SmartGlideImageLoader. isDestroyOnDismiss(true) releases the popup when it
                // closes, and the empty long-press handler leaves long presses with no effect.
                new XPopup.Builder(getContext()).isDestroyOnDismiss(true)
                        .asImageViewer(mDetailImgService, imageId, false, Color.parseColor("#f1f1f1"), -1, 0, true, Color.BLACK, new SmartGlideImageLoader(true,R.drawable.start_page), new OnImageViewerLongPressListener() {
                            @Override
                            public void onLongPressed(BasePopupView popupView, int position) {

                            }
                        }).show();
                break;
            default:
                break;
        }
    }
}
