/*
 * Bottom pop-up offering four text choices. BasePopupWindow's constructor inflates the layout and
 * runs initView before initListener, so the four views are found before this class becomes their
 * click listener. The window behind is dimmed while the pop-up is open. Cancel only closes it,
 * because onClick has no case for that view.
 */
package com.calveria.student.view.popuwindow.base;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calveria.student.R;

/**
 * Offers camera, album and preview for a picture; each choice closes the pop-up and reaches the
 * listener.
 */
public class AlbumOrCameraPopupWindow extends BasePopupWindow implements View.OnClickListener {

    private final OnCameraOrAlbumSelectListener listener;
    private TextView tv_camera, tv_album, tv_preview, tv_cancel;

    public AlbumOrCameraPopupWindow(Context context, OnCameraOrAlbumSelectListener listener) {
        super(context);
        // Assigned after super returns, so it is still null while the base constructor runs
        // initView and initListener; only onClick reads it.
        this.listener = listener;
    }

    @Override
    protected int bindLayout() {
        return R.layout.popup_album_or_camera;
    }

    @Override
    protected void initView(View view) {
        tv_camera = view.findViewById(R.id.tv_camera);
        tv_album = view.findViewById(R.id.tv_album);
        tv_preview = view.findViewById(R.id.tv_preview);
        tv_cancel = view.findViewById(R.id.tv_cancel);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        tv_camera.setOnClickListener(this);
        tv_album.setOnClickListener(this);
        tv_preview.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    /**
     * The preview choice is offered only when there is a picture to preview.
     */
    public void setPreviesButton(int visibility) {
        tv_preview.setVisibility(visibility);
    }

    @Override
    public boolean isNeedBackgroundHalfTransition() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first lets the base's dismiss listener restore full window alpha before the
        // chosen callback runs.
        dismiss();
        switch (v.getId()) {
            case R.id.tv_camera:
                listener.OnSelectCamera();
                break;
            case R.id.tv_album:
                listener.OnSelectAlbum();
                break;
            case R.id.tv_preview:
                listener.OnSelectPreview();
                break;
        }
    }
}
