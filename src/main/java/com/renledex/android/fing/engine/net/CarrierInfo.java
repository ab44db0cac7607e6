/*
 * Holds seven carrier strings in public final fields that callers read directly: the SIM's
 * operator, carrier and country, and the current network's carrier, country, type and generation.
 */
package com.renledex.android.fing.engine.net;

/**
 * The mobile carrier of the SIM and of the network the device is on.
 */
public class CarrierInfo {

    public final String simOperator;
    public final String simCarrier;
    public final String simCountry;
    public final String networkCarrier;
    public final String networkCountry;
    public final String networkType;
    public final String networkGeneration;

    /**
     * All seven parameters are Strings, so arguments passed in the wrong order still compile;
     * callers must keep this order.
     */
    public CarrierInfo(String simOperator, String simCarrier, String simCountry, String networkCarrier,
                       String networkCountry, String networkType, String networkGeneration) {
        this.simOperator = simOperator;
        this.simCarrier = simCarrier;
        this.simCountry = simCountry;
        this.networkCarrier = networkCarrier;
        this.networkCountry = networkCountry;
        this.networkType = networkType;
        this.networkGeneration = networkGeneration;
    }
}
