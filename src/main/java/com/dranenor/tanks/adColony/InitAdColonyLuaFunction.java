/*
 * Exposes AdColony setup to Lua as "init": invoke queues AdColonyAgent.init on the Corona
 * activity's UI thread and returns 0, so Lua gets no result and returns before setup has run.
 */
package com.dranenor.tanks.adColony;

import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class InitAdColonyLuaFunction implements NamedJavaFunction {
    @Override
    public String getName() {
        return "init";
    }

    @Override
    public int invoke(LuaState luaState) {
        CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdColonyAgent.getInstance().init();
            }
        });
        return 0;
    }
}
