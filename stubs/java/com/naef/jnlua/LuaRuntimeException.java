/*
 * Stand-in for JNLua's LuaRuntimeException: a Lua error, or a failed argument check, seen from Java.
 */
package com.naef.jnlua;

public class LuaRuntimeException extends RuntimeException {
    public LuaRuntimeException(String message) {
        super(message);
    }
}
