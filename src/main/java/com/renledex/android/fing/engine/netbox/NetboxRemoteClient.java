/*
 * Talks to a remote account service over HTTP to fetch, store and remove network records, read and
 * update user profiles, attach kits and verify kit licenses. The request methods either build a
 * GET URL from URL-encoded query parameters or a multipart POST body, then run it through the one
 * HttpClient created in the constructor. Each response is read in two stages: the HTTP status must
 * be 200, then a protobuf ResponseHeader at the start of the body must report OK before the
 * payload message is parsed from the same stream. Payloads become app objects through
 * ProtoConverter or through a caller-supplied DiscoveryCodec. Failures are reported as
 * AccountException, with AUTHFAIL mapped to a temporary error, while a few methods return null for
 * some failures. Network uploads are LZ4-compressed into a temporary sibling file that is deleted
 * once the request ends.
 */
package com.renledex.android.fing.engine.netbox;

import app.device.proto.LicenseMessage;
import app.device.proto.NetworkSetMessage;
import app.device.proto.ProtoConverter;
import app.device.proto.ResponseHeader;
import app.device.proto.UserProfileMessage;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.renledex.android.fing.engine.DiscoveryCodec;
import com.renledex.android.fing.engine.DiscoveryService.DiscoveryResult;
import com.renledex.android.fing.engine.util.HttpClientFactory;
import com.renledex.android.fing.engine.util.lz4.Lz4Compressor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

// Client for the remote netbox API: networks, profiles and kit licenses.
public class NetboxRemoteClient {

    /**
     * Base of every endpoint; each method appends "/1/" and an endpoint name such as getNetworks
     * or kitAttach.
     */
    private static final String APIHOST = "https://api.netscan.example";
    /**
     * Sent as the cv query parameter by attachKit, getProfile and getProfileByToken to report the
     * client version.
     */
    private String appVersion;
    /**
     * Single client shared by every request method of this instance, built once from the Android
     * context in the constructor.
     */
    private HttpClient httpClient;

    /**
     * Nothing is sent here; the HTTP client is only configured, so the first network traffic
     * happens on the first request method call.
     */
    public NetboxRemoteClient(Context context, String appVersion) {
        httpClient = HttpClientFactory.createHttpClient(context);
        this.appVersion = appVersion;
    }

    /**
     * Reads the NetworkSetMessage that follows the ResponseHeader in the same stream, so the
     * caller must parse the header first; used by removeNetwork, getNetworks and
     * uploadCompressedNetwork.
     */
    private static NetworkSetMessage parseNetworkMessage(InputStream inputStream)
            throws InvalidProtocolBufferException {
        return NetworkSetMessage.parse(inputStream);
    }

    /**
     * Fetches the one network named by ref and decodes it with codec. A ClientProtocolException or
     * IOException becomes an AccountException, as does an error status from the server; any other
     * failure returns null.
     */
    public DiscoveryResult getNetwork(String clientToken, ResourceEntry ref, DiscoveryCodec codec,
                                      AtomicBoolean authError) throws AccountException {

        // Single-argument URLEncoder.encode turns spaces into "+", so a network named "home net"
        // is sent as s=home+net.
        String url = APIHOST + "/1/getNetwork" + "?" + "ct=" + URLEncoder.encode(clientToken)
                + "&s=" + URLEncoder.encode(ref.getName());

        HttpGet httpGet = new HttpGet();
        try {
            // A malformed URL is reported as an AccountException before any request is made.
            httpGet.setURI(new URI(url));
        } catch (URISyntaxException e) {
            throw new AccountException(e.getMessage());
        }

        try {
            HttpResponse response = httpClient.execute(httpGet);
            int status = response.getStatusLine().getStatusCode();
            // On a non-200 status the body is drained with consumeContent so the connection is
            // released, and the header is never parsed.
            if (status != HttpStatus.SC_OK) {
                response.getEntity().consumeContent();
                throw new AccountException("HTTP error code: " + status);
            }

            // The auth flag is cleared as soon as HTTP 200 arrives, before the ResponseHeader is
            // checked, so an AUTHFAIL header still leaves it false and is signalled only through
            // the thrown exception.
            authError.set(false);

            InputStream responseStream = response.getEntity().getContent();

            // The header must be read before the payload because both share one stream; the codec
            // then continues from where the header ended.
            ResponseHeader wrapper = ResponseHeader.parse(responseStream);
            if (wrapper.getStatus() != ResponseHeader.Status.OK) {
                response.getEntity().consumeContent();
                // AUTHFAIL becomes a temporary error carrying the server detail; every other
                // non-OK status becomes a plain AccountException naming the status.
                if (wrapper.getStatus() == ResponseHeader.Status.AUTHFAIL) {
                    throw AccountException.temporaryError("auth error", wrapper.getDetail());
                }
                throw new AccountException("error code: " + wrapper.getStatus());
            }

            // The codec consumes the rest of the stream after the header to rebuild the discovery
            // result.
            DiscoveryResult result = codec.decode(responseStream);

            // Draining the entity after decoding releases the connection back to the shared
            // client.
            response.getEntity().consumeContent();

            return result;
        } catch (ClientProtocolException e) {
            throw new AccountException(e.getMessage());
        } catch (IOException e) {
            throw new AccountException(e.getMessage());
        } catch (AccountException e) {
            // AccountExceptions raised inside the try are rethrown unchanged so they do not fall
            // into the catch-all below, which returns null.
            throw e;
        } catch (Exception e) {
            // Any other failure yields no result
            return null;
        }
    }

