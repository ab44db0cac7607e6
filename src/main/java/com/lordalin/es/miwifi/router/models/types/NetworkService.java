package com.lordalin.es.miwifi.router.models.types;

/**
 * Services that devices announce on the network. A service matches a Bonjour registration type
 * that contains its lower-cased name, the first constant winning.
 */
public enum NetworkService {
    AIRPLAY,
    RAOP,
    GOOGLECAST,
    IPP,
    PRINTER,
    SMB,
    AFPOVERTCP,
    HAP,
    HTTP
}
