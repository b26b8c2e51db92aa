/*
 * Stand-in for the WeChat SDK's WXImageObject: an image to share. It keeps the image's size, not
 * the bitmap, so the caller may recycle the bitmap, as it may with the SDK.
 */
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    private final String size;

    public WXImageObject(Bitmap bitmap) {
        size = bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    @Override
    public String toString() {
        return "image " + size;
    }
}
