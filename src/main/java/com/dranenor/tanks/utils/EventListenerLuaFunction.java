/*
 * Exposes addEventListener(name, function) to Lua: once argument 1 is confirmed to be a string and
 * argument 2 a function, it registers stack slot 2 with EventProducer under the matching
 * EventType.
 */
package com.dranenor.tanks.utils;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;
import com.naef.jnlua.NamedJavaFunction;
import com.dranenor.tanks.event.EventProducer;
import com.dranenor.tanks.event.EventType;

public class EventListenerLuaFunction implements NamedJavaFunction {

    @Override
    public String getName() {
        return "addEventListener";
    }

    @Override
    public int invoke(LuaState luaState) {
        String eventName = "";
        int function = 2;
        try {
            eventName = luaState.checkString(1);
            luaState.checkType(function, LuaType.FUNCTION);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        // This call sits outside the try, so a name with no EventType constant throws from
        // valueOf.
        EventType eventType = EventType.valueOf(eventName);
        EventProducer.getInstance().addEventListener(eventType, luaState, function);
        return 0;
    }
}