    /**
     * Uploads a locally encoded DiscoveryResult for the network named by ref and returns the
     * result the server sends back, decoded with the same codec. A non-null kit license id
     * switches to the kit endpoint; request-building failures, IO errors and error statuses throw
     * AccountException, while any other failure during the exchange is logged and yields null.
     */
    public DiscoveryResult identifyNetwork(String clientIdentifier, String userAgentIdentifier,
                                           String kitIdentifier,
                                           String kitLicenseIdentifier,
                                           ResourceEntry ref, DiscoveryResult result,
                                           DiscoveryCodec codec) throws AccountException {
        String baseUrl = APIHOST + "/1/";
        // With kitLicenseIdentifier "L1" the URL ends in /1/kitIdentifyNetwork; with null it ends
        // in /1/identifyNetwork.
        String method = kitLicenseIdentifier != null ? "kitIdentifyNetwork" : "identifyNetwork";
        String url = baseUrl + method;

        HttpPost httpPost = new HttpPost();
        try {
            MultipartEntity reqBuilder = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            // ci and s are always sent, while uai, kcid and klid are added only when their values
            // are non-null and non-empty.
            reqBuilder.addPart("ci", new StringBody(clientIdentifier));
            reqBuilder.addPart("s", new StringBody(ref.getName()));
            if (userAgentIdentifier != null && !userAgentIdentifier.isEmpty()) {
                reqBuilder.addPart("uai", new StringBody(userAgentIdentifier));
            }
            if (kitIdentifier != null && !kitIdentifier.isEmpty()) {
                reqBuilder.addPart("kcid", new StringBody(kitIdentifier));
            }
            if (kitLicenseIdentifier != null && !kitLicenseIdentifier.isEmpty()) {
                reqBuilder.addPart("klid", new StringBody(kitLicenseIdentifier));
            }

            // The whole result is encoded into memory first, then attached as part f with the
            // network name as its file name.
            ByteArrayOutputStream fbbos = new ByteArrayOutputStream();
            codec.encode(result, fbbos);
            ByteArrayBody fffb = new ByteArrayBody(fbbos.toByteArray(), ref.getName());
            reqBuilder.addPart("f", fffb);

            httpPost.setURI(new URI(url));
            httpPost.setEntity(reqBuilder);
        } catch (URISyntaxException e) {
            throw new AccountException(e.getMessage());
        } catch (UnsupportedEncodingException e) {
            throw new AccountException(e.getMessage());
        } catch (Exception e) {
            // Any other failure while building the request, such as an error from the codec, is
            // also turned into an AccountException.
            throw new AccountException(e.getMessage());
        }

        try {
            // Response handling follows the same status, header and payload order as getNetwork,
            // but no auth flag is updated here.
            HttpResponse httpResponse = httpClient.execute(httpPost);
            int status = httpResponse.getStatusLine().getStatusCode();
            if (status != HttpStatus.SC_OK) {
                httpResponse.getEntity().consumeContent();
                throw new AccountException("HTTP error code: " + status);
            }

            InputStream response = httpResponse.getEntity().getContent();

            ResponseHeader wrapper = ResponseHeader.parse(response);
            if (wrapper.getStatus() != ResponseHeader.Status.OK) {
                httpResponse.getEntity().consumeContent();
                if (wrapper.getStatus() == ResponseHeader.Status.AUTHFAIL) {
                    throw AccountException.temporaryError("auth error", wrapper.getDetail());
                }
                throw new AccountException("error code: " + wrapper.getStatus());
            }

            // The server's reply is decoded with the same codec that encoded the upload.
            DiscoveryResult dsr = codec.decode(response);

            httpResponse.getEntity().consumeContent();

            return dsr;
        } catch (IOException e) {
            throw new AccountException(e.getMessage());
        } catch (AccountException e) {
            throw e;
        } catch (Exception e) {
            Log.e("app:netbox-remote", "Error in identification", e);
            // Failures other than IO or account errors, for example a decoding error in the codec,
            // are logged and reported as a null result.
            return null;
        }
    }

