/*
 * Attaches SchoolActivity's view fields to views found by id under a root view, and detaches them
 * again. The one-argument constructor uses the window's decor view as the root, so it must run
 * after the activity's content view is set, or the lookups fail. Each Utils.findRequiredViewAsType
 * call throws, naming the field, if the id is absent or the view is not of the expected class.
 * unbind sets to null every field the constructor assigned, and the stored target too. A second
 * unbind throws IllegalStateException.
 */
package com.calveria.student.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calveria.student.R;

public class SchoolActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Null means the bindings were already cleared.
   */
  private SchoolActivity target;

  @UiThread
  public SchoolActivity_ViewBinding(SchoolActivity target) {
    // The decor view is the window's root, so the search covers the whole hierarchy, including the
    // content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SchoolActivity_ViewBinding(SchoolActivity target, View source) {
    // Stored first so that unbind can reach the same activity later.
    this.target = target;

    // Fields are assigned one at a time. If a lookup throws part way through, the earlier fields
    // and target stay set.
    target.tv_qingjia = Utils.findRequiredViewAsType(source, R.id.tv_qingjia, "field 'tv_qingjia'", TextView.class);
    // Declared as RecyclerView, so a different view class under this id fails here, when binding
    // runs, rather than later on first use.
    target.recycle_shangke = Utils.findRequiredViewAsType(source, R.id.recycle_shangke, "field 'recycle_shangke'", RecyclerView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_age = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tv_age'", TextView.class);
    target.iv_statu = Utils.findRequiredViewAsType(source, R.id.iv_statu, "field 'iv_statu'", ImageView.class);
    target.tv_saomiao = Utils.findRequiredViewAsType(source, R.id.tv_saomiao, "field 'tv_saomiao'", TextView.class);
    target.ll_way = Utils.findRequiredViewAsType(source, R.id.ll_way, "field 'll_way'", LinearLayout.class);
    target.rl_hui = Utils.findRequiredViewAsType(source, R.id.rl_hui, "field 'rl_hui'", RelativeLayout.class);
    target.ll_zeren = Utils.findRequiredViewAsType(source, R.id.ll_zeren, "field 'll_zeren'", LinearLayout.class);
    target.tv_mess = Utils.findRequiredViewAsType(source, R.id.tv_mess, "field 'tv_mess'", TextView.class);
    target.tv_dianhua = Utils.findRequiredViewAsType(source, R.id.tv_dianhua, "field 'tv_dianhua'", TextView.class);
    target.iv_go_pic = Utils.findRequiredViewAsType(source, R.id.iv_go_pic, "field 'iv_go_pic'", ImageView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.ll_default = Utils.findRequiredViewAsType(source, R.id.ll_default, "field 'll_default'", LinearLayout.class);
    target.tv_way1 = Utils.findRequiredViewAsType(source, R.id.tv_way1, "field 'tv_way1'", TextView.class);
    target.ll_way21 = Utils.findRequiredViewAsType(source, R.id.ll_way21, "field 'll_way21'", LinearLayout.class);
    target.iv_back2 = Utils.findRequiredViewAsType(source, R.id.iv_back2, "field 'iv_back2'", ImageView.class);
    target.iv_back4 = Utils.findRequiredViewAsType(source, R.id.iv_back4, "field 'iv_back4'", ImageView.class);
    target.ll_yuji = Utils.findRequiredViewAsType(source, R.id.ll_yuji, "field 'll_yuji'", LinearLayout.class);
    target.tv2_cancle = Utils.findRequiredViewAsType(source, R.id.tv2_cancle, "field 'tv2_cancle'", TextView.class);
    target.tv2_confirm = Utils.findRequiredViewAsType(source, R.id.tv2_confirm, "field 'tv2_confirm'", TextView.class);
    target.tv_yuji_time = Utils.findRequiredViewAsType(source, R.id.tv_yuji_time, "field 'tv_yuji_time'", TextView.class);
    // The only EditText bound. Every other field is a TextView, ImageView, layout or refresh
    // container.
    target.et_beizhu = Utils.findRequiredViewAsType(source, R.id.et_beizhu, "field 'et_beizhu'", EditText.class);
    target.ll_way31 = Utils.findRequiredViewAsType(source, R.id.ll_way31, "field 'll_way31'", LinearLayout.class);
    target.iv_back3 = Utils.findRequiredViewAsType(source, R.id.iv_back3, "field 'iv_back3'", ImageView.class);
    target.ll_way41 = Utils.findRequiredViewAsType(source, R.id.ll_way41, "field 'll_way41'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.title2 = Utils.findRequiredViewAsType(source, R.id.title2, "field 'title2'", TextView.class);
    target.iv_hui = Utils.findRequiredViewAsType(source, R.id.iv_hui, "field 'iv_hui'", ImageView.class);
    target.tv_remark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tv_remark'", TextView.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    target.tv_yidao = Utils.findRequiredViewAsType(source, R.id.tv_yidao, "field 'tv_yidao'", TextView.class);
    // The field name and the id differ here: R.id.iv_paizhao decides which view is found. The text
    // names the field, so an error message mentions iv_zeren_paizhao.
    target.iv_zeren_paizhao = Utils.findRequiredViewAsType(source, R.id.iv_paizhao, "field 'iv_zeren_paizhao'", ImageView.class);
    target.iv_paizhao2 = Utils.findRequiredViewAsType(source, R.id.iv_paizhao2, "field 'iv_paizhao2'", ImageView.class);
    target.tv_lock = Utils.findRequiredViewAsType(source, R.id.tv_lock, "field 'tv_lock'", TextView.class);
    target.iv_lock = Utils.findRequiredViewAsType(source, R.id.iv_lock, "field 'iv_lock'", ImageView.class);
    target.ll_lock = Utils.findRequiredViewAsType(source, R.id.ll_lock, "field 'll_lock'", LinearLayout.class);
    target.tv_qita = Utils.findRequiredViewAsType(source, R.id.tv_qita, "field 'tv_qita'", TextView.class);
    target.tv_tongguo = Utils.findRequiredViewAsType(source, R.id.tv_tongguo, "field 'tv_tongguo'", TextView.class);
    target.tv_changqi = Utils.findRequiredViewAsType(source, R.id.tv_changqi, "field 'tv_changqi'", TextView.class);
    target.tv_xiugaixinxi = Utils.findRequiredViewAsType(source, R.id.tv_xiugaixinxi, "field 'tv_xiugaixinxi'", TextView.class);
    target.iv_touxiang = Utils.findRequiredViewAsType(source, R.id.iv_touxiang, "field 'iv_touxiang'", ImageView.class);
    target.iv_logout = Utils.findRequiredViewAsType(source, R.id.iv_logout, "field 'iv_logout'", ImageView.class);
    // Last assignment. Each field set in this constructor needs a matching null in unbind.
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy keeps the activity reachable for clearing its fields after this.target is set
    // to null.
    SchoolActivity target = this.target;
    // Guards against a second unbind on the same binding object.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call hits the check above.
    this.target = null;

    // Drops the activity's references to its views. After this, code in SchoolActivity that reads
    // these fields gets null.
    target.tv_qingjia = null;
    target.recycle_shangke = null;
    target.tv_name = null;
    target.tv_age = null;
    target.iv_statu = null;
    target.tv_saomiao = null;
    target.ll_way = null;
    target.rl_hui = null;
    target.ll_zeren = null;
    target.tv_mess = null;
    target.tv_dianhua = null;
    target.iv_go_pic = null;
    target.tv_time = null;
    target.ll_default = null;
    target.tv_way1 = null;
    target.ll_way21 = null;
    target.iv_back2 = null;
    target.iv_back4 = null;
    target.ll_yuji = null;
    target.tv2_cancle = null;
    target.tv2_confirm = null;
    target.tv_yuji_time = null;
    target.et_beizhu = null;
    target.ll_way31 = null;
    target.iv_back3 = null;
    target.ll_way41 = null;
    target.title = null;
    target.title2 = null;
    target.iv_hui = null;
    target.tv_remark = null;
    target.tv_status = null;
    target.tv_yidao = null;
    // Clears the field that the constructor bound to R.id.iv_paizhao.
    target.iv_zeren_paizhao = null;
    target.iv_paizhao2 = null;
    target.tv_lock = null;
    target.iv_lock = null;
    target.ll_lock = null;
    target.tv_qita = null;
    target.tv_tongguo = null;
    target.tv_changqi = null;
    target.tv_xiugaixinxi = null;
    target.iv_touxiang = null;
    target.iv_logout = null;
    // Closes the same set of fields, in the same order, that the constructor assigned.
    target.refresh = null;
  }
}
