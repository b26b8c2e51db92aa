/*
 * Stand-in for the WeChat SDK's WXMediaMessage: a shared message, its media object and thumbnail.
 */
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

public class WXMediaMessage {
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
    public String description;
    /** Width x height of the thumbnail: the bitmap itself may be recycled after this call. */
    String thumbSize = "none";

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    public void setThumbImage(Bitmap thumb) {
        thumbSize = thumb.getWidth() + "x" + thumb.getHeight();
    }
}
