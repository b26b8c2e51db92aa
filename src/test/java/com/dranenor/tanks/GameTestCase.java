package com.dranenor.tanks;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.dranenor.tanks.billing.db.DataBaseHelper;
import com.dranenor.tanks.billing.utils.BillingUtils;
import com.estore.ui.CTEStoreSDKActivity;
import com.multimode_billing_sms.ui.MultiModePay;
import com.naef.jnlua.LuaState;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mm.purchasesdk.Purchase;

/**
 * Runs the app as the program joins it: the manifest's CoronaApplication registers the Lua
 * libraries when CoronaActivity starts, and Lua code given by the test calls them. A Lua listener
 * records every event in the global table got, one line each: the event's name and its fields,
 * sorted, strings quoted.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestCase {
    private static final String RECORD_EVENTS = "got = {}\n"
            + "for _, name in ipairs({'initBillingCallback', 'orderBillingCallback', 'queryBillingCallback',\n"
            + "        'unsubscribeBillingCallback', 'adColonyAvailabilityChangeResponse', 'adColonyRewardForVideo',\n"
            + "        'chartboostAvailabilityChangeResponse', 'chartboostRewardForVideo'}) do\n"
            + "    events.addEventListener(name, function(event)\n"
            + "        local fields = {}\n"
            + "        for key, value in pairs(event) do\n"
            + "            fields[#fields + 1] = key .. '=' .. (type(value) == 'string' and string.format('%q', value) or tostring(value))\n"
            + "        end\n"
            + "        table.sort(fields)\n"
            + "        got[#got + 1] = name .. ' ' .. table.concat(fields, ' ')\n"
            + "    end)\n"
            + "end\n";

    protected Application app;
    protected ActivityController<CoronaActivity> corona;
    private LuaState luaState;

    @Before
    public void installWeChat() {
        app = RuntimeEnvironment.getApplication();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
    }

    /**
     * Starts the app on a device with the SIM operator code (null: no SIM) and records events.
     */
    protected void start(String sim) {
        if (sim != null) {
            shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator(sim);
        }
        CoronaEnvironment.addRuntimeListener(new CoronaRuntimeListener() {
            @Override
            public void onLoaded(CoronaRuntime runtime) {
                luaState = runtime.getLuaState();
            }

            @Override
            public void onStarted(CoronaRuntime runtime) {
            }

            @Override
            public void onSuspended(CoronaRuntime runtime) {
            }

            @Override
            public void onResumed(CoronaRuntime runtime) {
            }

            @Override
            public void onExiting(CoronaRuntime runtime) {
            }
        });
        corona = Robolectric.buildActivity(CoronaActivity.class).setup();
        run(RECORD_EVENTS);
    }

    /**
     * Runs Lua code, then the work and events that it posted.
     */
    protected void run(String code) {
        luaState.load(new ByteArrayInputStream(code.getBytes(StandardCharsets.UTF_8)), "test");
        luaState.call(0, 0);
        idle();
    }

    /**
     * The value of a Lua expression, as Lua's tostring gives it.
     */
    protected String eval(String expression) {
        luaState.load(new ByteArrayInputStream(("return tostring(" + expression + ")").getBytes(StandardCharsets.UTF_8)), "test");
        luaState.call(0, 1);
        String value = luaState.checkString(-1);
        luaState.pop(1);
        return value;
    }

    /**
     * The events recorded since the last call, one line each.
     */
    protected String events() {
        String events = eval("table.concat(got, '\\n')");
        run("got = {}");
        return events;
    }

    /** The trade id of the paid order of the item: the one event recorded since the last call. */
    protected String paidTradeId(int item) {
        Matcher paid = Pattern.compile("orderBillingCallback item=" + item
                + " (message=\"Success paid\" )?name=\"orderBillingCallback\" success=true tradeId=\"(\\w+)\"").matcher(events());
        assertTrue(paid.matches());
        return paid.group(2);
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected DataBaseHelper db() {
        return DataBaseHelper.getInstance(app);
    }

    @After
    public void resetStatics() throws Exception {
        Purchase.setPaid(false);
        MultiModePay.setPaid(false);
        CTEStoreSDKActivity.setPaid(false);
        BillingUtils.mBillingSystem = null;
        ((List<?>) staticField(CoronaEnvironment.class, "listeners").get(null)).clear();
        staticField(DataBaseHelper.class, "helper").set(null, null);
    }

    private static Field staticField(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
