/*
 * Exposes Chartboost setup to Lua as "init": invoke queues ChartboostAgent.init on the UI thread
 * and returns 0, so setup finishes after Lua's call has returned.
 */
package com.dranenor.tanks.chartboost;

import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class InitChartboostLuaFunction implements NamedJavaFunction {
    @Override
    public String getName() {
        return "init";
    }

    @Override
    public int invoke(LuaState luaState) {
        CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ChartboostAgent.getInstance().init();
            }
        });
        return 0;
    }
}
