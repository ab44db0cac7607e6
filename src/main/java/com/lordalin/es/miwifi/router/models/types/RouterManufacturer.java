package com.lordalin.es.miwifi.router.models.types;

/**
 * Router and base-port models the app can drive. Profiles keep the name and the splash settings
 * the ordinal, so constants are only ever added at the end.
 */
public enum RouterManufacturer {
    NO_ROUTER,
    HGU_MITRASTAR,
    HGU_ASKEY,
    HGU_ASKEY_ECONET,
    HGU_ASKEY_N23,
    HGU_MITRA_ECONET,
    MITRASTAR_HPNA,
    VDSL_MITRASTAR,
    VDSL_MITRASTAR_NEW,
    VDSL_MITRASTAR_NEW_PLUS,
    VDSL_MITRASTAR_E1C,
    VDSL_MITRASTAR_CO_V2,
    VDSL_ASKEY,
    HFC_ASKEY,
    HFC_ASKEY_NEW,
    HFC_ASKEY_NEW_PLUS,
    HFC_HITRON,
    HFC_HITRON_V22,
    AMPLI_MITRASTAR,
    AMPLI_MITRASTAR_B24,
    AMPLI_MITRASTAR_CLI,
    AMPLI_MITRASTAR_V2,
    AMPLI_ASKEY_V2;

    /** @return True for the base ports (amplifiers). */
    public boolean isBasePort() {
        return name().startsWith("AMPLI_");
    }

    /** @return True for the second generation of base ports. */
    public boolean isBasePortV2() {
        return this == AMPLI_MITRASTAR_V2 || this == AMPLI_ASKEY_V2;
    }
}