    /**
     * Asks the server to verify a kit license for this client and returns the converted License;
     * the optional tokens and account id are sent only when non-null.
     */
    public License verifyKitLicense(String clientIdentifier, String kitLicenseIdentifier,
                                    String kitUserToken, String kitAccountId, String kitWhitelistToken)
            throws AccountException {
        String baseUrl = APIHOST + "/1/";
        String method = "kitVerifyLicense";
        String cy = "MOBILE";
        // Optional parameters are appended in the order kwht, kai, kut; with only an account id
        // "A" the query is ?klid=...&ci=...&cy=MOBILE&kai=A.
        String s = "" +
                "?" + "klid=" + URLEncoder.encode(kitLicenseIdentifier) +
                "&" + "ci=" + URLEncoder.encode(clientIdentifier) +
                "&" + "cy=" + URLEncoder.encode(cy) +
                (kitWhitelistToken != null ? ("&kwht=" + URLEncoder.encode(kitWhitelistToken)) : "") +
                (kitAccountId != null ? ("&kai=" + URLEncoder.encode(kitAccountId)) : "") +
                (kitUserToken != null ? ("&kut=" + URLEncoder.encode(kitUserToken)) : "");
        String url = baseUrl + method + s;

        HttpGet httpGet = new HttpGet();
        try {
            httpGet.setURI(new URI(url));
        } catch (URISyntaxException e) {
            throw new AccountException(e.getMessage());
        }

        try {
            HttpResponse httpResponse = httpClient.execute(httpGet);
            int status = httpResponse.getStatusLine().getStatusCode();
            if (status != HttpStatus.SC_OK) {
                httpResponse.getEntity().consumeContent();
                throw new AccountException("HTTP error code: " + status);
            }

            InputStream response = httpResponse.getEntity().getContent();

            ResponseHeader wrapper = ResponseHeader.parse(response);
            if (wrapper.getStatus() != ResponseHeader.Status.OK) {
                httpResponse.getEntity().consumeContent();
                if (wrapper.getStatus() == ResponseHeader.Status.AUTHFAIL) {
                    throw AccountException.temporaryError("auth error", wrapper.getDetail());
                }
                throw new AccountException("error code: " + wrapper.getStatus());
            }

            // The license payload follows the header in the same stream and is converted before
            // the connection is released.
            LicenseMessage licenseMsg = LicenseMessage.parse(response);

            License lic = ProtoConverter.toLicense(licenseMsg);

            httpResponse.getEntity().consumeContent();

            return lic;
        } catch (IOException e) {
            throw new AccountException(e.getMessage());
        } catch (AccountException e) {
            throw e;
        } catch (Exception e) {
            Log.e("app:netbox-remote", "Error in identification", e);
            // Any non-IO, non-account failure, such as a conversion error, is logged and returned
            // as null rather than thrown.
            return null;
        }
    }

