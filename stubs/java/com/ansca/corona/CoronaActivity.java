/*
 * Stand-in for Corona's CoronaActivity: the activity that hosts the Lua runtime. It runs the main
 * Lua file named by its intent and tells the runtime listeners of each stage of its life.
 */
package com.ansca.corona;

import android.app.Activity;
import android.os.Bundle;

import com.naef.jnlua.LuaState;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CoronaActivity extends Activity {
    /** Intent extra: the path of the main Lua file. */
    public static final String EXTRA_MAIN_LUA_FILE = "mainLuaFile";

    private CoronaRuntime runtime;
    private boolean suspended;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CoronaEnvironment.coronaActivity = this;
        runtime = new CoronaRuntime(new LuaState());
        for (CoronaRuntimeListener listener : CoronaEnvironment.listeners) {
            listener.onLoaded(runtime);
        }
        // Takes the main Lua file as a file path from the intent, while Corona's own activity runs
        // the app's main.lua from its packaged resources.
        String mainLuaFile = getIntent().getStringExtra(EXTRA_MAIN_LUA_FILE);
        if (mainLuaFile != null) {
            try (InputStream in = new FileInputStream(mainLuaFile)) {
                runtime.getLuaState().load(in, mainLuaFile);
            } catch (IOException e) {
                throw new IllegalArgumentException("Cannot read " + mainLuaFile, e);
            }
            runtime.getLuaState().call(0, 0);
        }
        for (CoronaRuntimeListener listener : CoronaEnvironment.listeners) {
            listener.onStarted(runtime);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        suspended = true;
        for (CoronaRuntimeListener listener : CoronaEnvironment.listeners) {
            listener.onSuspended(runtime);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (suspended) {
            suspended = false;
            for (CoronaRuntimeListener listener : CoronaEnvironment.listeners) {
                listener.onResumed(runtime);
            }
        }
    }

    @Override
    protected void onDestroy() {
        for (CoronaRuntimeListener listener : CoronaEnvironment.listeners) {
            listener.onExiting(runtime);
        }
        super.onDestroy();
    }
}
