// Stand-in for the DNS-SD library's service record (not served here): a plain value.
package com.github.druk.rxdnssd;

/**
 * One service found by DNS-SD: its instance name and its registration type, such as "_ipp._tcp.".
 */
public class BonjourService {

    private final String serviceName;
    private final String regType;

    public BonjourService(String serviceName, String regType) {
        this.serviceName = serviceName;
        this.regType = regType;
    }

    public String getRegType() {
        return regType;
    }

    @Override
    public String toString() {
        return "BonjourService{serviceName='" + serviceName + "', regType='" + regType + "'}";
    }
}
