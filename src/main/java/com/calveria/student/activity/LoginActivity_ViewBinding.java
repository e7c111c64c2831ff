/*
 * Butter Knife view binding for `LoginActivity`. The constructor looks up the two input fields,
 * the two clear icons, the send-code and login buttons, the shaking container and the back icon by
 * id and writes them into the activity's fields. `unbind` nulls those same fields and can run only
 * once.
 */
package com.calveria.student.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calveria.student.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // The one-argument form searches the activity's whole decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or of another type; the quoted field name is used
        // in that error message.
        target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
        target.iv_cha = Utils.findRequiredViewAsType(source, R.id.iv_cha, "field 'iv_cha'", ImageView.class);
        target.iv_cha2 = Utils.findRequiredViewAsType(source, R.id.iv_cha2, "field 'iv_cha2'", ImageView.class);
        target.tvyz = Utils.findRequiredViewAsType(source, R.id.tvyz, "field 'tvyz'", TextView.class);
        target.et_yanzheng = Utils.findRequiredViewAsType(source, R.id.et_yanzheng, "field 'et_yanzheng'", EditText.class);
        target.tv_login = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tv_login'", TextView.class);
        // `ll_shark` is bound here, although `LoginActivity.shake` finds the same id again with
        // `findViewById`.
        target.ll_shark = Utils.findRequiredViewAsType(source, R.id.ll_shark, "field 'll_shark'", LinearLayout.class);
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        // Guards against a second unbind, which would find the target already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes any later call fail fast instead of touching a released
        // activity.
        this.target = null;

        target.et_phone = null;
        target.iv_cha = null;
        target.iv_cha2 = null;
        target.tvyz = null;
        target.et_yanzheng = null;
        target.tv_login = null;
        target.ll_shark = null;
        target.iv_back = null;
    }
}
