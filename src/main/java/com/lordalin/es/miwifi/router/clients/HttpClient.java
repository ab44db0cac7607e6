/*
 * The contract for the HTTP calls routers make: POSTs with either a raw string body or form
 * fields, and GETs with optional timeout and redirect settings. Each call returns a Response or
 * throws any Exception.
 */
package com.lordalin.es.miwifi.router.clients;

import java.util.Map;

/**
 * Web client to be used by routers
 */
public interface HttpClient {

    Response sendPost(String url, String content, Map<String, String> headers) throws Exception;

    Response sendPost(String url, Map<String, String> formData, Map<String, String> headers) throws Exception;

    Response sendGet(String url, Map<String, String> headers) throws Exception;

    Response sendGet(String url, Map<String, String> headers, int timeoutInSeconds) throws Exception;

    Response sendGet(String url, Map<String, String> headers, boolean allowRedirects) throws Exception;

    Response sendGet(String url, Map<String, String> headers, int timeoutInSeconds, boolean allowRedirects) throws Exception;

}
