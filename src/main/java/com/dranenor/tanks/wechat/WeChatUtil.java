/*
 * Holds the WeChat API object and the activity in static fields set by initWeChat, which must run
 * before checkInstalled or the send functions. checkInstalled reports a missing or outdated WeChat
 * with a toast. The two prepare methods shrink bitmaps to a pixel budget: prepareImage reads from
 * a file, and prepareImageThumb resizes a bitmap and recycles the source.
 */
package com.dranenor.tanks.wechat;

import android.app.Activity;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.dranenor.tanks.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class WeChatUtil {

    public static final String TAG = "WeChatUtil";

    public static String appCachePath;

    public static IWXAPI sWeChatOpenApi;

    private static Activity mActivity;
    private static ContextWrapper wrapper;

    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

    /**
     * Both limits count pixels, width times height, not bytes.
     */
    private static final int IMAGE_MAX_SIZE = 750000;//750k
    private static final int IMAGE_THUMB_MAX_SIZE = 30000;//30K

    public static void initWeChat(Activity activity) {
        mActivity = activity;
        wrapper = new ContextWrapper(mActivity);
        // Every "files" in the path becomes "cache", so /data/data/app/files turns into
        // /data/data/app/cache, with no trailing separator.
        appCachePath = wrapper.getFilesDir().getPath().replace("files", "cache");
        sWeChatOpenApi = WXAPIFactory.createWXAPI(mActivity, mActivity.getString(R.string.wechat_apikey), false);
        sWeChatOpenApi.registerApp(mActivity.getString(R.string.wechat_apikey));

        int wxSdkVersion = sWeChatOpenApi.getWXAppSupportAPI();
        boolean isTimelineSupported = wxSdkVersion >= TIMELINE_SUPPORTED_VERSION;
    }

    public static boolean checkInstalled() {
        boolean ret = false;
        // A null API counts as not installed; the toasts are posted through runOnUiThread so they
        // show on the UI thread, which requires mActivity to be set.
        if (sWeChatOpenApi == null || !sWeChatOpenApi.isWXAppInstalled()) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mActivity, "在你发送信息之前，你必须安装微信", Toast.LENGTH_LONG).show();
                }
            });
        } else if (!sWeChatOpenApi.isWXAppSupportAPI()) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mActivity, "你安装的微信版本较低，请更新版本", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            ret = true;
        }
        return ret;
    }

    public static Bitmap prepareImage(String srcpath) {
        InputStream fis = null;
        Bitmap target = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The bounds-only decode fills outWidth and outHeight without loading any pixels, and
            // it uses up the stream, so the stream is reopened before the real decode.
            options.inJustDecodeBounds = true;
            fis = new FileInputStream(srcpath);
            BitmapFactory.decodeStream(fis, null, options);
            fis.close();
            int scale = 1;
            // Finds the smallest scale at which area divided by scale squared fits the limit, then
            // steps back one so that the sampled bitmap stays larger than the limit until exact
            // scaling. For 2000x1500 (3,000,000 pixels) the loop stops at 2 and scale drops to 1,
            // giving y = sqrt(750000 / (2000/1500)) = 750 and x = 1000.
            while (options.outWidth * options.outHeight * (1 / Math.pow(scale, 2)) > IMAGE_MAX_SIZE) {
                scale++;
            }
            fis = new FileInputStream(srcpath);
            if (scale > 1) {
                scale--;
                BitmapFactory.Options option = new BitmapFactory.Options();
                option.inSampleSize = scale;
                Bitmap bmp = BitmapFactory.decodeStream(fis, null, option);
                double h = bmp.getHeight();
                double w = bmp.getWidth();
                double y = Math.sqrt(IMAGE_MAX_SIZE / (w / h));
                double x = (y / h) * w;

                target = Bitmap.createScaledBitmap(bmp, (int) x, (int) y, true);
                bmp.recycle();
                System.gc();
            } else {
                target = BitmapFactory.decodeStream(fis);
            }

            fis.close();
        } catch (IOException e) {
            target = null;
        } finally {
            // The finally block closes the stream on every path, including after an IOException,
            // in which case the method returns null.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {

                }
            }
        }
        return target;
    }

    /**
     * Uses the same area-preserving formula with the thumbnail limit, and the double cast avoids
     * integer division in w/h: a 1000x750 bitmap gives y = 150 and x = 200. The source is
     * recycled, so callers must not use it afterwards.
     */
    public static Bitmap prepareImageThumb(Bitmap srcbmp) {
        int w = srcbmp.getWidth();
        int h = srcbmp.getHeight();
        double y = Math.sqrt(IMAGE_THUMB_MAX_SIZE / ((double) w / h));
        double x = (y / h) * w;

        Bitmap target = Bitmap.createScaledBitmap(srcbmp, (int) x, (int) y, true);
        srcbmp.recycle();
        return target;
    }
}
