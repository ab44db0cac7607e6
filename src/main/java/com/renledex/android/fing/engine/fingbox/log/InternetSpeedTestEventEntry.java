/*
 * Log entry for one internet speed test result. It keeps the measuring device, the download and
 * upload rates, rtd, the server info for each direction and any error codes, and the base entry
 * holds the timestamp.
 */
package com.renledex.android.fing.engine.fingbox.log;

import com.renledex.android.fing.engine.Node;
import com.renledex.android.fing.engine.net.speed.InternetSpeedInfo;

import java.util.List;

public class InternetSpeedTestEventEntry extends FingboxLogEntry {
    private Node.DeviceInfo deviceInfo;
    private double downloadBps;
    private double uploadBps;
    private double rtd;
    private InternetSpeedInfo.InternetSpeedInfoServer downloadInfo;
    private InternetSpeedInfo.InternetSpeedInfoServer uploadInfo;
    private List<String> errorCodes;

    /**
     * Stores every argument as given, with no checks, so the errorCodes list is shared with the
     * caller and not copied.
     */
    public InternetSpeedTestEventEntry(long timestamp, Node.DeviceInfo deviceInfo, double downloadBps, double uploadBps, double rtd, InternetSpeedInfo.InternetSpeedInfoServer downloadInfo, InternetSpeedInfo.InternetSpeedInfoServer uploadInfo, List<String> errorCodes) {
        super(timestamp);
        this.deviceInfo = deviceInfo;
        this.downloadBps = downloadBps;
        this.uploadBps = uploadBps;
        this.rtd = rtd;
        this.downloadInfo = downloadInfo;
        this.uploadInfo = uploadInfo;
        this.errorCodes = errorCodes;
    }

    @Override
    public String toString() {
        // Builds the text from each field's own string form; a null field appears as null.
        return "InternetSpeedTestEventEntry{" +
                "deviceInfo=" + deviceInfo +
                ", downloadBps=" + downloadBps +
                ", uploadBps=" + uploadBps +
                ", rtd=" + rtd +
                ", downloadInfo=" + downloadInfo +
                ", uploadInfo=" + uploadInfo +
                ", errorCodes=" + errorCodes +
                '}';
    }
}
