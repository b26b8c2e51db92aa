/*
 * Stand-in for JNLua's LuaType. The constants follow Lua's own type numbers, which LuaJ keeps.
 */
package com.naef.jnlua;

public enum LuaType {
    NIL, BOOLEAN, LIGHTUSERDATA, NUMBER, STRING, TABLE, FUNCTION, USERDATA, THREAD
}
