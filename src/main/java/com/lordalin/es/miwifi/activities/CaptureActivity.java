/*
 * Runs a QR scan over the activity lifecycle. onResume opens the camera and surfaceCreated marks
 * the surface ready, and whichever of the two comes last starts the preview, since it needs both.
 * Each preview frame is passed to one background decoder thread. Frames that arrive while a decode
 * is running are dropped. A decoded text goes back to the UI thread, where returnResult sets the
 * result and finishes. onPause releases the camera, so the next onResume opens it again.
 */
package com.lordalin.es.miwifi.activities;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lordalin.es.miwifi.R;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Scans a QR code with the back camera. Preview frames are decoded with zxing; the first code
 * read is returned as RESULT_OK with its raw text under PUBLIC_STATIC_STRING_IDENTIFIER. Back, or
 * a camera that cannot be opened, returns RESULT_CANCELED.
 */
public class CaptureActivity extends BasicActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Key of the extra holding the decoded text in the RESULT_OK intent.
     */
    public static final String PUBLIC_STATIC_STRING_IDENTIFIER = "QR_RESULT";

    private static final String LOG_TAG = "CaptureActivity";

    /**
     * A single thread means at most one decode runs at a time, and the decoding flag keeps frames
     * from queuing behind it.
     */
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private SurfaceHolder holder;
    private Camera camera;
    /**
     * True between surfaceCreated and surfaceDestroyed.
     */
    private boolean surfaceReady;
    // Frames that arrive while one is being decoded are skipped.
    private volatile boolean decoding;
    /**
     * Set once when a result is returned; it stops further frames and a second result.
     */
    private boolean done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        // This default is what back, a missing camera or a failed preview return.
        setResult(RESULT_CANCELED);

        holder = ((SurfaceView) findViewById(R.id.captureSurface)).getHolder();
        holder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open() returns null when the device has no back-facing camera and throws when
            // the camera is busy; both cases finish the activity.
            camera = Camera.open();
        } catch (RuntimeException e) {
            Log.e(LOG_TAG, "Camera not available", e);
            camera = null;
        }
        if (camera == null) {
            finish();
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Continuous focus is used only when the camera lists it; otherwise the default focus mode
        // stays.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
        }
        // Rotates only what is displayed, for portrait; the frame bytes passed to onPreviewFrame
        // keep the sensor's orientation.
        camera.setDisplayOrientation(90);
        if (surfaceReady) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // The callback is cleared first, so no frame is delivered while the camera is being
            // stopped and released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        decoder.shutdownNow();
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            Log.e(LOG_TAG, "Preview failed", e);
            finish();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        surfaceReady = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        surfaceReady = false;
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        // With decoding still true, this frame is dropped rather than queued.
        if (decoding || done) {
            return;
        }
        // Frames carry no size of their own, so it is read from the parameters on every frame.
        final Camera.Size size = cam.getParameters().getPreviewSize();
        // Set before execute, so a frame arriving before the task starts is also skipped.
        decoding = true;
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                final String text = decode(data, size.width, size.height);
                // Cleared before the result is posted, so scanning goes on if the frame had no
                // code.
                decoding = false;
                if (text != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            returnResult(text);
                        }
                    });
                }
            }
        });
    }

    private void returnResult(String text) {
        // Two decodes can succeed before finish takes effect; only the first sets the result.
        if (done) {
            return;
        }
        done = true;
        setResult(RESULT_OK, new Intent().putExtra(PUBLIC_STATIC_STRING_IDENTIFIER, text));
        finish();
    }

    /**
     * Decodes a QR code from a camera preview frame (NV21: the luminance plane comes first).
     * Returns its text, or null when the frame holds no readable code.
     */
    static String decode(byte[] nv21, int width, int height) {
        try {
            // The crop covers the whole frame (left 0, top 0, full width and height) with no
            // mirroring, so only the first width×height bytes, the luminance plane, are read.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(nv21, width, height, 0, 0, width, height, false);
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException | IllegalArgumentException e) {
            return null;
        }
    }
}
