/*
 * Lua function sendTextMessage(text, toTimeline) sends plain text through WeChat, to the timeline
 * when the flag is true and to a chat session otherwise, and returns to Lua whether the request
 * was sent.
 */
package com.dranenor.tanks.wechat;

import android.text.TextUtils;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;

/**
 * wechat share text message lua bind method.
 */
public class SendTextMessageLuaFunction implements NamedJavaFunction {

    public static final String TAG = "SendTextMessage";

    @Override
    public String getName() {
        return "sendTextMessage";
    }

    @Override
    public int invoke(LuaState luaState) {
        boolean ret = false;
        do {
            if (!WeChatUtil.checkInstalled()) {
                break;
            }
            String text = "";
            boolean toTimeLine = false;
            // Argument errors are swallowed: missing text leaves the string empty and the check
            // below stops, while a bad second argument only leaves toTimeLine false.
            try {
                text = luaState.checkString(1);
                toTimeLine = luaState.checkBoolean(2);
            } catch (Exception e) {

            }
            if (TextUtils.isEmpty(text)) {
                break;
            }

            WXTextObject textObj = new WXTextObject();
            textObj.text = text;

            WXMediaMessage msg = new WXMediaMessage(textObj);
            // The same text also fills the message description.
            msg.description = text;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The prefix plus the current milliseconds gives each request its own transaction tag.
            req.transaction = "text" + System.currentTimeMillis();
            req.message = msg;
            req.scene = toTimeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            ret = WeChatUtil.sWeChatOpenApi.sendReq(req);
        } while (false);

        luaState.pushBoolean(ret);
        return 1;
    }
}
