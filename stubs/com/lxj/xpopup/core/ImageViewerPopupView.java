// Stand-in for XPopup: the image viewer, a full-screen ImageView on bgColor that closes on tap and reports long presses.
package com.lxj.xpopup.core;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lxj.xpopup.interfaces.OnImageViewerLongPressListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

public class ImageViewerPopupView extends BasePopupView {
    private final Object url;
    private final int bgColor;
    private final XPopupImageLoader loader;
    private final OnImageViewerLongPressListener longPressListener;

    public ImageViewerPopupView(Context context, Object url, int bgColor, XPopupImageLoader loader,
                                OnImageViewerLongPressListener longPressListener) {
        super(context);
        this.url = url;
        this.bgColor = bgColor;
        this.loader = loader;
        this.longPressListener = longPressListener;
    }

    @Override
    protected FrameLayout.LayoutParams getContentLayoutParams() {
        return new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onCreate() {
        // A plain ImageView without pinch zoom, whereas XPopup's viewer uses a zoomable photo view
        // with paging.
        ImageView imageView = new ImageView(getContext());
        imageView.setBackgroundColor(bgColor);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(v -> dismiss());
        imageView.setOnLongClickListener(v -> {
            if (longPressListener != null) {
                // Always reports position 0, since this stub shows only one image.
                longPressListener.onLongPressed(this, 0);
            }
            return true;
        });
        contentHolder.addView(imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (loader != null) {
            loader.loadImage(0, url, imageView);
        }
    }
}
