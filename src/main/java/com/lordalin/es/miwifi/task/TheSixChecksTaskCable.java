/*
 * Queries the router for which cable ports are in use and paints four port views plus a count of
 * free ports. doInBackground stores the router's boolean array in the result field and returns OK,
 * or UNKNOWN if the query throws. onPostExecute first lets the base class show the status, then
 * paints each port green when true and gray when false.
 */
package com.lordalin.es.miwifi.task;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.RouterAccess;
import com.lordalin.es.miwifi.activities.FailureDiagnosis;

public class TheSixChecksTaskCable extends TheSixChecksTask {

    View port1;
    View port2;
    View port3;
    View port4;
    TextView availablePorts;
    /**
     * Written on the worker thread and read in onPostExecute; it stays null when the router query
     * throws.
     */
    boolean[] result;

    public TheSixChecksTaskCable(ProgressBar pbToHide, TextView tvToShow, FailureDiagnosis activity) {
        super(pbToHide, tvToShow, activity);
    }

    /**
     * The image-based form, which also receives the four port views and the text for the free-port
     * count.
     */
    public TheSixChecksTaskCable(ImageView iv, FailureDiagnosis activity, View port1, View port2, View port3, View port4, TextView availablePorts) {
        super(iv, activity);
        this.port1 = port1;
        this.port2 = port2;
        this.port3 = port3;
        this.port4 = port4;

        this.availablePorts = availablePorts;
    }

    @Override
    public StatusResult doInBackground(Void... params) {
        try {
            result = RouterAccess.getInstance().isCableOn();
            return StatusResult.OK;
        } catch (Exception e) {
            Log.e("Cable", "Error", e);
            return StatusResult.UNKNOWN;
        }
    }

    @Override
    protected void onPostExecute(StatusResult success) {
        super.onPostExecute(success);
        // port states are unknown when the router query failed
        if (result == null) {
            return;
        }
        // Only the first four entries are painted, one per port view.
        port1.setBackgroundColor(result[0] ? activity.getResources().getColor(R.color.shinyGreen) : activity.getResources().getColor(R.color.even_lighter_gray));
        port2.setBackgroundColor(result[1] ? activity.getResources().getColor(R.color.shinyGreen) : activity.getResources().getColor(R.color.even_lighter_gray));
        port3.setBackgroundColor(result[2] ? activity.getResources().getColor(R.color.shinyGreen) : activity.getResources().getColor(R.color.even_lighter_gray));
        port4.setBackgroundColor(result[3] ? activity.getResources().getColor(R.color.shinyGreen) : activity.getResources().getColor(R.color.even_lighter_gray));

        // Counts the false entries across the whole array: for example, {true, false, false, true}
        // gives 2 available ports.
        int available = 0;
        for (boolean bool : result) {
            if (!bool) {
                available++;
            }
        }

        // The count both selects the plural form and fills in the number shown.
        availablePorts.setText(activity.getResources().getQuantityString(R.plurals.failure_diagnosis_available_ports, available, available));
    }
}
