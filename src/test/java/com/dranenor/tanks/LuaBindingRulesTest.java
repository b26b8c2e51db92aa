/*
 * Checks how the Lua bindings answer bad input: addEventListener with missing or wrong arguments,
 * and WeChat sharing of empty text, missing images or with no app installed. It also checks how
 * images are scaled before sharing. descriptorsOpenOn reads /proc/self/fd to prove that preparing
 * an image leaves its file closed.
 */
package com.dranenor.tanks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;

import com.dranenor.tanks.wechat.WeChatUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;

import javax.imageio.ImageIO;

public class LuaBindingRulesTest extends GameTestCase {

    @Test
    public void addEventListenerWithBadArgumentsReturnsNothingAndKeepsTheListener() {
        start("46001");
        // A missing function, a non-function or a nil name each return no values and leave the
        // recorder in place. An unknown event name raises a Lua error instead, seen as pcall's
        // false.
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
        // A directory named like a PNG is refused the same way as a missing file.
        new File(app.getCacheDir(), "folder.png").mkdir();
        assertEquals("false", eval("wechat.sendImageMessage('/folder.png', true)"));
        // With WeChat removed, sending fails and a toast tells the user to install it first.
        shadowOf(app.getPackageManager()).removePackage("com.tencent.mm");
        assertEquals("false", eval("wechat.sendTextMessage('I scored 1990!', false)"));
        assertEquals("在你发送信息之前，你必须安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void largeImagesAreScaledToTheShareAndThumbnailSizes() throws IOException {
        // The share image comes out at 1000x750 and its thumbnail at 200x150, both at the same 4:3
        // ratio.
        Bitmap image = WeChatUtil.prepareImage("example/share.png");
        assertEquals("1000x750", image.getWidth() + "x" + image.getHeight());
        Bitmap thumb = WeChatUtil.prepareImageThumb(image);
        assertEquals("200x150", thumb.getWidth() + "x" + thumb.getHeight());

        File small = File.createTempFile("small", ".png");
        small.deleteOnExit();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", small);
        // A 40x30 image is below both sizes and comes back unscaled; afterwards, no descriptor may
        // still point at the file.
        Bitmap unscaled = WeChatUtil.prepareImage(small.getPath());
        assertEquals("40x30", unscaled.getWidth() + "x" + unscaled.getHeight());
        assertEquals(0, descriptorsOpenOn(small));
    }

    /** Counts this process's open files on the given file; one may close while they are listed. */
    private static int descriptorsOpenOn(File file) throws IOException {
        // Descriptor links hold the resolved path, so the file's real path is compared rather than
        // the temp path as given.
        Path path = file.toPath().toRealPath();
        int count = 0;
        // Listing the directory opens a descriptor of its own, which may be gone by the time its
        // link is read; the NoSuchFileException catch covers that case.
        for (File descriptor : new File("/proc/self/fd").listFiles()) {
            try {
                if (Files.readSymbolicLink(descriptor.toPath()).equals(path)) {
                    count++;
                }
            } catch (NoSuchFileException closedMeanwhile) {
                // not open any more
            }
        }
        return count;
    }
}
