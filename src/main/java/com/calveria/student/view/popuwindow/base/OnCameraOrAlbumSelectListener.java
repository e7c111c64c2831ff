/*
 * Callback for the camera, album and preview options.
 */
package com.calveria.student.view.popuwindow.base;

public interface OnCameraOrAlbumSelectListener {

    /**
     * 选择相机
     */
    void OnSelectCamera();

    /**
     * 选择相册
     */
    void OnSelectAlbum();

    /**
     * 预览
     */
    void OnSelectPreview();
}