    /**
     * Deletes the named network through a multipart POST and returns the network set the server
     * sends back. Every failure, including unexpected ones, is reported as AccountException, so
     * this method never returns null on error.
     */
    public ResourceSet removeNetwork(String clientToken, ResourceEntry ref, AtomicBoolean authError)
            throws AccountException {
        String urlString = APIHOST + "/1/removeNetwork";

        HttpPost httpPost = new HttpPost();
        try {
            MultipartEntity reqBuilder = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            reqBuilder.addPart("ct", new StringBody(clientToken));
            reqBuilder.addPart("s", new StringBody(ref.getName()));

            httpPost.setURI(new URI(urlString));
            httpPost.setEntity(reqBuilder);
        } catch (URISyntaxException e) {
            throw new AccountException(e.getMessage());
        } catch (UnsupportedEncodingException e) {
            throw new AccountException(e.getMessage());
        } catch (Exception e) {
            throw new AccountException(e.getMessage());
        }

        try {
            HttpResponse response = httpClient.execute(httpPost);
            int status = response.getStatusLine().getStatusCode();
            if (status != HttpStatus.SC_OK) {
                response.getEntity().consumeContent();
                throw new AccountException("HTTP error code: " + status);
            }

            // As in getNetwork, the flag is cleared on HTTP 200 before the header status is known.
            authError.set(false);

            InputStream responseStream = response.getEntity().getContent();

            ResponseHeader wrapper = ResponseHeader.parse(responseStream);
            if (wrapper.getStatus() != ResponseHeader.Status.OK) {
                response.getEntity().consumeContent();
                if (wrapper.getStatus() == ResponseHeader.Status.AUTHFAIL) {
                    throw AccountException.temporaryError("auth error", wrapper.getDetail());
                }
                throw new AccountException("error code: " + wrapper.getStatus());
            }

            // A failure while reading the response body is reported as an error
            try {
                // An IOException while parsing the payload still drains the entity before being
                // rethrown as an AccountException.
                NetworkSetMessage networkmsg = parseNetworkMessage(responseStream);
                response.getEntity().consumeContent();
                return ProtoConverter.toResourceSet(networkmsg);
            } catch (IOException e) {
                response.getEntity().consumeContent();
                throw new AccountException(e.getMessage());
            }
        } catch (ClientProtocolException e) {
            throw new AccountException(e.getMessage());
        } catch (IOException e) {
            throw new AccountException(e.getMessage());
        } catch (AccountException e) {
            throw e;
        } catch (Exception e) {
            // Unexpected exceptions, such as a failure in ProtoConverter, are wrapped instead of
            // swallowed.
            throw new AccountException(e.getMessage());
        }
    }

    /**
     * Delegates to uploadCompressedNetwork; the given file is compressed and uploaded, and a
     * CONFLICT reply surfaces as a null return.
     */
    public ResourceSet putNetwork(String clientToken, String userAgentIdentifier,
                                  ResourceEntry ref,
                                  File jsonFilePersists) throws AccountException {
        return uploadCompressedNetwork(clientToken, userAgentIdentifier, ref, jsonFilePersists);
    }

    /**
     * Fetches every network stored for the client token and converts the returned set; every
     * failure is thrown as AccountException.
     */
    public ResourceSet getNetworks(String clientToken, AtomicBoolean authError) throws AccountException {
        String url = APIHOST + "/1/getNetworks" + "?" + "ct=" + URLEncoder.encode(clientToken);

        HttpGet httpGet = new HttpGet();
        try {
            httpGet.setURI(new URI(url));
        } catch (URISyntaxException e) {
            throw new AccountException(e.getMessage());
        }

        try {
            HttpResponse response = httpClient.execute(httpGet);
            int status = response.getStatusLine().getStatusCode();
            if (status != HttpStatus.SC_OK) {
                response.getEntity().consumeContent();
                throw new AccountException("HTTP error code: " + status);
            }

            authError.set(false);

            InputStream responseStream = response.getEntity().getContent();

            ResponseHeader wrapper = ResponseHeader.parse(responseStream);
            if (wrapper.getStatus() != ResponseHeader.Status.OK) {
                response.getEntity().consumeContent();
                if (wrapper.getStatus() == ResponseHeader.Status.AUTHFAIL) {
                    throw AccountException.temporaryError("auth error", wrapper.getDetail());
                }
                throw new AccountException("error code: " + wrapper.getStatus());
            }

            // Conversion happens before consumeContent, so a conversion failure skips the drain
            // and reaches the catch-all as an AccountException.
            NetworkSetMessage nethead = parseNetworkMessage(responseStream);
            ResourceSet netSet = ProtoConverter.toResourceSet(nethead);
            response.getEntity().consumeContent();

            return netSet;
        } catch (ClientProtocolException e) {
            throw new AccountException(e.getMessage());
        } catch (IOException e) {
            throw new AccountException(e.getMessage());
        } catch (AccountException e) {
            throw e;
        } catch (Exception e) {
            throw new AccountException(e.getMessage());
        }
    }

