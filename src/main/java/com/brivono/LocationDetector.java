/*
 * Looks up the caller's location by fetching a JSON document from a web service and copying its
 * fields into a Location. detect drives the flow: readJsonFromUrl opens the stream, readAll drains
 * it into text, and the parsed object is accepted only when its status field equals the expected
 * success value. The service address and every JSON key come from StringDecoder once, when the
 * class loads.
 */
package com.brivono;

import com.StringDecoder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationDetector {
    private static final String IP_API_URL = StringDecoder.decode("");
    private static final String STATUS = StringDecoder.decode("");
    private static final String SUCCESS = StringDecoder.decode("");

    private static final String COUNTRY = StringDecoder.decode("");
    private static final String CITY = StringDecoder.decode("");
    private static final String ISP = StringDecoder.decode("");
    private static final String QUERY = StringDecoder.decode("");
    private static final String COUNTRY_CODE = StringDecoder.decode("");
    private static final String LAT = StringDecoder.decode("");
    private static final String LON = StringDecoder.decode("");
    private static final String ZIP = StringDecoder.decode("");
    private static final String REGION = StringDecoder.decode("");
    private static final String REGION_NAME = StringDecoder.decode("");

    /**
     * Detects location for the current user, through an online IP service.
     * This should be called in a thread to avoid being blocked.
     *
     * @return
     *          Location object generated from detected location info.
     */
    public static Location detect() {
        // Every failure ends in a fresh Location whose fields are empty strings, so callers never
        // get null. This covers network errors, a missing key (getString throws JSONException) and
        // a status that does not match.
        try {
            JSONObject jsonObject = readJsonFromUrl(IP_API_URL);
            if (jsonObject != null && SUCCESS.equals(jsonObject.getString(STATUS))) {
                Location observation = new Location();
                observation.country = jsonObject.getString(COUNTRY);
                observation.city = jsonObject.getString(CITY);
                observation.isp = jsonObject.getString(ISP);
                observation.ip =  jsonObject.getString(QUERY);
                observation.countryCode =  jsonObject.getString(COUNTRY_CODE);
                observation.lat =  jsonObject.getString(LAT);
                observation.lon =  jsonObject.getString(LON);
                observation.zip =  jsonObject.getString(ZIP);
                observation.region =  jsonObject.getString(REGION);
                observation.regionName =  jsonObject.getString(REGION_NAME);
                return observation;
            }
        } catch (Throwable e) {
        }
        return new Location();
    }

    /**
     * Reads one char at a time until read returns -1. The BufferedReader passed in by
     * readJsonFromUrl keeps this from hitting the network stream once per character.
     */
    private static String readAll(Reader reader) throws IOException {
        StringBuilder sb = new StringBuilder();
        int cp;
        while ((cp = reader.read()) != -1) {
            sb.append((char) cp);
        }
        return sb.toString();
    }

    /**
     * The finally block closes the underlying stream whether reading and JSON parsing succeed or
     * throw. Any exception still reaches the caller, and detect absorbs it.
     */
    public static JSONObject readJsonFromUrl(String url) throws IOException, JSONException {
        InputStream is = new URL(url).openStream();
        try {
            BufferedReader rd = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")));
            String jsonText = readAll(rd);
            return new JSONObject(jsonText);
        } finally {
            is.close();
        }
    }
}
