/*
 * Drives an endlessly repeating animation of four wave views. A background loop paces the steps
 * and the UI thread applies them. doInBackground publishes step numbers 1 to 59, sleeping
 * waveSleep milliseconds between steps, and restarts until the task is cancelled. onProgressUpdate
 * turns each step into a square size, a top margin and a background alpha for every wave. All four
 * waves grow by 6 dp per step but start from different fractions of the screen width. Each wave's
 * offset drops by one screen width once the first wave's size passes that wave's threshold. The
 * views are shown in onPreExecute and hidden in onCancelled.
 */
package com.lordalin.es.miwifi.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Takes no input, reports progress as an Integer step number, and returns no result.
 */
public class WaveLandingResizeAsyncTask extends AsyncTask<Void, Integer, Void> {

    private final Context context;
    private final int waveSleep;
    View wave1;
    View wave2;
    View wave3;
    View wave4;
    RelativeLayout.LayoutParams params01a;
    RelativeLayout.LayoutParams params01b;
    RelativeLayout.LayoutParams params01c;
    RelativeLayout.LayoutParams params01d;
    /**
     * Display metrics read once in the constructor; widthPixels sets every wave's thresholds and
     * offsets.
     */
    DisplayMetrics dm;
    /**
     * Size of wave1 in pixels for the current step; the other waves compare it against their
     * thresholds.
     */
    int genWidth;
    int genAlpha;
    /**
     * Size in pixels at which a wave's background alpha reaches 0.
     */
    int maxWidth;
    /**
     * Top margin in pixels, held as the vertical centre line of every wave.
     */
    int baseMargin;

