// Stand-in for a type of iText's licensing add-on (not served here), written from the vendored
// licensing code that uses it. It loads no licence and reaches no licence server.
package com.itextpdf.licensing.base.reporting.volume;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public final class VolumeEventDataHandlerUtil {
    private static final Map<VolumeEventDataHandler, Thread> SHUTDOWN_HOOKS = new HashMap<>();
    private static final Map<VolumeEventDataHandler, Timer> TIMERS = new HashMap<>();

    private VolumeEventDataHandlerUtil() {
    }

    public static synchronized void registerProcessAllShutdownHook(VolumeEventDataHandler handler) {
        Thread hook = new Thread(handler::tryProcessRest);
        Runtime.getRuntime().addShutdownHook(hook);
        SHUTDOWN_HOOKS.put(handler, hook);
    }

    public static synchronized void disableShutdownHooks(VolumeEventDataHandler handler) {
        Thread hook = SHUTDOWN_HOOKS.remove(handler);
        if (hook != null) {
            Runtime.getRuntime().removeShutdownHook(hook);
        }
    }

    public static synchronized void registerTimedProcessing(VolumeEventDataHandler handler) {
        Timer timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.tryProcessRest();
            }
        }, handler.getWaitTime(), handler.getWaitTime());
        TIMERS.put(handler, timer);
    }

    public static synchronized void disableTimedProcessing(VolumeEventDataHandler handler) {
        Timer timer = TIMERS.remove(handler);
        if (timer != null) {
            timer.cancel();
        }
    }

    /** Orders volume data with the biggest count first. */
    public static final class BiggerCountComparator implements Comparator<VolumeData> {
        @Override
        public int compare(VolumeData first, VolumeData second) {
            return Long.compare(second.getCount(), first.getCount());
        }
    }
}
