/*
 * Butter Knife view binding for `KouLingActivity`. The constructor looks up the pin field, the
 * confirm button and the back icon by id and writes them into the activity's fields. `unbind`
 * nulls the same fields and can run only once.
 */
package com.calveria.student.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.calveria.student.R;

public class KouLingActivity_ViewBinding implements Unbinder {
    private KouLingActivity target;

    @UiThread
    public KouLingActivity_ViewBinding(KouLingActivity target) {
        // The one-argument form searches the activity's whole decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public KouLingActivity_ViewBinding(KouLingActivity target, View source) {
        this.target = target;

        // Throws if the id is missing or has another type; the quoted field name is used in that
        // error message.
        target.inputcode_editlinear = Utils.findRequiredViewAsType(source, R.id.inputcode_editlinear, "field 'inputcode_editlinear'", PinEntryEditText.class);
        target.tv_confire = Utils.findRequiredViewAsType(source, R.id.tv_confire, "field 'tv_confire'", TextView.class);
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        KouLingActivity target = this.target;
        // A second call throws, because the target reference is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.inputcode_editlinear = null;
        target.tv_confire = null;
        target.iv_back = null;
    }
}
