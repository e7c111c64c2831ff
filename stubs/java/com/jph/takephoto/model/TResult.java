/*
 * Stand-in for TakePhoto's TResult and its image (see com.jph.takephoto.app.TakePhoto).
 */
package com.jph.takephoto.model;

public class TResult {

    private final TImage image;

    private TResult(TImage image) {
        this.image = image;
    }

    public static TResult of(String compressPath) {
        return new TResult(new TImage(compressPath));
    }

    public TImage getImage() {
        return image;
    }

    public static class TImage {
        private final String compressPath;

        TImage(String compressPath) {
            this.compressPath = compressPath;
        }

        /** The compressed copy, or null when compression isn't enabled. */
        public String getCompressPath() {
            return compressPath;
        }
    }
}
