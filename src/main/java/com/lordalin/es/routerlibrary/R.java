package com.lordalin.es.routerlibrary;

public final class R {
    private R() {
    }
}
