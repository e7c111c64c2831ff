/*
 * Stand-in for TakePhoto's CropOptions (see com.jph.takephoto.app.TakePhoto). The app sets no
 * option, so it holds none.
 */
package com.jph.takephoto.model;

public class CropOptions {

    public static class Builder {
        public CropOptions create() {
            return new CropOptions();
        }
    }
}
