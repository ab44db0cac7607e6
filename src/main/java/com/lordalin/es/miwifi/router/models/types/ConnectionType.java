package com.lordalin.es.miwifi.router.models.types;

/**
 * How a device reaches the network: the router's Wi-Fi or Wi-Fi Plus, a cable, or a base port.
 */
public enum ConnectionType {
    WIFI,
    WIFI_PLUS,
    ETHERNET,
    AMPLIFIER_WIFI,
    AMPLIFIER_WIFI_PLUS,
    UNKNOWN
}