    /**
     * Sends the profile as a length-delimited protobuf in part f along with the client token, and
     * returns the profile the server replies with.
     */
    public UserProfile putProfile(String clientToken, UserProfile profile) throws AccountException {
        String urlString = APIHOST + "/1/putProfile";

        HttpPost httpPost = new HttpPost();
        // The multipart entity is created outside the try, so only the token, URI and profile
        // steps below can fail into the catch blocks.
        MultipartEntity reqBuilder = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        try {
            reqBuilder.addPart("ct", new StringBody(clientToken));
            httpPost.setURI(new URI(urlString));

            GeneratedMessageLite pmsg = ProtoConverter.toMessage(profile);
            ByteArrayOutputStream fbbos = new ByteArrayOutputStream();
            // writeDelimitedTo prefixes the message with its varint-encoded length, so the server
            // reads a length followed by that many bytes.
            pmsg.writeDelimitedTo(fbbos);
            fbbos.flush();
            fbbos.close();
            ByteArrayBody fffb = new ByteArrayBody(fbbos.toByteArray(), "request");
            reqBuilder.addPart("f", fffb);

            urlString = APIHOST + "/1/putProfile";
            httpPost.setURI(new URI(urlString));
            httpPost.setEntity(reqBuilder);

            HttpResponse httpResponse = httpClient.execute(httpPost);
            int status = httpResponse.getStatusLine().getStatusCode();
            if (status != HttpStatus.SC_OK) {
                httpResponse.getEntity().consumeContent();
                throw new AccountException("HTTP error code: " + status);
            }

            InputStream response = httpResponse.getEntity().getContent();

            ResponseHeader wrapper = ResponseHeader.parse(response);
            if (wrapper.getStatus() != ResponseHeader.Status.OK) {
                httpResponse.getEntity().consumeContent();
                if (wrapper.getStatus() == ResponseHeader.Status.AUTHFAIL) {
                    throw AccountException.temporaryError("auth error", wrapper.getDetail());
                }
                throw new AccountException("error code: " + wrapper.getStatus());
            }

            // Any failure while parsing or converting the returned profile is reported with the
            // generic message "unable to contact server".
            try {
                UserProfileMessage uprofmsg = UserProfileMessage.parse(response);
                UserProfile updatedProfile = ProtoConverter.toUserProfile(uprofmsg);
                httpResponse.getEntity().consumeContent();
                return updatedProfile;
            } catch (Exception e) {
                throw new AccountException("unable to contact server");
            }

        } catch (ClientProtocolException e) {
            throw new AccountException(e.getMessage());
        } catch (IOException e) {
            throw new AccountException(e.getMessage());
        } catch (AccountException e) {
            throw e;
        } catch (Exception e) {
            throw new AccountException(e.getMessage());
        }
    }

    /**
     * Attaches a mobile kit license to the account identified by emailOrToken and returns the
     * resulting profile. The client token the server issues is handed back through newClientToken,
     * while the returned profile has its token cleared.
     */
    public UserProfile attachKit(String clientIdentifier, String clientName, String emailOrToken,
                                 String mobileKitLicenseIdentifier, String kitWhitelistToken,
                                 String kitUserName, String kitUserEmail,
                                 AtomicBoolean authError, AtomicReference<String> newClientToken)
            throws AccountException {
        String method = "kitAttach";
        // On a release build this yields a value such as "Android REL 13", since CODENAME holds
        // "REL" for releases.
        String cp = "Android " + Build.VERSION.CODENAME + " " + Build.VERSION.RELEASE;
        String cv = appVersion;
        // ci, cn, cy, cp, cv, klid and u are always encoded, so each of those arguments must be
        // non-null; kun, kue and kwht are appended only when non-null.
        String urlString = "" + APIHOST + "/1" + "/" + method +
                "?" + "ci=" + URLEncoder.encode(clientIdentifier) +
                "&" + "cn=" + URLEncoder.encode(clientName) +
                "&" + "cy=" + URLEncoder.encode("MOBILE") +
                "&" + "cp=" + URLEncoder.encode(cp) +
                "&" + "cv=" + URLEncoder.encode(cv) +
                "&" + "klid=" + URLEncoder.encode(mobileKitLicenseIdentifier) +
                "&" + "u=" + URLEncoder.encode(emailOrToken) +
                (kitUserName != null ? ("&kun=" + URLEncoder.encode(kitUserName)) : "") +
                (kitUserEmail != null ? ("&kue=" + URLEncoder.encode(kitUserEmail)) : "") +
                (kitWhitelistToken != null ? ("&kwht=" + URLEncoder.encode(kitWhitelistToken)) : "");

        HttpGet httpGet = new HttpGet();
        try {
            httpGet.setURI(new URI(urlString));
        } catch (URISyntaxException e) {
            throw new AccountException(e.getMessage());
        }

        try {
            HttpResponse response = httpClient.execute(httpGet);
            int status = response.getStatusLine().getStatusCode();
            if (status != HttpStatus.SC_OK) {
                response.getEntity().consumeContent();
                throw new AccountException("HTTP error code: " + status);
            }

            authError.set(false);

            InputStream responseStream = response.getEntity().getContent();

            ResponseHeader wrapper = ResponseHeader.parse(responseStream);
            if (wrapper.getStatus() != ResponseHeader.Status.OK) {
                response.getEntity().consumeContent();
                if (wrapper.getStatus() == ResponseHeader.Status.AUTHFAIL) {
                    throw AccountException.temporaryError("auth error", wrapper.getDetail());
                }
                throw new AccountException("error code: " + wrapper.getStatus());
            }

            UserProfileMessage uprofmsg = UserProfileMessage.parse(responseStream);

            UserProfile result = ProtoConverter.toUserProfile(uprofmsg);
            // The token is moved to the caller's reference and then cleared from the profile, so
            // it is returned only through newClientToken.
            newClientToken.set(result.getClientToken());
            result.clearClientToken();

            response.getEntity().consumeContent();

            return result;
        } catch (ClientProtocolException e) {
            throw new AccountException(e.getMessage());
        } catch (IOException e) {
            throw new AccountException(e.getMessage());
        } catch (AccountException e) {
            throw e;
        } catch (Exception e) {
            throw new AccountException(e.getMessage());
        }
    }

