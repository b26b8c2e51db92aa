/*
 * Exposes "cacheInterstitial" to Lua. invoke queues ChartboostAgent.cacheInterstitial on the UI
 * thread and returns 0; Lua learns the ad is ready from a later availability event.
 */
package com.dranenor.tanks.chartboost;

import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class CacheInterstitialChartboostLuaFunction implements NamedJavaFunction {
    @Override
    public String getName() {
        return "cacheInterstitial";
    }

    @Override
    public int invoke(LuaState luaState) {
        CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ChartboostAgent.getInstance().cacheInterstitial();
            }
        });
        return 0;
    }
}
