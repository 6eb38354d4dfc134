/*
 * Assigns FrequentlyActivity's annotated view fields from a root view, routes taps on the back
 * image to its onClick, and clears all of this again in unbind. The one-argument constructor uses
 * the window's decor view as the root. Each required lookup throws, naming the field, if the id is
 * not found under the root.
 */
package com.evdatix.staff.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdatix.staff.R;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

public class FrequentlyActivity_ViewBinding implements Unbinder {
    private FrequentlyActivity target;

    /**
     * Kept so unbind can remove the click listener it set.
     */
    private View imageBackView;

    public FrequentlyActivity_ViewBinding(FrequentlyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public FrequentlyActivity_ViewBinding(FrequentlyActivity target, View source) {
        this.target = target;

        target.webPrivacy = Utils.findRequiredViewAsType(source, R.id.web_common_view, "field 'webPrivacy'", WebView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.imageBack, "field 'imageBack' and method 'onClick'");
        target.imageBack = Utils.castView(view, R.id.imageBack, "field 'imageBack'", ImageView.class);
        imageBackView = view;
        // The debouncing listener filters rapid repeated taps before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);

            }
        });
        target.topBar = Utils.findRequiredView(source, R.id.topBar, "field 'topBar'");

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.smoothRefreshLayout_test_scale_effect, "field 'refreshLayout'", SmoothRefreshLayout.class);

        target.txtFrequently = Utils.findRequiredViewAsType(source, R.id.txtFrequently, "field 'txtFrequently'", TextView.class);
    }

    @Override
    public void unbind() {
        FrequentlyActivity target = this.target;
        // A second unbind call throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webPrivacy = null;
        target.imageBack = null;
        target.topBar = null;
        target.refreshLayout = null;
        target.txtFrequently = null;

        // Removing the listener drops its reference to the activity held by the view.
        imageBackView.setOnClickListener(null);
        imageBackView = null;


    }
}
