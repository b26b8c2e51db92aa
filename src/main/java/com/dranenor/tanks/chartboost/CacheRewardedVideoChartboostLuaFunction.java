/*
 * Exposes "cacheRewardedVideo" to Lua. invoke queues the agent's caching call on the UI thread and
 * returns 0; a successful load shows up later as a rewardedVideo availability event.
 */
package com.dranenor.tanks.chartboost;

import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class CacheRewardedVideoChartboostLuaFunction implements NamedJavaFunction {

    @Override
    public String getName() {
        return "cacheRewardedVideo";
    }

    @Override
    public int invoke(LuaState luaState) {
        CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ChartboostAgent.getInstance().cacheRewardedVideo();
            }
        });
        return 0;
    }
}
