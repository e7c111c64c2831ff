/*
 * Connects MainActivity's tv_shouji field to the TextView with that id and nulls the field again
 * in unbind. The view is searched for in the activity's decor view unless another root view is
 * passed. The lookup throws if the view is missing, and a second unbind throws
 * IllegalStateException.
 */
package com.calveria.student;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.tv_shouji = Utils.findRequiredViewAsType(source, R.id.tv_shouji, "field 'tv_shouji'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_shouji = null;
    }
}
