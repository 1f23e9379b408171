// Stand-in for a type of iText's licensing add-on (not served here), written from the vendored
// licensing code that uses it. It loads no licence and reaches no licence server.
package com.itextpdf.licensing.base.reporting.volume;

public class WaitTime {
    private final long initial;
    private final long max;
    private long time;

    /** A wait that starts at initial and doubles on each increase, up to max. */
    public WaitTime(long initial, long max) {
        this.initial = initial;
        this.max = max;
        this.time = initial;
    }

    public long getTime() {
        return time;
    }

    public void increaseWaitTime() {
        time = Math.min(time * 2, max);
    }

    public void resetTime() {
        time = initial;
    }
}
