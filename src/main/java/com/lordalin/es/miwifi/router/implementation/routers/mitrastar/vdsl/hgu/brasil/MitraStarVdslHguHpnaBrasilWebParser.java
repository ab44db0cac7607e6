package com.lordalin.es.miwifi.router.implementation.routers.mitrastar.vdsl.hgu.brasil;

/**
 * Reads the diagnostic page of the MitraStar HPNA router, which marks each service that is down
 * with an empty span, as it does the fibre with MLG_GPON_NOTCONNECTED.
 */
public class MitraStarVdslHguHpnaBrasilWebParser {

    /** @return False only when the page marks the television service as not connected. */
    public static boolean mapTelevisionOnFromSophia(String htmlPage) {
        return !htmlPage.contains("<span id='MLG_IPTV_NOTCONNECTED'></span>");
    }
}
