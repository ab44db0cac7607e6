package com.lordalin.es.miwifi.router.models.types;

/**
 * Kinds of device a user can assign. The screens pick icons and radio buttons by ordinal (12
 * speaker, 15 printer, 16 phone, 18 to 24 domotics; the last is never offered), so the order is
 * fixed.
 */
public enum DeviceType {
    LAPTOP(GenericDeviceType.COMPUTER),
    DESKTOP(GenericDeviceType.COMPUTER),
    NAS(GenericDeviceType.COMPUTER),
    SMARTPHONE(GenericDeviceType.PHONE),
    TABLET(GenericDeviceType.PHONE),
    SMARTWATCH(GenericDeviceType.PHONE),
    SMART_TV(GenericDeviceType.TV),
    APPLE_TV(GenericDeviceType.TV),
    CHROMECAST(GenericDeviceType.TV),
    DECODER(GenericDeviceType.TV),
    CONSOLE(GenericDeviceType.VIDEOGAMES),
    GAMING_DEVICE(GenericDeviceType.VIDEOGAMES),
    SPEAKER(GenericDeviceType.OTHER),
    HEADSET(GenericDeviceType.VIDEOGAMES),
    CAMERA(GenericDeviceType.OTHER),
    PRINTER(GenericDeviceType.OTHER),
    PHONE(GenericDeviceType.OTHER),
    DOMOTIC(GenericDeviceType.DOMOTIC),
    ALARM(GenericDeviceType.OTHER),
    SECURITY_CAMERA(GenericDeviceType.OTHER),
    THERMOSTAT(GenericDeviceType.OTHER),
    WASHING_MACHINE(GenericDeviceType.OTHER),
    REFRIGERATOR(GenericDeviceType.OTHER),
    LIGHTS(GenericDeviceType.OTHER),
    BLIND(GenericDeviceType.OTHER),
    OTHER(GenericDeviceType.OTHER);

    /** The groups the device lists and filters use. */
    public enum GenericDeviceType {
        COMPUTER,
        PHONE,
        OTHER,
        DOMOTIC,
        VIDEOGAMES,
        TV
    }

    private final GenericDeviceType genericDeviceType;

    DeviceType(GenericDeviceType genericDeviceType) {
        this.genericDeviceType = genericDeviceType;
    }

    public GenericDeviceType getGenericDeviceType() {
        return genericDeviceType;
    }
}
