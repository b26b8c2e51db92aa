/*
 * Stand-in for the Corona Simulator: runs the app on a game's main Lua file, with Android under
 * Robolectric.
 *
 *   Simulator MAIN_LUA_FILE [--sim CODE] [--cache FILE]
 *
 * --sim sets the device's SIM operator code (none when absent); --cache copies a file into the
 * app's cache directory, where Corona keeps saved images. The WeChat app counts as installed.
 * Each activity that the app starts is started in turn, and a result is handed back to the
 * activity that asked for it. Then CoronaActivity is paused, resumed and finished. Lua's print,
 * Android's log and toasts show on the console; the exit status is 1 after a Lua error.
 */
package com.ansca.corona;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

public class Simulator {
    private static final String LUA_FILE = "simulator.lua";
    private static final String SIM = "simulator.sim";
    private static final String CACHE = "simulator.cache";

    public static void main(String[] args) {
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--sim") && i + 1 < args.length) {
                System.setProperty(SIM, args[++i]);
            } else if (args[i].equals("--cache") && i + 1 < args.length) {
                System.setProperty(CACHE, args[++i]);
            } else {
                System.setProperty(LUA_FILE, args[i]);
            }
        }
        if (System.getProperty(LUA_FILE) == null) {
            System.err.println("usage: Simulator MAIN_LUA_FILE [--sim CODE] [--cache FILE]");
            System.exit(2);
        }
        // Robolectric runs only inside a JUnit runner: the app runs as the one test of Device.
        Result result = new JUnitCore().run(Device.class);
        for (Failure failure : result.getFailures()) {
            Throwable error = failure.getException();
            System.err.println("ERROR: " + error);
            while (error.getCause() != null && error.getCause() != error) {
                error = error.getCause();
                System.err.println("  caused by: " + error);
            }
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Device {
        /** The activities started and not finished, the one on top last. */
        private final List<Activity> activities = new ArrayList<Activity>();
        private int toasts;

        @Test
        public void run() throws Exception {
            ShadowLog.stream = System.out;
            Application app = RuntimeEnvironment.getApplication();
            PackageInfo weChat = new PackageInfo();
            weChat.packageName = "com.tencent.mm";
            shadowOf(app.getPackageManager()).installPackage(weChat);
            if (System.getProperty(SIM) != null) {
                TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
                shadowOf(telephony).setSimOperator(System.getProperty(SIM));
            }
            if (System.getProperty(CACHE) != null) {
                File file = new File(System.getProperty(CACHE));
                Files.copy(file.toPath(), new File(app.getCacheDir(), file.getName()).toPath(),
                        StandardCopyOption.REPLACE_EXISTING);
            }

            Intent intent = new Intent(app, CoronaActivity.class)
                    .putExtra(CoronaActivity.EXTRA_MAIN_LUA_FILE, System.getProperty(LUA_FILE));
            ActivityController<CoronaActivity> corona = Robolectric.buildActivity(CoronaActivity.class, intent);
            activities.add(corona.setup().get());
            runStartedActivities();
            corona.pause();
            runStartedActivities();
            corona.resume();
            runStartedActivities();
            corona.pause().stop().destroy();
            runStartedActivities();
        }

        /**
         * Runs posted work, then each activity that the app started, until none is left. A new
         * toast is printed.
         */
        private void runStartedActivities() throws ClassNotFoundException {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                int shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size();
                if (shown > toasts) {
                    toasts = shown;
                    System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
                }
                // Robolectric records every start here, with request code -1 when no result is asked for.
                ShadowActivity.IntentForResult request = shadowOf(activities.get(0)).getNextStartedActivityForResult();
                if (request == null) {
                    return;
                }
                Intent intent = request.intent;
                Activity requester = activities.get(activities.size() - 1);
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class);
                Activity started = Robolectric.buildActivity(type, intent).setup().get();
                activities.add(started);
                if (started.isFinishing() && request.requestCode >= 0) {
                    ShadowActivity shadow = shadowOf(started);
                    shadowOf(requester).receiveResult(intent, shadow.getResultCode(), shadow.getResultIntent());
                }
                for (int i = activities.size() - 1; i > 0; i--) {
                    if (activities.get(i).isFinishing()) {
                        activities.remove(i);
                    }
                }
            }
        }
    }
}
