/*
 * Binds StudentInfoActivity's view fields to views found by id in a source view and clears them
 * again in unbind. The one-argument constructor uses the activity window's decor view as that
 * source. Each lookup is required, so a missing id or a view of another type fails during
 * construction, with the quoted field name in the message.
 */
package com.calveria.student.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calveria.student.R;

public class StudentInfoActivity_ViewBinding implements Unbinder {
  private StudentInfoActivity target;

  @UiThread
  public StudentInfoActivity_ViewBinding(StudentInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudentInfoActivity_ViewBinding(StudentInfoActivity target, View source) {
    this.target = target;

    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_add = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'iv_add'", ImageView.class);
    target.recycle_jiazhang = Utils.findRequiredViewAsType(source, R.id.recycle_jiazhang, "field 'recycle_jiazhang'", RecyclerView.class);
    target.tv_quedin = Utils.findRequiredViewAsType(source, R.id.tv_quedin, "field 'tv_quedin'", TextView.class);
    target.iv_zhaop = Utils.findRequiredViewAsType(source, R.id.iv_zhaop, "field 'iv_zhaop'", ImageView.class);
    target.et_passw = Utils.findRequiredViewAsType(source, R.id.et_passw, "field 'et_passw'", EditText.class);
    target.tv_student_name = Utils.findRequiredViewAsType(source, R.id.tv_student_name, "field 'tv_student_name'", TextView.class);
    target.tv_student_sex = Utils.findRequiredViewAsType(source, R.id.tv_student_sex, "field 'tv_student_sex'", TextView.class);
    target.tv_student_age = Utils.findRequiredViewAsType(source, R.id.tv_student_age, "field 'tv_student_age'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentInfoActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views after unbinding.
    target.iv_back = null;
    target.tv_title = null;
    target.iv_add = null;
    target.recycle_jiazhang = null;
    target.tv_quedin = null;
    target.iv_zhaop = null;
    target.et_passw = null;
    target.tv_student_name = null;
    target.tv_student_sex = null;
    target.tv_student_age = null;
  }
}
