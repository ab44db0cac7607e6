/*
 * Holds one GeoIP answer in public final fields. The full constructor is private, so objects come
 * only from GeoIpInfoBuilder.build or from the copy constructor. A builder can be filled and built
 * again, and each build takes a snapshot, so later changes to the builder leave objects already
 * built unchanged.
 */
package com.renledex.android.fing.engine.net;

/**
 * Where a public IP address is, as a GeoIP service reports it. Made by GeoIpInfoBuilder.
 */
public class GeoIpInfo {

    public final Ip4Address address;
    public final String hostName;
    public final String countryCode;
    public final String countryCode3;
    public final String countryName;
    public final String regionCode;
    public final String regionName;
    public final String city;
    public final String postalCode;
    public final String timeZone;
    public final String continentCode;
    public final String organization;
    public final String isp;
    public final double longitude;
    public final double latitude;
    public final int metroCode;
    public final int areaCode;

    /**
     * Copies every field of other, so a null other throws NullPointerException; the address
     * reference is shared rather than copied, and Ip4Address holds only a final int with no
     * setter.
     */
    public GeoIpInfo(GeoIpInfo other) {
        this(other.address, other.hostName, other.countryCode, other.countryCode3, other.countryName,
                other.regionCode, other.regionName, other.city, other.postalCode, other.timeZone,
                other.continentCode, other.organization, other.isp, other.longitude, other.latitude,
                other.metroCode, other.areaCode);
    }

    /**
     * Private, so callers go through the builder instead of passing seventeen positional values,
     * many of the same type, that would still compile in the wrong order.
     */
    private GeoIpInfo(Ip4Address address, String hostName, String countryCode, String countryCode3,
                      String countryName, String regionCode, String regionName, String city,
                      String postalCode, String timeZone, String continentCode, String organization,
                      String isp, double longitude, double latitude, int metroCode, int areaCode) {
        this.address = address;
        this.hostName = hostName;
        this.countryCode = countryCode;
        this.countryCode3 = countryCode3;
        this.countryName = countryName;
        this.regionCode = regionCode;
        this.regionName = regionName;
        this.city = city;
        this.postalCode = postalCode;
        this.timeZone = timeZone;
        this.continentCode = continentCode;
        this.organization = organization;
        this.isp = isp;
        this.longitude = longitude;
        this.latitude = latitude;
        this.metroCode = metroCode;
        this.areaCode = areaCode;
    }

    /**
     * Leaves out countryCode3, regionCode, postalCode, continentCode, organization, metroCode and
     * areaCode, so two objects that differ only there print the same.
     */
    @Override
    public String toString() {
        return "GeoIpInfo{address=" + address + ", hostName=" + hostName + ", country=" + countryCode
                + "/" + countryName + ", region=" + regionName + ", city=" + city + ", timeZone="
                + timeZone + ", isp=" + isp + ", lat=" + latitude + ", lon=" + longitude + "}";
    }

    /**
     * Collects the fields one by one; build makes the GeoIpInfo.
     */
    public static class GeoIpInfoBuilder {
        /**
         * A field left unset keeps Java's default when build runs: null for the strings and the
         * address, 0.0 for the coordinates and 0 for the codes. A built object therefore can't
         * tell an unset latitude from a reported 0.0.
         */
        public Ip4Address address;
        public String hostName;
        public String countryCode;
        public String countryCode3;
        public String countryName;
        public String regionCode;
        public String regionName;
        public String city;
        public String postalCode;
        public String timeZone;
        public String continentCode;
        public String organization;
        public String isp;
        public double longitude;
        public double latitude;
        public int metroCode;
        public int areaCode;

        public GeoIpInfo build() {
            return new GeoIpInfo(address, hostName, countryCode, countryCode3, countryName, regionCode,
                    regionName, city, postalCode, timeZone, continentCode, organization, isp,
                    longitude, latitude, metroCode, areaCode);
        }
    }
}
