/*
 * Serializable record for one album image: an id, the full and thumbnail paths, and a selection
 * flag.
 */
package com.valratro.bigappleui.lib.album.entity;

import java.io.Serializable;

/**
 * 相册中的一张图片.
 */
public class ImageItem implements Serializable {
    public String imageId;
    public String imagePath;
    public String thumbnailPath;
    public boolean isSelected;
}
