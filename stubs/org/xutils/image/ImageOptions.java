// Stand-in for xUtils' ImageOptions: how ImageManager shows a picture.
package org.xutils.image;

import android.widget.ImageView;

public class ImageOptions {
    public static final ImageOptions DEFAULT = new ImageOptions();

    private int radius;
    private ImageView.ScaleType imageScaleType;
    private boolean useMemCache = true;
    private int loadingDrawableId;
    private int failureDrawableId;

    public int getRadius() {
        return radius;
    }

    /** Null keeps the view's own scale type. */
    public ImageView.ScaleType getImageScaleType() {
        return imageScaleType;
    }

    public boolean isUseMemCache() {
        return useMemCache;
    }

    public int getLoadingDrawableId() {
        return loadingDrawableId;
    }

    public int getFailureDrawableId() {
        return failureDrawableId;
    }

    public static class Builder {
        private final ImageOptions options = new ImageOptions();

        /** Corner radius in pixels. */
        public Builder setRadius(int radius) {
            options.radius = radius;
            return this;
        }

        public Builder setImageScaleType(ImageView.ScaleType scaleType) {
            options.imageScaleType = scaleType;
            return this;
        }

        public Builder setUseMemCache(boolean useMemCache) {
            options.useMemCache = useMemCache;
            return this;
        }

        public Builder setLoadingDrawableId(int loadingDrawableId) {
            options.loadingDrawableId = loadingDrawableId;
            return this;
        }

        public Builder setFailureDrawableId(int failureDrawableId) {
            options.failureDrawableId = failureDrawableId;
            return this;
        }

        public ImageOptions build() {
            return options;
        }
    }
}
