/*
 * Stand-in for libGDX's com.badlogic.gdx.Application: the members this project calls, written
 * from its callers.
 */
package com.badlogic.gdx;

/**
 * The running application: its log, its preferences and its render thread's work queue.
 */
public interface Application {
    int LOG_ERROR = 1;
    int LOG_INFO = 2;
    int LOG_DEBUG = 3;

    /**
     * Logs at the info level.
     */
    void log(String tag, String message);

    void error(String tag, String message);

    void error(String tag, String message, Throwable exception);

    void debug(String tag, String message);

    /**
     * Messages above this level are dropped: LOG_ERROR keeps only errors, LOG_DEBUG keeps all.
     */
    void setLogLevel(int logLevel);

    /**
     * Runs the runnable on the render thread before the next frame; callable from any thread.
     */
    void postRunnable(Runnable runnable);

    /**
     * The preferences of that name; what is flushed outlives the application.
     */
    Preferences getPreferences(String name);
}