    /**
     * Logs in with an email or token and a password hash, registering this client's type,
     * platform, version and name. It returns the profile with its token removed, the token itself
     * going to newClientToken.
     */
    public UserProfile getProfile(String clientIdentifier, String clientName, String emailOrToken,
                                  String passwordHash, AtomicBoolean authError, AtomicReference<String> newClientToken,
                                  String fmcToken) throws AccountException {
        String clientTypeName = "MOBILE";
        String clientPlatform = "Android " + Build.VERSION.CODENAME + " " + Build.VERSION.RELEASE;
        String clientVersion = appVersion;
        // A push token "abc" is sent as cnt=fcm:abc; with a null token the cnt parameter is
        // omitted entirely.
        String cnt = fmcToken == null ? null : "fcm:" + fmcToken;
        String ulcc = null;
        String ullc = null;
        // Country and language come from the default locale; only null is filtered, so an empty
        // country is still sent as "&ulcc=".
        Locale locale = Locale.getDefault();
        if (locale != null) {
            ulcc = Locale.getDefault().getCountry();
            ullc = Locale.getDefault().getLanguage();
        }
        // u, p, ci, cy, cp, cv and cn are always encoded, so emailOrToken, passwordHash,
        // clientIdentifier and clientName must be non-null.
        String urlString = APIHOST + "/1/getProfile" +
                "?" + "u=" + URLEncoder.encode(emailOrToken) +
                "&" + "p=" + URLEncoder.encode(passwordHash) +
                "&" + "ci=" + URLEncoder.encode(clientIdentifier) +
                "&" + "cy=" + URLEncoder.encode(clientTypeName) +
                "&" + "cp=" + URLEncoder.encode(clientPlatform) +
                "&" + "cv=" + URLEncoder.encode(clientVersion) +
                "&" + "cn=" + URLEncoder.encode(clientName) +
                (cnt != null ? ("&cnt=" + URLEncoder.encode(cnt)) : "") +
                (ulcc != null ? ("&ulcc=" + URLEncoder.encode(ulcc)) : "") +
                (ullc != null ? ("&ullc=" + URLEncoder.encode(ullc)) : "");

        HttpGet httpGet = new HttpGet();
        try {
            httpGet.setURI(new URI(urlString));
        } catch (URISyntaxException e) {
            throw new AccountException(e.getMessage());
        }

        try {
            HttpResponse response = httpClient.execute(httpGet);
            int status = response.getStatusLine().getStatusCode();
            if (status != HttpStatus.SC_OK) {
                response.getEntity().consumeContent();
                throw new AccountException("HTTP error code: " + status);
            }

            authError.set(false);

            InputStream responseStream = response.getEntity().getContent();

            ResponseHeader wrapper = ResponseHeader.parse(responseStream);
            if (wrapper.getStatus() != ResponseHeader.Status.OK) {
                response.getEntity().consumeContent();
                if (wrapper.getStatus() == ResponseHeader.Status.AUTHFAIL) {
                    throw AccountException.temporaryError("auth error", wrapper.getDetail());
                }
                throw new AccountException("error code: " + wrapper.getStatus());
            }

            UserProfileMessage uprofmsg = UserProfileMessage.parse(responseStream);

            UserProfile result = ProtoConverter.toUserProfile(uprofmsg);
            // The issued client token is passed out through newClientToken before being cleared
            // from the returned profile.
            newClientToken.set(result.getClientToken());
            result.clearClientToken();

            response.getEntity().consumeContent();

            return result;
        } catch (ClientProtocolException e) {
            throw new AccountException(e.getMessage());
        } catch (IOException e) {
            throw new AccountException(e.getMessage());
        } catch (AccountException e) {
            throw e;
        } catch (Exception e) {
            throw new AccountException(e.getMessage());
        }
    }

