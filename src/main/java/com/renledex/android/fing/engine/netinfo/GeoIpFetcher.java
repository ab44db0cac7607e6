/*
 * Fetches the device's public IP address and its geographic details from a web service on a
 * background thread, reports the result through an optional callback and keeps it for later reads.
 * startFetch starts a thread that runs performFetch, which sends the HTTP GET, parses the
 * key=value body with parseProperties and fills a GeoIpInfo builder. Each outcome goes through
 * notifySuccess or notifyFailure, and both mark the fetch as done before the callback runs. The
 * stored result and the fetched flag are shared between the fetch thread and callers under
 * stateLock, and awaitFetch lets a caller wait for the thread.
 */
package com.renledex.android.fing.engine.netinfo;

import android.content.Context;
import android.util.Log;

import com.renledex.android.fing.engine.net.GeoIpInfo;
import com.renledex.android.fing.engine.net.Ip4Address;
import com.renledex.android.fing.engine.util.HttpClientFactory;
import com.renledex.android.fing.engine.util.ResultCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.charset.Charset;
import java.util.Properties;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class GeoIpFetcher {

    private final Context context;
    private final String userAgent;
    /**
     * Last successful result. It stays null until a fetch succeeds, and a later failure does not
     * clear it.
     */
    private GeoIpInfo geoIpInfo;
    /**
     * Set to true once a fetch has ended either way, so it means finished, not succeeded.
     */
    private boolean fetched;
    /**
     * Thread of the latest startFetch call; it stays null until startFetch runs, and awaitFetch
     * needs it set.
     */
    private Thread fetchThread;

    public GeoIpFetcher(Context context, String userAgent) {
        this.context = context;
        this.userAgent = userAgent;

        this.geoIpInfo = null;
        this.fetched = false;
    }

    /**
     * Splits each line at its first '=' only, so a=b=c gives key a and value b=c. Lines without
     * '=' are skipped, a repeated key keeps its last value, and keys are not trimmed, so the line
     * ' country_city=x' will not match country_city. Closing the reader also closes the response
     * stream.
     */
    private Properties parseProperties(InputStream in, Charset charset) throws IOException {
        Properties props = new Properties();
        String line;
        BufferedReader r = new BufferedReader(new InputStreamReader(in, charset), 4096);
        while ((line = r.readLine()) != null) {
            String[] pair = line.split("=", 2);
            if (pair.length != 2)
                continue;
            props.put(pair[0], pair[1]);
        }
        r.close();
        return props;
    }

    private void notifySuccess(ResultCallback<GeoIpInfo> callback, GeoIpInfo geoIpInfo) {
        Log.d("app:inet-check", "Fetched GeoIP info: " + geoIpInfo);
        // The flag is set under the lock before the callback runs, so a callback that calls
        // isFetched already sees true; the callback itself runs on the fetch thread.
        synchronized (stateLock) {
            fetched = true;
        }
        if (callback != null)
            callback.onSuccess(geoIpInfo);
    }

    private void notifyFailure(ResultCallback callback, Exception e) {
        Log.e("app:inet-check", "Failed to fetch GeoIP info ", e);
        synchronized (stateLock) {
            fetched = true;
        }
        if (callback != null)
            callback.onFailure(e);
    }

    /**
     * Runs on the fetch thread. Any exception thrown inside the try, including timeouts, is caught
     * at the end and reported through notifyFailure.
     */
    private void performFetch(ResultCallback<GeoIpInfo> callback) {
        Log.v("app:inet-check", "Fetching GeoIP information from https://geoip.example/android.php");
        HttpClient client = HttpClientFactory.createClient(context);
        BasicHttpParams params = new BasicHttpParams();
        // The connect timeout and the socket read timeout are both 6000 ms, so a stalled server
        // fails the fetch after about six seconds in either phase and does not hold the thread.
        HttpConnectionParams.setConnectionTimeout(params, 6000);
        HttpConnectionParams.setSoTimeout(params, 6000);
        try {
            HttpGet request = new HttpGet();
            request.setHeader("User-Agent", userAgent);
            request.setParams(params);
            request.setURI(new URI("https://geoip.example/android.php"));
            HttpResponse get = client.execute(request);
            // Only a 404 status is rejected here. Any other status goes on to parsing, and a body
            // with no parsable ip_address then ends as an Invalid response failure.
            if (get.getStatusLine().getStatusCode() == 404) {
                notifyFailure(callback, new Exception("HTTP 404"));
                return;
            }
            String charset = EntityUtils.getContentCharSet(get.getEntity());
            // Falls back to UTF-8 when the response declares no charset.
            Charset encoding = Charset.forName("UTF-8");
            if (charset != null)
                encoding = Charset.forName(charset);
            // The response is a list of key=value lines
            Properties props = parseProperties(get.getEntity().getContent(), encoding);
            // ip_address is the only required key. If it is missing, or does not parse as an IPv4
            // address, the fetch fails and every other key is ignored.
            String addr = props.getProperty("ip_address");
            if (addr != null) {
                GeoIpInfo.GeoIpInfoBuilder builder = new GeoIpInfo.GeoIpInfoBuilder();
                builder.address = Ip4Address.parse(addr.trim());
                if (builder.address != null) {
                    String hostname = props.getProperty("host_name");
                    if (hostname != null) builder.hostName = hostname.trim();
                    String country = props.getProperty("country_code");
                    if (country != null) builder.countryCode = country.trim();
                    country = props.getProperty("country_code3");
                    if (country != null) builder.countryCode3 = country.trim();
                    country = props.getProperty("country_name");
                    if (country != null) builder.countryName = country.trim();
                    String region = props.getProperty("country_region_code");
                    if (region != null) builder.regionCode = region.trim();
                    region = props.getProperty("country_region");
                    if (region != null) builder.regionName = region.trim();
                    String city = props.getProperty("country_city");
                    if (city != null) builder.city = city.trim();
                    String postal = props.getProperty("postal_code");
                    if (postal != null) builder.postalCode = postal.trim();
                    String tz = props.getProperty("timezone");
                    if (tz != null) builder.timeZone = tz.trim();
                    // A numeric field that fails to parse is skipped silently and leaves that
                    // builder field unset, so a bad longitude does not fail the whole fetch.
                    String geo = props.getProperty("longitude");
                    if (geo != null) {
                        geo = geo.trim();
                        try {
                            builder.longitude = Double.parseDouble(geo);
                        } catch (NumberFormatException e) {
                        }
                    }
                    geo = props.getProperty("latitude");
                    if (geo != null) {
                        geo = geo.trim();
                        try {
                            builder.latitude = Double.parseDouble(geo);
                        } catch (NumberFormatException e) {
                        }
                    }
                    String metro = props.getProperty("metro_code");
                    if (metro != null) {
                        metro = metro.trim();
                        try {
                            builder.metroCode = Integer.parseInt(metro);
                        } catch (NumberFormatException e) {
                        }
                    }
                    String area = props.getProperty("area_code");
                    if (area != null) {
                        area = area.trim();
                        try {
                            builder.areaCode = Integer.parseInt(area);
                        } catch (NumberFormatException e) {
                        }
                    }
                    String continent = props.getProperty("continent_code");
                    if (continent != null) builder.continentCode = continent.trim();

                    String org = props.getProperty("organization");
                    if (org != null) builder.organization = org.trim();
                    String isp = props.getProperty("isp");
                    if (isp != null) builder.isp = isp.trim();

                    GeoIpInfo res = builder.build();
                    // The stored GeoIpInfo is built under the lock, while the callback receives
                    // res itself, so getGeoIpInfo callers and the callback hold different
                    // instances.
                    synchronized (stateLock){
                        this.geoIpInfo = new GeoIpInfo(res);
                    }
                    notifySuccess(callback, res);
                } else {
                    notifyFailure(callback, new Exception("Invalid response"));
                }
            } else {
                notifyFailure(callback, new Exception("Invalid response"));
            }
        } catch (Exception e) {
            notifyFailure(callback, e);
        }
    }

    private void runFetch(ResultCallback<GeoIpInfo> callback) {
        performFetch(callback);
    }

    /**
     * Guards geoIpInfo and fetched, which the fetch thread writes and other threads read.
     */
    private final Object stateLock = new Object();

    public GeoIpInfo getGeoIpInfo() {
        synchronized (stateLock) {
            // Returns a new GeoIpInfo built from the stored one, so callers never hold the stored
            // instance; the result is null until a fetch succeeds.
            return geoIpInfo != null ? new GeoIpInfo(geoIpInfo) : null;
        }
    }

    public void startFetch(ResultCallback<GeoIpInfo> callback) {
        // Each call starts a new thread and replaces fetchThread, so awaitFetch waits only for the
        // latest fetch; a null callback is allowed.
        fetchThread = new Thread(() -> runFetch(callback));
        fetchThread.start();
    }

    /**
     * Waits up to timeoutMillis for the fetch thread, then returns true if it is still running and
     * false if it has ended; a timeout of 0 waits until the thread ends. startFetch must be called
     * first.
     */
    public boolean awaitFetch(long timeoutMillis) {
        try {
            fetchThread.join(timeoutMillis);
        } catch (InterruptedException e) {
        }
        return fetchThread.isAlive();
    }

    /**
     * True once a fetch has finished, whether it succeeded or failed.
     */
    public boolean isFetched() {
        synchronized (stateLock) {
            return fetched;
        }
    }

    /**
     * Starts a fetch with no callback; the result is read later through getGeoIpInfo.
     */
    public void startFetchSilently() {
        startFetch(null);
    }
}
