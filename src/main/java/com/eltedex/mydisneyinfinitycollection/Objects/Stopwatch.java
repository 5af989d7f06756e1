package com.eltedex.mydisneyinfinitycollection.Objects;

import android.util.Log;

/**
 * Measures wall-clock milliseconds since construction or the last reset and writes them to the
 * debug log under one fixed tag.
 */
public class Stopwatch {

    long startTime = 0;

    public Stopwatch() {
        reset();
    }

    public void reset() {
        startTime = System.currentTimeMillis();
    }

    public void logTime(String log_item) {
        long milis = System.currentTimeMillis() - startTime;
        Log.d("Stopwatch_logTime", log_item + " - took " + milis + " ms.");
    }
}
