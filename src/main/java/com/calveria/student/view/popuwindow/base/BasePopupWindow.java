package com.calveria.student.view.popuwindow.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.calveria.student.R;

/**
 * A pop-up that slides in at the bottom of the calling activity's window. Subclasses give the
 * layout and fill it in initView, initData and initListener, which run from this constructor.
 */
public abstract class BasePopupWindow extends PopupWindow {

    protected Context context;

    public BasePopupWindow(Context context) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(bindLayout(), null, false);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(R.style.AnimBottom);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        initView(view);
        initData();
        initListener();
    }

    protected abstract int bindLayout();

    protected abstract void initView(View view);

    protected abstract void initData();

    protected abstract void initListener();

    /**
     * Whether the window behind is dimmed while the pop-up is open.
     */
    public boolean isNeedBackgroundHalfTransition() {
        return false;
    }

    /**
     * Shows the pop-up at the bottom of the activity window; parentLayoutId names the caller's
     * layout, whose window that is.
     */
    public void showAtLocation(int parentLayoutId) {
        showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        if (isNeedBackgroundHalfTransition()) {
            setWindowAlpha(0.5f);
        }
    }

    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams attributes = ((Activity) context).getWindow().getAttributes();
        attributes.alpha = alpha;
        ((Activity) context).getWindow().setAttributes(attributes);
    }
}
