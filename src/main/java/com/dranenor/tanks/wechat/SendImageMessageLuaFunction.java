/*
 * Lua function sendImageMessage(fileName, toTimeline) shares an image from the app cache directory
 * through WeChat and returns one boolean to Lua, which is false if any step fails.
 */
package com.dranenor.tanks.wechat;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;

import java.io.File;

/**
 * wechat share image message lua bind method.
 */
public class SendImageMessageLuaFunction implements NamedJavaFunction {

    public static final String TAG = "SendImageMessage";

    @Override
    public String getName() {
        return "sendImageMessage";
    }

    @Override
    public int invoke(LuaState luaState) {
        boolean ret = false;
        // The do-while(false) is used as a block to break out of: each failed check skips straight
        // to pushing ret, which is still false.
        do {
            if (!WeChatUtil.checkInstalled()) {
                break;
            }
            String imgpath = "";
            boolean toTimeLine = false;
            try {
                // No separator is added here, so the file name must begin with one; if reading
                // argument 1 fails the path stays empty and the existence check stops it, and if
                // only argument 2 fails the image goes to a chat session.
                imgpath = WeChatUtil.appCachePath + luaState.checkString(1);
                toTimeLine = luaState.checkBoolean(2);
            } catch (Exception e) {

            }
            final File imgfile = new File(imgpath);
            if (!imgfile.exists() || TextUtils.isEmpty(imgpath)) {
                break;
            }
            Bitmap bmp = WeChatUtil.prepareImage(imgpath);
            if (bmp == null) {
                break;
            }
            // The image object is built before the thumbnail because prepareImageThumb recycles
            // bmp.
            WXImageObject imgObj = new WXImageObject(bmp);

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            Bitmap thumbBmp = WeChatUtil.prepareImageThumb(bmp);
            msg.setThumbImage(thumbBmp);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "img" + System.currentTimeMillis();
            req.message = msg;
            req.scene = toTimeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            ret = WeChatUtil.sWeChatOpenApi.sendReq(req);
        } while (false);

        luaState.pushBoolean(ret);
        return 1;
    }
}
