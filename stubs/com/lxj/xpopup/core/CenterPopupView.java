// Stand-in for XPopup's CenterPopupView (com.lxj.xpopup, not served): a full-screen FrameLayout shown
// in its own Dialog, with the impl layout centred in it; each hook is named for when it runs. The
// content takes the width the window allows, capped at getMaxWidth().
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public class CenterPopupView extends FrameLayout implements LifecycleOwner {
    /** The view inflated from getImplLayoutId(), once the popup is attached. */
    protected View contentView;
    /** The Dialog the popup shows in; null until show(). */
    protected Dialog dialog;
    private final FrameLayout popupContentView;
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);

    public CenterPopupView(Context context) {
        super(context);
        popupContentView = new FrameLayout(context) {
            @Override
            protected void onMeasure(int widthSpec, int heightSpec) {
                int max = CenterPopupView.this.getMaxWidth();
                if (max > 0 && MeasureSpec.getSize(widthSpec) > max) {
                    widthSpec = MeasureSpec.makeMeasureSpec(max, MeasureSpec.getMode(widthSpec));
                }
                super.onMeasure(widthSpec, heightSpec);
            }
        };
        addView(popupContentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    protected int getImplLayoutId() {
        return 0;
    }

    /** Width limit of the content in px; 0 = none. */
    protected int getMaxWidth() {
        return 0;
    }

    public View getPopupContentView() {
        return popupContentView;
    }

    /** Shows the popup in a new Dialog; the impl layout is inflated and onCreate() runs once it is attached. */
    public CenterPopupView show() {
        if (dialog == null) {
            dialog = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
            dialog.setContentView(this);
            dialog.setOnDismissListener(d -> {
                onDismiss();
                lifecycle.setCurrentState(Lifecycle.State.DESTROYED);
                onDestroy();
            });
            dialog.show();
        }
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (contentView == null) {
            contentView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), popupContentView, false);
            ((LayoutParams) contentView.getLayoutParams()).gravity = Gravity.CENTER;
            popupContentView.addView(contentView);
            lifecycle.setCurrentState(Lifecycle.State.CREATED);
            onCreate();
            lifecycle.setCurrentState(Lifecycle.State.RESUMED);
            post(this::onContentLaidOut);
        }
    }

    /** Dismisses the popup's Dialog. */
    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    /** The impl view contentView is inflated and attached. */
    protected void onCreate() {
    }

    /** After the content is laid out; popupContentView's layout params may be changed here. */
    protected void onContentLaidOut() {
    }

    /** The Dialog was dismissed. */
    protected void onDismiss() {
    }

    protected void onDestroy() {
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }
}
