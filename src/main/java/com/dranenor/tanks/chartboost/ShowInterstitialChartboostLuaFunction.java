/*
 * Exposes "showInterstitial" to Lua. invoke posts the agent's show call to the UI thread, since
 * that method calls Chartboost directly, and returns 0 with no result.
 */
package com.dranenor.tanks.chartboost;

import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class ShowInterstitialChartboostLuaFunction implements NamedJavaFunction {

    @Override
    public String getName() {
        return "showInterstitial";
    }

    @Override
    public int invoke(LuaState luaState) {
        CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ChartboostAgent.getInstance().showInterstitial();
            }
        });
        return 0;
    }
}
