/*
 * Connects XieyiActivity's five view fields to views found by id, and clears them again on unbind.
 * The constructor looks up every view and assigns it to the matching field of the target. unbind
 * nulls those fields and drops the target. A second unbind throws, because the target is already
 * null.
 */
package com.calveria.student.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calveria.student.R;

public class XieyiActivity_ViewBinding implements Unbinder {
  private XieyiActivity target;

  @UiThread
  public XieyiActivity_ViewBinding(XieyiActivity target) {
    // Uses the window's decor view as the root of the search, so all ids are looked up across the
    // whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XieyiActivity_ViewBinding(XieyiActivity target, View source) {
    this.target = target;

    // Throws if a view is missing or has the wrong type. The quoted text names the field in that
    // error message.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_tongyi = Utils.findRequiredViewAsType(source, R.id.tv_tongyi, "field 'tv_tongyi'", TextView.class);
    target.tv_cancle = Utils.findRequiredViewAsType(source, R.id.tv_cancle, "field 'tv_cancle'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XieyiActivity target = this.target;
    // target doubles as the "still bound" flag. It is cleared before the fields so that a repeat
    // call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.tv_title = null;
    target.tv_tongyi = null;
    target.tv_cancle = null;
    target.tv_content = null;
  }
}