    /**
     * Extends AsyncTask to update background picture in Landing Fragment
     *
     * @param context       context used to read the display metrics
     * @param wave1         first wave view
     * @param wave2         second wave view
     * @param wave3         third wave view
     * @param wave4         fourth wave view
     * @param sleep         delay in milliseconds between animation steps
     * @param welcomeMargin base top margin in dp
     */
    public WaveLandingResizeAsyncTask(Context context,
                                      View wave1,
                                      View wave2,
                                      View wave3,
                                      View wave4,
                                      Integer sleep, final int welcomeMargin) {

        this.context = context;
        this.waveSleep = sleep;
        this.wave1 = wave1;
        this.wave2 = wave2;
        this.wave3 = wave3;
        this.wave4 = wave4;
        // These params are cached once and changed in place on every step, so each wave's parent
        // must be a RelativeLayout or the cast fails.
        this.params01a = (RelativeLayout.LayoutParams) wave1.getLayoutParams();
        this.params01b = (RelativeLayout.LayoutParams) wave2.getLayoutParams();
        this.params01c = (RelativeLayout.LayoutParams) wave3.getLayoutParams();
        this.params01d = (RelativeLayout.LayoutParams) wave4.getLayoutParams();
        dm = context.getResources().getDisplayMetrics();
        // 0.8 * widthPixels is passed as a dp count, so density scales it again: 1080 px at
        // density 3 gives 864 dp, which becomes 2592 px.
        maxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (int) (0.8 * (double) dm.widthPixels), context.getResources().getDisplayMetrics());
        // Converts the caller's welcomeMargin from dp to pixels.
        baseMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (int) welcomeMargin, context.getResources().getDisplayMetrics());

    }

    @Override
    protected Void doInBackground(Void... params) {

        // After step 59 the outer loop starts again at 1, so the animation repeats until
        // cancellation; a cancel breaks the inner loop and then fails the while test.
        do {
            for (int i = 1; i < 60; i++) {
                if (isCancelled()) {
                    break;
                }

                // Hands step i to onProgressUpdate, which runs on the UI thread.
                publishProgress(i);
                try {
                    // Any exception from sleep, including an interrupt, is swallowed, so only
                    // isCancelled ends the loop.
                    Thread.sleep(waveSleep);
                } catch (Exception e) {
                    // ignored
                }
            }

        } while (!isCancelled());
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Runs on the UI thread before doInBackground starts.
        wave1.setVisibility(View.VISIBLE);
        wave2.setVisibility(View.VISIBLE);
        wave3.setVisibility(View.VISIBLE);
        wave4.setVisibility(View.VISIBLE);
    }

    /**
     * Applies one step to all four waves; values[0] is the step, 1 to 59.
     */
    @Override
    protected void onProgressUpdate(Integer... values) {

        //Wave 1
        genWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6 * values[0], context.getResources().getDisplayMetrics());
        genAlpha = 4 * values[0];

        // Wave1 is a square of genWidth, which is 6 dp per step in pixels: step 10 at density 2
        // gives 120 px.
        params01a.width = genWidth;
        params01a.height = genWidth;
        // Subtracting half the size keeps the centre at baseMargin as the wave grows: baseMargin
        // 300 and width 120 give a top margin of 240. Once the width passes twice baseMargin, the
        // margin goes negative.
        params01a.setMargins(0, baseMargin - (int) (0.5 * genWidth), 0, 0);
        wave1.setLayoutParams(params01a);
        // Alpha is 255 * (1 - width / maxWidth), so a width of half maxWidth gives 127. Once the
        // width passes maxWidth the formula would exceed 255, so alpha is set to 0 instead of
        // going negative.
        if ((int) (255 * ((float) params01a.width / (float) maxWidth)) > 255) {

            // mutate() gives this view's drawable its own state, so the alpha change does not
            // reach other drawables loaded from the same resource.
            wave1.getBackground().mutate().setAlpha(0);
        } else {


            wave1.getBackground().mutate().setAlpha((int) (255 - 255 * ((float) params01a.width / (float) maxWidth)));
        }


        wave1.requestLayout();


        //Wave 2
        if (genWidth > 1.5 * (double) dm.widthPixels) {
            // Wave2 is offset by -0.75 of widthPixels above the threshold and +0.25 below it. The
            // two offsets differ by exactly one screen width. The test compares genWidth in pixels
            // with widthPixels.
            params01b.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    6 * values[0] - (float) (0.75 * (double) dm.widthPixels),
                    context.getResources().getDisplayMetrics());
            params01b.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    6 * values[0] - (float) (0.75 * (double) dm.widthPixels),
                    context.getResources().getDisplayMetrics());
            if ((int) (255 * ((float) params01b.width / (float) maxWidth)) > 255) {
                wave2.getBackground().mutate().setAlpha(0);
            } else {
                wave2.getBackground().mutate().setAlpha((int) (255
                        - 255 * ((float) params01b.width / (float) maxWidth)));
            }
            params01b.setMargins(0, baseMargin - (int) (0.5 * params01b.width), 0, 0);
            wave2.setLayoutParams(params01b);
            wave2.requestLayout();
        } else {
            // At density 1, widthPixels 400 and step 10, genWidth is 60, which is below 600. Wave2
            // is then 60 + 100 = 160 px, and with maxWidth 320 its alpha is 127.
            params01b.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    6 * values[0] + (float) (0.25 * (double) dm.widthPixels),
                    context.getResources().getDisplayMetrics());
            params01b.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    6 * values[0] + (float) (0.25 * (double) dm.widthPixels),
                    context.getResources().getDisplayMetrics());
            if ((int) (255 * ((float) params01b.width / (float) maxWidth)) > 255) {
                wave2.getBackground().mutate().setAlpha(0);
            } else {
                wave2.getBackground().mutate().setAlpha((int) (255
                        - 255 * ((float) params01b.width / (float) maxWidth)));
            }
            params01b.setMargins(0, baseMargin - (int) (0.5 * params01b.width), 0, 0);
            wave2.setLayoutParams(params01b);
            wave2.requestLayout();
        }


        //Wave 3
        if (genWidth > dm.widthPixels) {
            // Wave3 uses offsets of -0.5 and +0.5 screen widths, switching when genWidth passes
            // one full screen width.
            params01c.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    6 * values[0] - (float) (0.5 * (double) dm.widthPixels),
                    context.getResources().getDisplayMetrics());
            params01c.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    6 * values[0] - (float) (0.5 * (double) dm.widthPixels),
                    context.getResources().getDisplayMetrics());
            if ((int) (255 * ((float) params01c.width / (float) maxWidth)) > 255) {
                wave3.getBackground().mutate().setAlpha(0);
            } else {
                wave3.getBackground().mutate().setAlpha((int) (255
                        - 255 * ((float) params01c.width / (float) maxWidth)));
            }
            params01c.setMargins(0, baseMargin - (int) (0.5 * params01c.width), 0, 0);
            wave3.setLayoutParams(params01c);
            wave3.requestLayout();
        } else {
            // In the same example, wave3 is 60 + 200 = 260 px. 255 * 260 / 320 is 207.19, so alpha
            // is 47.
            params01c.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    6 * values[0] + (float) (0.5 * (double) dm.widthPixels),
                    context.getResources().getDisplayMetrics());
            params01c.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    6 * values[0] + (float) (0.5 * (double) dm.widthPixels),
                    context.getResources().getDisplayMetrics());
            if ((int) (255 * ((float) params01c.width / (float) maxWidth)) > 255) {
                wave3.getBackground().mutate().setAlpha(0);
            } else {
                wave3.getBackground().mutate().setAlpha((int) (255
                        - 255 * ((float) params01c.width / (float) maxWidth)));
            }
            params01c.setMargins(0, baseMargin - (int) (0.5 * params01c.width), 0, 0);
            wave3.setLayoutParams(params01c);
            wave3.requestLayout();
        }


        //Wave 4
        if (genWidth > 0.5 * (double) dm.widthPixels) {
            // Wave4 uses offsets of -0.25 and +0.75 screen widths, switching when genWidth passes
            // half the screen width.
            params01d.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    6 * values[0] - (float) (0.25 * (double) dm.widthPixels),
                    context.getResources().getDisplayMetrics());
            params01d.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    6 * values[0] - (float) (0.25 * (double) dm.widthPixels),
                    context.getResources().getDisplayMetrics());
            if ((int) (255 * ((float) params01d.width / (float) maxWidth)) > 255) {
                wave4.getBackground().mutate().setAlpha(0);
            } else {
                wave4.getBackground().mutate().setAlpha((int) (255
                        - 255 * ((float) params01d.width / (float) maxWidth)));
            }
            params01d.setMargins(0, baseMargin - (int) (0.5 * params01d.width), 0, 0);
            wave4.setLayoutParams(params01d);
            wave4.requestLayout();
        } else {
            // In the same example, wave4 is 60 + 300 = 360 px. The ratio 1.125 gives 286, which is
            // above 255, so the wave is drawn fully transparent.
            params01d.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    6 * values[0] + (float) (0.75 * (double) dm.widthPixels),
                    context.getResources().getDisplayMetrics());
            params01d.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    6 * values[0] + (float) (0.75 * (double) dm.widthPixels),
                    context.getResources().getDisplayMetrics());
            if ((int) (255 * ((float) params01d.width / (float) maxWidth)) > 255) {
                wave4.getBackground().mutate().setAlpha(0);
            } else {
                wave4.getBackground().mutate().setAlpha((int) (255
                        - 255 * ((float) params01d.width / (float) maxWidth)));
            }
            params01d.setMargins(0, baseMargin - (int) (0.5 * params01d.width), 0, 0);
            wave4.setLayoutParams(params01d);
            wave4.requestLayout();
        }
    }

    /**
     * Runs on the UI thread after cancellation and hides all four waves.
     */
    @Override
    protected void onCancelled() {
        wave1.setVisibility(View.GONE);
        wave2.setVisibility(View.GONE);
        wave3.setVisibility(View.GONE);
        wave4.setVisibility(View.GONE);
        super.onCancelled();
    }
}
