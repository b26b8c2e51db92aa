/*
 * Stand-in for the WeChat SDK's WXAPIFactory. Its IWXAPI finds WeChat by its package on the device
 * and logs each request it hands over instead of starting WeChat.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class WXAPIFactory {
    private static final String TAG = "WeChat";
    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final int WECHAT_SUPPORT_API = 0x21020001;

    /**
     * checkSignature is ignored here, while the SDK with it set checks the signature of the
     * installed WeChat app.
     */
    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            private boolean registered;

            @Override
            public boolean registerApp(String registeredAppId) {
                registered = appId == null || appId.equals(registeredAppId);
                return registered;
            }

            @Override
            public int getWXAppSupportAPI() {
                return isWXAppInstalled() ? WECHAT_SUPPORT_API : 0;
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return getWXAppSupportAPI() > 0;
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                if (!registered || !isWXAppInstalled() || req.message == null || req.message.mediaObject == null) {
                    return false;
                }
                Log.i(TAG, "sending " + req.transaction + " to "
                        + (req.scene == SendMessageToWX.Req.WXSceneTimeline ? "timeline" : "session")
                        + ": " + req.message.mediaObject + ", thumb " + req.message.thumbSize);
                return true;
            }
        };
    }
}
