package com.dranenor.tanks.event;

import com.naef.jnlua.LuaState;

/**
 * Fills in the arguments of one event on the Lua thread.
 */
public interface EventListener {
    /**
     * Pushes the event's arguments.
     *
     * @return how many arguments were pushed
     */
    int fillParams(LuaState L);
}
