/*
 * Wraps one list item view and finds each child by id once, caching it in a SparseArray keyed by
 * that id. Every helper goes through getView and then sets text, text color, check state,
 * background resource or bitmap. Several methods named set only return the looked-up view and
 * change nothing. The cast to the requested type is unchecked.
 */
package com.calveria.student.view.popuwindow.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    private View convertView;
    private Context mContext;
    /**
     * Cache of child views keyed by view id. Ids that findViewById could not resolve are stored as
     * null, so they are searched again on the next lookup.
     */
    private final SparseArray<View> views = new SparseArray<View>();

    public BaseViewHolder(View itemView) {
        super(itemView);
        this.convertView = itemView;
        this.mContext = itemView.getContext();
    }

    /**
     * 获取控件
     * <p>
     * 从view中寻找子view,并缓存在SparseArray中.
     */

    @SuppressWarnings("unchecked")
    protected <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked. If the id belongs to a different view type, the
        // ClassCastException comes at the caller where the result is assigned.
        return (T) view;
    }

    /**
     * 获取TextView
     */
    public TextView setText(int viewId) {
        // Despite its name, this returns the TextView without changing it.
        return getView(viewId);
    }

    public void setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
    }

    /**
     * color is a packed ARGB color int passed to setTextColor, not a color resource id.
     */
    public void setText(int viewId, String text, int color) {
        TextView tv = getView(viewId);
        tv.setText(text);
        tv.setTextColor(color);
    }


    /**
     * 获取EditText
     */
    public EditText setEditText(int viewId) {
        return getView(viewId);
    }

    /**
     * 获取ImageButton
     */
    public ImageButton setImageButton(int viewId) {
        return getView(viewId);
    }

    /**
     * 获取RelativeLayout
     */
    public RelativeLayout setRelativeLayout(int viewId) {
        return getView(viewId);
    }

    /**
     * 根据url地址加载图片(目前只查找控件,不加载)
     */
    public void setImageByUrl(int viewId, String url) {
        ImageView imgView = getView(viewId);
    }

    public void setCheckBox(int viewId, boolean b) {
        CheckBox cb = getView(viewId);
        cb.setChecked(b);
    }

    public ImageView setImageByResid(int viewId, int resid) {
        ImageView imgView = getView(viewId);
        // This sets the background, not the image source, so any src drawable is still drawn above
        // it.
        imgView.setBackgroundResource(resid);
        return imgView;
    }

    public ImageView setImageByBmp(int viewId, Bitmap resid) {
        ImageView imgView = getView(viewId);
        imgView.setImageBitmap(resid);
        return imgView;
    }

    /**
     * Works on a given ImageView directly and skips the id cache.
     */
    public ImageView setImageByBmp(ImageView imgView, Bitmap resid) {
        imgView.setImageBitmap(resid);
        return imgView;
    }

    public ImageView getImageByResid(int viewId) {
        return getView(viewId);
    }

    public ImageButton setImageBtnByResid(int viewId, int resid) {
        ImageButton imgBtn = getView(viewId);
        imgBtn.setBackgroundResource(resid);
        return imgBtn;
    }

    /**
     * DetectMethodPopupWindow's adapter uses this to label each row's button.
     */
    public void setButton(int viewId, String text) {
        Button btn = getView(viewId);
        btn.setText(text);
    }

}
