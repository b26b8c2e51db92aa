/*
 * Stand-in for Corona's CoronaRuntimeListener: told of each stage of the Corona runtime's life.
 */
package com.ansca.corona;

public interface CoronaRuntimeListener {
    /** The Lua state exists and the main Lua file has not run yet. */
    void onLoaded(CoronaRuntime runtime);

    /** The main Lua file has run. */
    void onStarted(CoronaRuntime runtime);

    void onSuspended(CoronaRuntime runtime);

    void onResumed(CoronaRuntime runtime);

    void onExiting(CoronaRuntime runtime);
}
