package com.renledex.android.fing.engine;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Writes a discovery result as JSON and reads it back. decode reads the stream to its end.
 */
public class DiscoveryCodec {

    private final Gson gson = new Gson();

    public void encode(DiscoveryService.DiscoveryResult result, OutputStream out) throws IOException {
        Writer writer = new OutputStreamWriter(out, StandardCharsets.UTF_8);
        gson.toJson(result, writer);
        writer.flush();
    }

    public DiscoveryService.DiscoveryResult decode(InputStream in) throws IOException {
        try {
            DiscoveryService.DiscoveryResult result = gson.fromJson(
                    new InputStreamReader(in, StandardCharsets.UTF_8), DiscoveryService.DiscoveryResult.class);
            if (result == null) {
                throw new IOException("no discovery result");
            }
            return result;
        } catch (JsonParseException e) {
            throw new IOException(e.getMessage(), e);
        }
    }
}
