package com.lordalin.es.miwifi;

import java.util.Locale;

/**
 * The country builds of the app. The build's own country is the one setting below, written as
 * the product flavor name that RouterLibraryIntegration.flavorProvider reports.
 */
public enum Flavor {
    SPAIN("country_es"),
    ARGENTINA("country_ar"),
    CHILE("country_cl"),
    COLOMBIA("country_co"),
    PERU("country_pe"),
    BRASIL("country_br");

    /** The product flavor of this build. */
    static final String CURRENT_FLAVOR = "country_ar";

    private final String flavorName;

    Flavor(String flavorName) {
        this.flavorName = flavorName;
    }

    public static Flavor currentFlavor() {
        for (Flavor flavor : values()) {
            if (flavor.flavorName.equals(CURRENT_FLAVOR)) {
                return flavor;
            }
        }
        throw new IllegalStateException("Unknown flavor " + CURRENT_FLAVOR);
    }

    /** The two-letter code of the build's country, such as "AR". */
    public static String currentFlavorCountryCode() {
        return currentFlavor().flavorName.substring("country_".length()).toUpperCase(Locale.US);
    }

    public static boolean isSpain() {
        return currentFlavor() == SPAIN;
    }

    public static boolean isArgentina() {
        return currentFlavor() == ARGENTINA;
    }

    public static boolean isChile() {
        return currentFlavor() == CHILE;
    }

    public static boolean isColombia() {
        return currentFlavor() == COLOMBIA;
    }

    public static boolean isPeru() {
        return currentFlavor() == PERU;
    }

    public static boolean isBrasil() {
        return currentFlavor() == BRASIL;
    }
}
