package com.lordalin.es.miwifi.service.fingmodel;

import java.util.List;

/**
 * A device that a network scan found, as the app shows it. The MAC address is "NOMAC" when the
 * scan could not learn it; the best name, type, make and model and the vendor are null when the
 * scan could not tell them.
 */
public class FingDevice {

    public static final String NO_MAC = "NOMAC";

    private final List<String> ipAddresses;
    private final String macAddress;
    private final String bestType;
    private final String bestName;
    private final String bestMake;
    private final String bestModel;
    private final String vendor;

    public FingDevice(List<String> ipAddresses, String macAddress, String bestType, String bestName,
                      String bestMake, String bestModel, String vendor) {
        this.ipAddresses = ipAddresses;
        this.macAddress = macAddress;
        this.bestType = bestType;
        this.bestName = bestName;
        this.bestMake = bestMake;
        this.bestModel = bestModel;
        this.vendor = vendor;
    }

    public List<String> getIpAddresses() {
        return ipAddresses;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getBestType() {
        return bestType;
    }

    public String getBestName() {
        return bestName;
    }

    public String getBestMake() {
        return bestMake;
    }

    public String getBestModel() {
        return bestModel;
    }

    public String getVendor() {
        return vendor;
    }

    /** One "label: value" line for each thing known of the device. */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        line(text, "Name", bestName);
        line(text, "Type", bestType);
        line(text, "Make", bestMake);
        line(text, "Model", bestModel);
        line(text, "Vendor", vendor);
        line(text, "IP", String.join(", ", ipAddresses));
        line(text, "MAC", NO_MAC.equals(macAddress) ? null : macAddress);
        return text.toString().trim();
    }

    private static void line(StringBuilder text, String label, String value) {
        if (value != null && !value.isEmpty()) {
            text.append(label).append(": ").append(value).append('\n');
        }
    }
}
