// Stand-in for a type of iText's licensing add-on (not served here), written from the vendored
// licensing code that uses it. It loads no licence and reaches no licence server.
package com.itextpdf.licensing.remote.kinesis;

public class KinesisDataSender {
    private final int maxRecordSize;
    private final String streamName;

    public KinesisDataSender(int maxRecordSize, String streamName) {
        this.maxRecordSize = maxRecordSize;
        this.streamName = streamName;
    }

    /** There is no data stream here: no record is ever sent, and no connection is opened. */
    public boolean sendRecord(byte[] data) {
        return false;
    }
}
