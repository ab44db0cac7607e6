/*
 * Animates a gauge view from 1 degree up to a target rotation, tints its background at each step,
 * and then labels the final reading. doInBackground publishes one progress value per degree with a
 * 25 ms pause between them. onProgressUpdate applies each value on the UI thread as both rotation
 * and tint. onPostExecute maps the target rotation to one of four quality strings, shows it and
 * reports it to analytics. The background is captured in the constructor so that the pre-Lollipop
 * path can wrap it once and reuse the wrapper.
 */
package com.lordalin.es.miwifi.task;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

import com.lordalin.es.miwifi.Flavor;
import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.managers.AnalyticsManager;

public class FailureDiagnosisWifiArcRotationAndColoringTask extends AsyncTask<Void, Integer, Void> {

    int rotation;
    View viewToModify;
    TextView textToModify;
    Drawable wrappedDrawable, originalDrawable;
    Context context;
    private String pageName;

    public FailureDiagnosisWifiArcRotationAndColoringTask(Context context, View viewToModify, int degreesOfRotation,
                                                          TextView tvResultInfo, final String  pageName){

        rotation = degreesOfRotation;
        this.viewToModify = viewToModify;
        this.context = context;
        // Captured before any tinting happens; the pre-Lollipop branch wraps this drawable on the
        // first update.
        originalDrawable = this.viewToModify.getBackground();
        this.textToModify = tvResultInfo;
        this.pageName=pageName;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Publishes 1 through rotation-1, so a rotation of 90 yields 89 updates spread over about
        // 2.2 seconds, and a rotation of 1 or less publishes nothing. Cancelling stops the loop at
        // the next check.
        for(int i=1; i < rotation && isCancelled()==false; i++){
            publishProgress(i);
            try {
                // An interrupted sleep is swallowed, and the loop moves on to the next degree.
                Thread.sleep(25);
            } catch (Exception e) {
            }
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected void onPostExecute(final Void result) {
        String text = "";
        // The bands use the target rotation, not the last published degree: 0–43 is poor, 44–86
        // average, 87–129 good, and 130 and up excellent. A negative rotation matches no band and
        // leaves the label empty.
        if ( rotation>=0 && rotation<=43) {
            text = context.getResources().getString(R.string.poor_wifi_quality);
        } else if (rotation>43 && rotation<=86) {
            text = context.getResources().getString(R.string.average_wifi_quality);
        } else if (rotation>86 && rotation<=129){
            text = context.getResources().getString(R.string.good_wifi_quality);
        } else if (rotation>=130){
            text = context.getResources().getString(R.string.excellent_wifi_quality);
        }


        textToModify.setText(text);


        // The same label text is sent both as a click event and as a user property.
        AnalyticsManager.sendMultiClickEvent(new String[][]{
                {"pageName", pageName},
                {"estadoWifi", text},
                {"clickLabel", "ResultadoWifi"}
        });

        AnalyticsManager.setProperty("estadoWifi", text);

        if(textToModify.getVisibility() == View.INVISIBLE) {
            textToModify.setVisibility(View.VISIBLE);
        }

        super.onPostExecute(result);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Runs on the UI thread, so the view can be changed directly.
        viewToModify.setRotation(values[0]);

        // When Flavor.isBrasil() is true, tinting is skipped and only the rotation changes.
        if(!Flavor.isBrasil()) {
            float hsv[] = new float[3];

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                //hsv[0] is hue
                //hsv[1] is saturation
                //hsv[2] is value
            /*
             * The hue decreases from 359 as the arc rotates, so the background
             * shifts from red towards green.
              */
                hsv[0] = 359 - Math.round((double) values[0] * 1.51);

                // Saturation stays at 0.5 up to 130 degrees, then rises 0.01 per degree, e.g. 150
                // degrees gives 0.7.
                if (values[0] <= 130) {
                    hsv[1] = 0.5f;
                } else {
                    hsv[1] = (50 + values[0] - 130) / 100f;
                }

                hsv[2] = 0.8f;

                // For example, 100 degrees gives hue 359 − 151 = 208, with saturation 0.5 and
                // value 0.8. The tint is applied in place to the view's current background.
                viewToModify.getBackground().setTint(Color.HSVToColor(hsv));

            } else {
                // The wrapper is created on the first update and cached in the field, so every
                // later update tints the same object.
                if (wrappedDrawable == null) {
                    wrappedDrawable = DrawableCompat.wrap(originalDrawable);
                }
                // Uses the same hue formula as the Lollipop branch.
                hsv[0] = 359 - Math.round((double) values[0] * 1.51);
                if (values[0] <= 130) {
                    hsv[1] = 50;
                } else {
                    hsv[1] = 50 + values[0] - 130;
                }
                hsv[2] = 80;

                DrawableCompat.setTint(wrappedDrawable, Color.HSVToColor(hsv));
                // The background is replaced only once; after that the view already holds the
                // wrapper.
                if (viewToModify.getBackground() != wrappedDrawable) {
                    ViewCompat.setBackground(viewToModify, wrappedDrawable);
                }
            }
        }

    }
}
