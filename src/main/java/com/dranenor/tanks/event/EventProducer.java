package com.dranenor.tanks.event;

import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeTask;
import com.ansca.corona.CoronaRuntimeTaskDispatcher;
import com.naef.jnlua.LuaState;

import java.util.Hashtable;
import java.util.Map;

/**
 * Keeps one Lua function per event type and calls it on the Lua thread when the event happens.
 */
public class EventProducer {

    private static final EventProducer instance = new EventProducer();

    /**
     * Registry references of the Lua functions, by event type.
     */
    private final Map<EventType, Integer> references = new Hashtable<EventType, Integer>();
    private LuaState luaState;
    private CoronaRuntimeTaskDispatcher dispatcher;

    private EventProducer() {

    }

    public static EventProducer getInstance() {
        return instance;
    }

    /**
     * Keeps the Lua function at index for the type, in place of the one kept before. The functions
     * kept for an earlier Lua state, as before a restart of the runtime, are dropped.
     */
    public synchronized void addEventListener(EventType type, LuaState L, int index) {
        if (L != luaState) {
            references.clear();
            luaState = L;
            dispatcher = new CoronaRuntimeTaskDispatcher(L);
        }
        L.pushValue(index);
        Integer old = references.put(type, L.ref(LuaState.REGISTRYINDEX));
        if (old != null) {
            L.unref(LuaState.REGISTRYINDEX, old);
        }
    }

    /**
     * Called from any thread. The event is dropped when no Lua function is kept for its type.
     */
    public synchronized void onEvent(final EventType type, final EventListener listener) {
        if (!references.containsKey(type)) {
            return;
        }
        dispatcher.send(new CoronaRuntimeTask() {
            @Override
            public void executeUsing(CoronaRuntime runtime) {
                LuaState L = runtime.getLuaState();
                L.rawGet(LuaState.REGISTRYINDEX, references.get(type));
                L.call(listener.fillParams(L), 0);
            }
        });
    }

    /**
     * Sets each entry as a field of the table at index: booleans and numbers as such, anything else
     * as a string.
     */
    public static void fillParamMap(LuaState L, Map<String, Object> params, int index) {
        for (Map.Entry<String, Object> param : params.entrySet()) {
            Object value = param.getValue();
            if (value instanceof Boolean) {
                L.pushBoolean((Boolean) value);
            } else if (value instanceof Number) {
                L.pushNumber(((Number) value).doubleValue());
            } else {
                L.pushString(String.valueOf(value));
            }
            L.setField(index, param.getKey());
        }
    }
}
