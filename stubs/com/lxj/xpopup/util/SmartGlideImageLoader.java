// Stand-in for XPopup: the image viewer's loader, backed by Glide (original size when highQuality, errorResId on failure).
package com.lxj.xpopup.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.Target;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

public class SmartGlideImageLoader implements XPopupImageLoader {
    private final boolean highQuality;
    private final int errorResId;

    public SmartGlideImageLoader(boolean highQuality, int errorResId) {
        this.highQuality = highQuality;
        this.errorResId = errorResId;
    }

    @Override
    public void loadImage(int position, Object url, ImageView imageView) {
        RequestBuilder<Drawable> request = Glide.with(imageView.getContext()).load(url).error(errorResId);
        if (highQuality) {
            request = request.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        }
        request.into(imageView);
    }
}
