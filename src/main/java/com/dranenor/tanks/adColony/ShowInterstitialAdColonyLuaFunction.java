/*
 * Exposes "showInterstitial" to Lua: invoke queues the agent's showInterstitial on the UI thread
 * and returns 0, pushing nothing back to Lua.
 */
package com.dranenor.tanks.adColony;

import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class ShowInterstitialAdColonyLuaFunction  implements NamedJavaFunction {
    @Override
    public String getName() {
        return "showInterstitial";
    }

    @Override
    public int invoke(LuaState luaState) {
        CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdColonyAgent.getInstance().showInterstitial();
            }
        });
        return 0;
    }
}
