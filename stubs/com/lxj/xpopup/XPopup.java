// Stand-in for XPopup: a builder that prepares popups shown as views over the activity's content.
package com.lxj.xpopup;

import android.content.Context;
import android.widget.ImageView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.interfaces.OnImageViewerLongPressListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

public class XPopup {

    public static class Builder {
        private final Context context;
        private boolean destroyOnDismiss;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder isDestroyOnDismiss(boolean destroy) {
            this.destroyOnDismiss = destroy;
            return this;
        }

        /** Popups here are always views inside the activity, so view mode is the only mode. */
        public Builder isViewMode(boolean viewMode) {
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.setDestroyOnDismiss(destroyOnDismiss);
            return popupView;
        }

        public BasePopupView asImageViewer(ImageView srcView, Object url, boolean isInfinite, int placeholderColor,
                                           int placeholderStroke, int placeholderRadius, boolean isShowSaveButton,
                                           int bgColor, XPopupImageLoader loader, OnImageViewerLongPressListener listener) {
            return asCustom(new ImageViewerPopupView(context, url, bgColor, loader, listener));
        }
    }
}