    /**
     * Uses the same getProfile endpoint but sends clientIdentifier as the ct parameter in place of
     * u, p and ci. No token reference is taken, so the token in the reply is cleared and dropped.
     */
    public UserProfile getProfileByToken(String clientIdentifier, String clientName,
                                         AtomicBoolean authError, String fmcToken) throws AccountException {
        String clientTypeName = "MOBILE";
        String clientPlatform = "Android " + Build.VERSION.CODENAME + " " + Build.VERSION.RELEASE;
        String clientVersion = appVersion;
        String cnt = fmcToken == null ? null : "fcm:" + fmcToken;
        String ulcc = null;
        String ullc = null;
        Locale locale = Locale.getDefault();
        if (locale != null) {
            ulcc = Locale.getDefault().getCountry();
            ullc = Locale.getDefault().getLanguage();
        }
        String urlString = APIHOST + "/1/getProfile" +
                "?" + "ct=" + URLEncoder.encode(clientIdentifier) +
                "&" + "cy=" + URLEncoder.encode(clientTypeName) +
                "&" + "cp=" + URLEncoder.encode(clientPlatform) +
                "&" + "cv=" + URLEncoder.encode(clientVersion) +
                "&" + "cn=" + URLEncoder.encode(clientName) +
                (cnt != null ? ("&cnt=" + URLEncoder.encode(cnt)) : "") +
                (ulcc != null ? ("&ulcc=" + URLEncoder.encode(ulcc)) : "") +
                (ullc != null ? ("&ullc=" + URLEncoder.encode(ullc)) : "");

        HttpGet httpGet = new HttpGet();
        try {
            httpGet.setURI(new URI(urlString));
        } catch (URISyntaxException e) {
            throw new AccountException(e.getMessage());
        }

        try {
            HttpResponse response = httpClient.execute(httpGet);
            int status = response.getStatusLine().getStatusCode();
            if (status != HttpStatus.SC_OK) {
                response.getEntity().consumeContent();
                throw new AccountException("HTTP error code: " + status);
            }

            authError.set(false);

            InputStream responseStream = response.getEntity().getContent();

            ResponseHeader wrapper = ResponseHeader.parse(responseStream);
            if (wrapper.getStatus() != ResponseHeader.Status.OK) {
                response.getEntity().consumeContent();
                if (wrapper.getStatus() == ResponseHeader.Status.AUTHFAIL) {
                    throw AccountException.temporaryError("auth error", wrapper.getDetail());
                }
                throw new AccountException("error code: " + wrapper.getStatus());
            }

            UserProfileMessage uprofmsg = UserProfileMessage.parse(responseStream);

            UserProfile result = ProtoConverter.toUserProfile(uprofmsg);
            // The profile's client token is cleared and not reported anywhere, unlike getProfile
            // and attachKit.
            result.clearClientToken();

            response.getEntity().consumeContent();

            return result;
        } catch (ClientProtocolException e) {
            throw new AccountException(e.getMessage());
        } catch (IOException e) {
            throw new AccountException(e.getMessage());
        } catch (AccountException e) {
            throw e;
        } catch (Exception e) {
            throw new AccountException(e.getMessage());
        }
    }

