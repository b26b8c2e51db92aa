package com.dranenor.tanks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;

import com.dranenor.tanks.wechat.WeChatUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class LuaBindingRulesTest extends GameTestCase {

    @Test
    public void addEventListenerWithBadArgumentsReturnsNothingAndKeepsTheListener() {
        start("46001");
        assertEquals("0", eval("select('#', events.addEventListener('initBillingCallback'))"));
        assertEquals("0", eval("select('#', events.addEventListener('initBillingCallback', 'not a function'))"));
        assertEquals("0", eval("select('#', events.addEventListener(nil, print))"));
        assertEquals("false", eval("pcall(events.addEventListener, 'noSuchEvent', print)"));
        run("billing.init()");
        assertEquals("initBillingCallback message=\"Initialization stub complete\" name=\"initBillingCallback\" success=true",
                events());
    }

    @Test
    public void weChatRefusesAnEmptyTextAMissingImageAndAMissingApp() {
        start(null);
        assertEquals("false", eval("wechat.sendTextMessage('', false)"));
        assertEquals("false", eval("wechat.sendImageMessage('/missing.png', true)"));
        new File(app.getCacheDir(), "folder.png").mkdir();
        assertEquals("false", eval("wechat.sendImageMessage('/folder.png', true)"));
        shadowOf(app.getPackageManager()).removePackage("com.tencent.mm");
        assertEquals("false", eval("wechat.sendTextMessage('I scored 1990!', false)"));
        assertEquals("在你发送信息之前，你必须安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void largeImagesAreScaledToTheShareAndThumbnailSizes() {
        int openFiles = new File("/proc/self/fd").list().length;
        Bitmap image = WeChatUtil.prepareImage("example/share.png");
        assertEquals("1000x750", image.getWidth() + "x" + image.getHeight());
        assertEquals(openFiles, new File("/proc/self/fd").list().length);
        Bitmap thumb = WeChatUtil.prepareImageThumb(image);
        assertEquals("200x150", thumb.getWidth() + "x" + thumb.getHeight());
    }
}
