/*
 * Checks the router restart from MyTools on the VDSL model. A confirmed restart raises the
 * router's boot count by one, and MyTools then shows today's date; a router that does not answer
 * ends on the generic error screen with no boot. The class shares one HomeNetwork, and openMyTools
 * powers its router on again before each test, because the second test switches it off, then
 * launches the paired app and opens MyTools.
 */
package com.lordalin.es.miwifi.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.router.models.types.RouterManufacturer;

import java.text.SimpleDateFormat;
import java.util.Date;

import host.HomeNetwork;
import host.PairedHome;
import host.Walker;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The router restart from MyTools, against the stand-in router running as a MitraStar VDSL model. */
@RunWith(RobolectricTestRunner.class)
public class RestartJobsTest {

    private static HomeNetwork network;
    private Walker walker;

    @BeforeClass
    public static void startStandIns() throws Exception {
        network = new HomeNetwork();
        // Set before any launch, so the router answers as the VDSL model that PairedHome.launch
        // pairs with.
        network.router.setMitraStarVdsl(true);
    }

    @AfterClass
    public static void stopStandIns() {
        network.stop();
    }

    @Before
    public void openMyTools() throws Exception {
        // Undoes the power-off left by the unanswered restart test, whatever order JUnit runs the
        // tests in.
        network.router.setPowered(true);
        network.router.connectWifiClient("AA:BB:CC:00:00:01", network.prefix() + "40", "phone-anna");
        network.joinDevice(RuntimeEnvironment.getApplication());
        walker = PairedHome.launch(network, RouterManufacturer.VDSL_MITRASTAR, w -> { });
        walker.tap("landingMenuButton");
        walker.tap("my_tools");
    }

    @Test
    public void restartRebootsTheRouterAndMyToolsShowsItsDate() throws Exception {
        // The count is read first because the router and its boots are shared across tests.
        int boots = network.router.getBoots();
        // Before any restart, the last-restart line is hidden.
        assertEquals(View.GONE, walker.current().findViewById(R.id.tvLastRouterRestart).getVisibility());
        walker.tap("my_tools_restart_router");
        walker.tap("btnAccept");
        // The app waits for the router to come back before it closes its dialogs.
        for (int wait = 0; wait < 40 && dialogShown(); wait++) {
            walker.settle();
        }
        assertEquals("MyTools", walker.current().getClass().getSimpleName());
        assertEquals(boots + 1, network.router.getBoots());

        walker.back();
        walker.tap("landingMenuButton");
        walker.tap("my_tools");
        TextView date = walker.current().findViewById(R.id.tvLastRouterRestart);
        assertEquals(View.VISIBLE, date.getVisibility());
        // The expected text uses today's date as dd/MM/yyyy, so the restart and this check must
        // fall on the same day.
        assertEquals("Última vez: " + new SimpleDateFormat("dd/MM/yyyy").format(new Date()), date.getText().toString());
    }

    @Test
    public void aRouterThatDoesNotAnswerLeadsToTheErrorScreenAndNoRestart() throws Exception {
        int boots = network.router.getBoots();
        // With the router powered off, no reboot reaches it, so the boot count must stay the same.
        network.router.setPowered(false);
        walker.tap("my_tools_restart_router");
        walker.tap("btnAccept");
        walker.until("PinkGenericErrorScreen");
        assertEquals(boots, network.router.getBoots());
        // Back on MyTools, the waiting dialog is closed; the confirm one stays.
        walker.back();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Each dialog ShadowDialog recorded must be either closed or the confirm dialog
            // holding btnAccept.
            assertTrue(!dialog.isShowing() || dialog.findViewById(R.id.btnAccept) != null);
        }
    }

    /**
     * True while any dialog recorded by ShadowDialog is still showing; the restart test polls
     * this, settling at most 40 times.
     */
    private static boolean dialogShown() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }
}
