/*
 * Exposes "showRewardedVideo" to Lua. invoke posts the agent call to the UI thread and returns 0;
 * a reward reaches Lua later as a chartboostRewardForVideo event.
 */
package com.dranenor.tanks.chartboost;

import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class ShowRewardedVideoChartboostLuaFunction implements NamedJavaFunction  {

    @Override
    public String getName() {
        return "showRewardedVideo";
    }

    @Override
    public int invoke(LuaState luaState) {
        CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ChartboostAgent.getInstance().showRewardedVideo();
            }
        });
        return 0;
    }
}
