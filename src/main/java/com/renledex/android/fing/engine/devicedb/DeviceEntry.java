package com.renledex.android.fing.engine.devicedb;

/**
 * What the device database knows of an Android device: its make, model and device type.
 */
public class DeviceEntry {

    private final String make;
    private final String model;
    private final String type;

    public DeviceEntry(String make, String model, String type) {
        this.make = make;
        this.model = model;
        this.type = type;
    }

    public String getMake() {
        return make;
    }

    public String getModel() {
        return model;
    }

    public String getType() {
        return type;
    }
}
