/*
 * Plain holder for the geolocation details of a remote address. LocationDetector fills it from a
 * JSON reply, and a fresh instance serves as the empty result when detection fails.
 */
package com.brivono;

/**
 * Used for storing geolocation information of a remote ip or domain.
 *
 */
public class Location {

    public String ip;
    public String city;
    public String region;
    public String country;
    public String countryCode;

    public String regionName;
    public String lat;
    public String lon;
    public String zip;

    public String isp;

    public Location() {
        ip = "";
        city = "";
        region = "";
        country = "";
        countryCode = "";
        regionName = "";
        lat = "";
        lon = "";
        zip = "";
        isp = "";
    }
}
