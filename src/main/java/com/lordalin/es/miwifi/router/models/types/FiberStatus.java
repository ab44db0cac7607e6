package com.lordalin.es.miwifi.router.models.types;

/**
 * State of the router's WAN line, from its optical power or link status.
 */
public enum FiberStatus {
    GREAT,
    PROBLEM,
    DISCONNECTED
}