    /**
     * Compresses the file with LZ4 and uploads it as a new revision of the named network,
     * returning the updated network set. A CONFLICT reply yields null, and expired accounts and
     * network limits raise distinct AccountException kinds.
     */
    public ResourceSet uploadCompressedNetwork(String clientToken,
                                               String userAgentIdentifier,
                                               ResourceEntry ref, File jsonFileName) throws AccountException {
        String urlString = APIHOST + "/1/putNetwork";

        // The file is LZ4-compressed into a sibling ".lz4" file, which is removed afterwards
        File cmpFileName = new File(jsonFileName.getParent(), jsonFileName.getName() + ".lz4");
        // The uncompressed length is kept so the server can be told the original size through
        // forigsize.
        int srcLen;
        try {
            // The whole file is read into memory in 1024-byte chunks, so memory use grows with the
            // file size.
            byte[] buf = new byte[1024];
            FileInputStream is = new FileInputStream(jsonFileName);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int rb = 0;
            try {
                while (-1 != (rb = is.read(buf, 0, buf.length))) {
                    baos.write(buf, 0, rb);
                }
            } finally {
                is.close();
            }
            byte[] src = baos.toByteArray();
            srcLen = src.length;
            Lz4Compressor lz4c = new Lz4Compressor();
            // The buffer is sized to the worst-case compressed length, and only the cmpLen bytes
            // actually produced are written out.
            int maxCmpLen = lz4c.maxCompressedLength(srcLen);
            byte[] cmp = new byte[maxCmpLen];
            int cmpLen = lz4c.compress(src, 0, srcLen, cmp, 0, maxCmpLen);
            FileOutputStream fos = new FileOutputStream(cmpFileName);
            try {
                fos.write(cmp, 0, cmpLen);
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            // A failure while reading, compressing or writing removes any partly written
            // compressed file.
            cmpFileName.delete();
            throw new AccountException(e.getMessage());
        }

        HttpPost httpPost = new HttpPost();
        try {
            MultipartEntity reqBuilder = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            reqBuilder.addPart("ct", new StringBody(clientToken));
            reqBuilder.addPart("s", new StringBody(ref.getName()));
            // The network's version is sent as a decimal string, so version 7 becomes r=7.
            reqBuilder.addPart("r", new StringBody(Long.toString(ref.getVersion())));

            if (userAgentIdentifier != null && !userAgentIdentifier.isEmpty()) {
                reqBuilder.addPart("uai", new StringBody(userAgentIdentifier));
            }

            // fenc names the encoding and forigsize the original size; a 10000-byte file is sent
            // with forigsize=10000.
            String fenc = "lz4";
            reqBuilder.addPart("fenc", new StringBody(fenc));

            reqBuilder.addPart("forigsize", new StringBody(Long.toString(srcLen)));
            // FileBody reads the compressed file when the request is sent, so the file must exist
            // until execute finishes, and deletion therefore waits for the finally block.
            FileBody fffb = new FileBody(cmpFileName);
            reqBuilder.addPart("f", fffb);

            httpPost.setURI(new URI(urlString));
            httpPost.setEntity(reqBuilder);
        } catch (URISyntaxException e) {
            cmpFileName.delete();
            throw new AccountException(e.getMessage());
        } catch (UnsupportedEncodingException e) {
            cmpFileName.delete();
            throw new AccountException(e.getMessage());
        } catch (Exception e) {
            throw new AccountException(e.getMessage());
        }

        try {
            HttpResponse response = httpClient.execute(httpPost);
            int status = response.getStatusLine().getStatusCode();
            if (status != HttpStatus.SC_OK) {
                response.getEntity().consumeContent();
                throw new AccountException("HTTP error code: " + status);
            }

            InputStream responseStream = response.getEntity().getContent();

            ResponseHeader wrapper = ResponseHeader.parse(responseStream);
            if (wrapper.getStatus() != ResponseHeader.Status.OK) {
                response.getEntity().consumeContent();
                if (wrapper.getStatus() == ResponseHeader.Status.AUTHFAIL) {
                    throw AccountException.temporaryError("auth error", wrapper.getDetail());
                }
                // CONFLICT is reported as a null return rather than an exception; ACCOUNTEXPIRED
                // and NETLIMITHIT below map to permanent and unauthorized errors.
                if (wrapper.getStatus() == ResponseHeader.Status.CONFLICT) {
                    return null;
                }
                if (wrapper.getStatus() == ResponseHeader.Status.ACCOUNTEXPIRED) {
                    throw AccountException.permanentError("account expired error", wrapper.getDetail());
                }
                if (wrapper.getStatus() == ResponseHeader.Status.NETLIMITHIT) {
                    throw AccountException.unauthorizedError("max nets limit hit error", wrapper.getDetail());
                }
                throw new AccountException("error code: " + wrapper.getStatus());
            }

            // Any failure while parsing or converting the returned set is reported as "unable to
            // contact server".
            try {
                NetworkSetMessage nethead = parseNetworkMessage(responseStream);
                response.getEntity().consumeContent();
                return ProtoConverter.toResourceSet(nethead);
            } catch (Exception e) {
                throw new AccountException("unable to contact server");
            }
        } catch (AccountException e) {
            throw e;
        } catch (Exception e) {
            throw new AccountException(e.getMessage());
        } finally {
            // Runs on every exit from this try, including the CONFLICT return, so the temporary
            // compressed file does not outlive the request.
            cmpFileName.delete();
        }
    }

}
