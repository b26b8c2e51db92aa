/*
 * Stand-in for JNLua's LuaState, handing on to LuaJ. It keeps JNLua's stack API: 1-based indices,
 * negative ones counted from the top, and a fresh stack holding only its arguments for each Java
 * function that Lua calls.
 */
package com.naef.jnlua;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.VarArgFunction;
import org.luaj.vm2.lib.jse.JsePlatform;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class LuaState {
    public static final int REGISTRYINDEX = -10000;

    private final Globals globals = JsePlatform.standardGlobals();
    private final LuaTable registry = new LuaTable();
    private List<LuaValue> stack = new ArrayList<LuaValue>();

    /**
     * Sets the functions as fields of the global table moduleName, created when missing, and
     * leaves that table on the stack.
     */
    public void register(String moduleName, NamedJavaFunction[] functions) {
        LuaValue module = globals.get(moduleName);
        if (!module.istable()) {
            module = new LuaTable();
            globals.set(moduleName, module);
            globals.get("package").get("loaded").set(moduleName, module);
        }
        for (NamedJavaFunction function : functions) {
            module.set(function.getName(), wrap(function));
        }
        stack.add(module);
    }

    /**
     * Pushes the chunk read from the stream as a function.
     */
    public void load(InputStream inputStream, String chunkname) {
        try {
            stack.add(globals.load(inputStream, chunkname, "t", globals));
        } catch (LuaError e) {
            throw new LuaRuntimeException(e.getMessage());
        }
    }

    /**
     * Calls the function below the nargs arguments on top of the stack, which are popped with it,
     * and pushes nresults of its results.
     */
    public void call(int nargs, int nresults) {
        int base = stack.size() - nargs - 1;
        LuaValue function = stack.get(base);
        List<LuaValue> args = stack.subList(base + 1, stack.size());
        Varargs arguments = LuaValue.varargsOf(args.toArray(new LuaValue[0]));
        stack.subList(base, stack.size()).clear();
        Varargs results;
        try {
            results = function.invoke(arguments);
        } catch (LuaError e) {
            throw new LuaRuntimeException(e.getMessage());
        }
        for (int i = 1; i <= nresults; i++) {
            stack.add(results.arg(i));
        }
    }

    public int getTop() {
        return stack.size();
    }

    public void pop(int count) {
        stack.subList(stack.size() - count, stack.size()).clear();
    }

    public void pushValue(int index) {
        stack.add(get(index));
    }

    public void pushBoolean(boolean b) {
        stack.add(LuaValue.valueOf(b));
    }

    public void pushNumber(double n) {
        stack.add(LuaValue.valueOf(n));
    }

    public void pushString(String s) {
        stack.add(LuaValue.valueOf(s));
    }

    public void newTable(int arrayCount, int recordCount) {
        stack.add(LuaValue.tableOf(arrayCount, recordCount));
    }

    /**
     * Pops the value on top of the stack into field key of the table at index.
     */
    public void setField(int index, String key) {
        LuaValue table = get(index);
        table.set(key, stack.remove(stack.size() - 1));
    }

    /**
     * Pushes t[key] of the table t at index, without metamethods.
     */
    public void rawGet(int index, int key) {
        stack.add(get(index).rawget(key));
    }

    /**
     * Pops the value on top of the stack into a free integer key of the table at index and
     * returns that key.
     */
    public int ref(int index) {
        LuaValue table = get(index);
        int key = 1;
        while (!table.rawget(key).isnil()) {
            key++;
        }
        table.rawset(key, stack.remove(stack.size() - 1));
        return key;
    }

    public void unref(int index, int reference) {
        get(index).rawset(reference, LuaValue.NIL);
    }

    private LuaType type(int index) {
        return LuaType.values()[get(index).type()];
    }

    public void checkType(int index, LuaType type) {
        if (type(index) != type) {
            throw badArgument(index, type.name().toLowerCase());
        }
    }

    public String checkString(int index) {
        if (!get(index).isstring()) {
            throw badArgument(index, "string");
        }
        return get(index).tojstring();
    }

    public int checkInteger(int index) {
        if (!get(index).isnumber()) {
            throw badArgument(index, "number");
        }
        return get(index).checkint();
    }

    public boolean checkBoolean(int index) {
        if (!get(index).isboolean()) {
            throw badArgument(index, "boolean");
        }
        return get(index).toboolean();
    }

    private LuaRuntimeException badArgument(int index, String expected) {
        return new LuaRuntimeException("bad argument #" + index + " (" + expected + " expected, got "
                + get(index).typename() + ")");
    }

    private LuaValue get(int index) {
        if (index == REGISTRYINDEX) {
            return registry;
        }
        int position = index > 0 ? index - 1 : stack.size() + index;
        return position >= 0 && position < stack.size() ? stack.get(position) : LuaValue.NIL;
    }

    /**
     * Lua sees the Java function as a function of its own: the Java side gets a new stack with the
     * arguments, and a Java exception becomes a Lua error.
     */
    private LuaValue wrap(final NamedJavaFunction function) {
        return new VarArgFunction() {
            @Override
            public Varargs invoke(Varargs args) {
                List<LuaValue> callerStack = stack;
                stack = new ArrayList<LuaValue>();
                for (int i = 1; i <= args.narg(); i++) {
                    stack.add(args.arg(i));
                }
                try {
                    int count = function.invoke(LuaState.this);
                    List<LuaValue> results = stack.subList(stack.size() - count, stack.size());
                    return LuaValue.varargsOf(results.toArray(new LuaValue[0]));
                } catch (LuaError e) {
                    throw e;
                } catch (RuntimeException e) {
                    throw new LuaError(function.getName() + ": " + e);
                } finally {
                    stack = callerStack;
                }
            }
        };
    }
}
