/*
 * Exposes "showRewardedVideo" to Lua. invoke queues the agent call on the UI thread and returns 0;
 * any reward reaches Lua later as an event, not as a return value.
 */
package com.dranenor.tanks.adColony;

import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class ShowRewardedVideoAdColonyLuaFunction implements NamedJavaFunction {
    @Override
    public String getName() {
        return "showRewardedVideo";
    }

    @Override
    public int invoke(LuaState luaState) {
        CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdColonyAgent.getInstance().showRewardedVideo();
            }
        });
        return 0;
    }
}
