/*
 * Stand-in for JNLua's NamedJavaFunction: a Java function that Lua calls under its name.
 */
package com.naef.jnlua;

public interface NamedJavaFunction {
    String getName();

    /**
     * Sees its Lua arguments at stack indices 1..n and returns how many values it left on top
     * of the stack as its results.
     */
    int invoke(LuaState luaState);
}
