/*
 * Drives the landing, its menu and My devices against one HomeNetwork shared by the class, whose
 * router starts with a Wi-Fi phone and a wired desktop. Each test calls land, which saves the
 * paired profile and joins the device. It then launches the app from the launcher or from an
 * intent and waits for a given screen. The tests tap through the app's Spanish labels and check
 * both the screen's texts and the router's state. Clients added for one test are removed in a
 * finally block, so the other tests see the same two clients. The blocking test unblocks the phone
 * again before it ends.
 */
package com.lordalin.es.miwifi.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.activities.SplashActivity;

import host.HomeNetwork;
import host.PairedHome;
import host.PhoneCamera;
import host.PhoneGallery;
import host.Walker;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The landing, its menu and My devices, from a start with a saved profile. */
@RunWith(RobolectricTestRunner.class)
public class LandingJobsTest {

    /**
     * The Wi-Fi client at host 40, which the blocking test blocks and unblocks.
     */
    private static final String PHONE = "AA:BB:CC:00:00:01";
    /**
     * Added only in aDeviceTheNetworkNeedsCannotBeBlocked, at host 200.
     */
    private static final String DECODER = "AA:BB:CC:00:00:03";
    /**
     * Added only in sortMyDevices, at host 9.
     */
    private static final String NAS = "AA:BB:CC:00:00:04";
    /**
     * Shared by every test and stopped once in stopStandIns, so a test that changes a client
     * changes it for the tests after it.
     */
    private static HomeNetwork network;

    @BeforeClass
    public static void startStandIns() throws Exception {
        network = new HomeNetwork();
        network.router.connectWifiClient(PHONE, network.prefix() + "40", "phone-anna");
        // The wired computer at host 41, the one the type, rename, photo and sort tests use.
        network.router.connectWiredClient("AA:BB:CC:00:00:02", network.prefix() + "41", "desktop-pc");
    }

    @AfterClass
    public static void stopStandIns() {
        network.stop();
    }

    private static Walker land() throws Exception {
        // A launcher start that waits for the connected landing.
        return land(null, "ConnectedMapMainLanding");
    }

    /**
     * The start with a saved profile, from the launcher or from the given link or notification,
     * until the given screen.
     */
    private static Walker land(Intent intent, String screen) throws Exception {
        // The profile is saved before each start, so the app starts as already paired with the
        // router.
        PairedHome.save(network, HomeNetwork.ROUTER_PASSWORD);
        network.joinDevice(RuntimeEnvironment.getApplication());
        Walker walker = new Walker(w -> { });
        if (intent == null) {
            walker.launch();
        } else {
            // A link or notification intent is sent to SplashActivity and keeps its action, data
            // and extras.
            walker.launch(intent.setClass(RuntimeEnvironment.getApplication(), SplashActivity.class));
        }
        walker.until(screen);
        return walker;
    }

    private static void openMyDevices(Walker walker) throws Exception {
        // Menu entries are found by their visible labels.
        walker.tap("Menú");
        walker.tap("Mis dispositivos");
        walker.until("MyDevices");
    }

    @Test
    public void theMenuOpensEachSection() throws Exception {
        Walker walker = land();
        // Each pair holds a menu label and the class name of the screen it must open.
        String[][] sections = {{"Mi red", "MyNewNetwork"}, {"Mis dispositivos", "MyDevices"},
                {"Mis herramientas", "MyTools"}, {"Mi seguridad", "MySecurity"}, {"Mi cuenta", "AboutMyApp"}};
        for (String[] section : sections) {
            walker.tap("Menú");
            walker.tap(section[0]);
            assertEquals(section[1], walker.current().getClass().getSimpleName());
            walker.back();
            // Each section must return to the landing, so every pass of the loop starts from
            // there.
            assertEquals("ConnectedMapMainLanding", walker.current().getClass().getSimpleName());
        }
    }

    @Test
    public void aTypeButtonListsTheDevicesOfThatType() throws Exception {
        Walker walker = land();
        // The label holds the count and the type on two lines; the one computer is desktop-pc.
        walker.tap("1\ncomputadora conectada");
        walker.until("DeviceListByType");
        assertTrue(walker.texts().contains("desktop-pc"));
        assertFalse(walker.texts().contains("phone-anna"));
    }

    @Test
    public void aLinkOpensItsSectionAndAnUnknownOneTheLanding() throws Exception {
        Walker router = land(new Intent(Intent.ACTION_VIEW, Uri.parse("smartwifi://app/mysmartwifirouter")), "MyNewRouter");
        // The router section shows the router's address.
        assertTrue(router.texts().contains(network.router.getAddress()));

        // A second start in the same test, now from a link with no known section.
        Walker walker = land(new Intent(Intent.ACTION_VIEW, Uri.parse("smartwifi://app/nosuchsection")), "ConnectedMapMainLanding");
        assertEquals("ConnectedMapMainLanding", walker.current().getClass().getSimpleName());
    }

    @Test
    public void aNotificationOpensItsSection() throws Exception {
        // The only check is land's wait for MyDevices after a notification's route to the blocked
        // devices list.
        land(new Intent().putExtra("action", "route").putExtra("deeplink", "blockeddeviceslist"), "MyDevices");
    }

    @Test
    public void blockAndUnblockThroughTheRouter() throws Exception {
        Walker walker = land();
        openMyDevices(walker);
        assertTrue(walker.texts().contains("phone-anna"));
        walker.tap("phone-anna");
        walker.tap("btnChangeDeviceLockState");
        walker.tap("btnAccept");
        walker.until("DeviceLockedGreenSplashScreen");
        // The block reached the router, not only the screen.
        assertTrue(network.router.isBlocked(PHONE));

        // Back on My devices, the lists are read again: the blocked tab counts the device.
        walker.tap("Aceptar");
        assertTrue(walker.texts().contains("BLOQUEADO"));
        // On the blocked tab, the phone's row offers the unblock.
        walker.tap("BLOQUEADO");
        walker.tap("phone-anna");
        walker.tap("Aceptar");
        walker.until("DeviceUnlockedGreenSplashScreen");
        assertFalse(network.router.isBlocked(PHONE));

        // Until it joins again, the unblocked device is one of the last 24 h, listed when sorting by network.
        walker.tap("Aceptar");
        walker.tap("Ordenar");
        walker.tap("Red");
        walker.tap("btnAccept");
        // Exactly one item: the phone, which is not connected again after the unblock.
        RecyclerView last24h = walker.current().findViewById(R.id.deviceListRecyclerViewLast24h);
        assertTrue(last24h.isShown());
        assertEquals(1, last24h.getAdapter().getItemCount());
        assertTrue(walker.texts().contains("phone-anna"));
    }

    @Test
    public void renameADevice() throws Exception {
        Walker walker = land();
        openMyDevices(walker);
        walker.tap("desktop-pc");
        walker.tap("tvDeviceNameContent");
        // The new name is typed into the rename field of desktop-pc's details.
        walker.type("editTextDeviceName", "study-pc");
        walker.tap("btnAccept");
        assertTrue(walker.texts().contains("study-pc"));
        walker.back();
        assertEquals("MyDevices", walker.current().getClass().getSimpleName());
        // The list shows the new name after back, not only the details screen.
        assertTrue(walker.texts().contains("study-pc"));
    }

    /** Whether the first text shows above the second one on the screen. */
    private static boolean above(Walker walker, String first, String second) {
        // indexOf gives -1 for a missing text, which makes the check false. For example, with
        // texts [desktop-pc, phone-anna], 0 < 1 puts desktop-pc above.
        int one = walker.texts().indexOf(first);
        int other = walker.texts().indexOf(second);
        return one >= 0 && other >= 0 && one < other;
    }

    @Test
    public void sortMyDevices() throws Exception {
        // A third client, only for this test, to tell numeric IP order from text order.
        network.router.connectWiredClient(NAS, network.prefix() + "9", "nas-box");
        try {
            Walker walker = land();
            openMyDevices(walker);
            // By device type at first: the computer before the other device.
            assertTrue(above(walker, "desktop-pc", "phone-anna"));
            walker.tap("Ordenar");
            walker.tap("Dirección MAC");
            walker.tap("btnAccept");
            // MAC order: phone-anna ends in 01 and desktop-pc in 02.
            assertTrue(above(walker, "phone-anna", "desktop-pc"));

            // The choice stays for the next visit.
            walker.back();
            // A new visit to My devices still uses the MAC order.
            openMyDevices(walker);
            assertTrue(above(walker, "phone-anna", "desktop-pc"));

            // By IP address, read as numbers: .9 before .40.
            walker.tap("Ordenar");
            walker.tap("Dirección IP");
            walker.tap("btnAccept");
            // As text, "40" would come before "9".
            assertTrue(above(walker, "nas-box", "phone-anna"));
        } finally {
            // Removed even when an assertion fails, so the shared router keeps its two clients.
            network.router.disconnectClient(NAS);
        }
    }

    @Test
    public void changeADevicesType() throws Exception {
        Walker walker = land();
        openMyDevices(walker);
        walker.tap("desktop-pc");
        walker.tap("tvDeviceTypeContent");
        // The type list offers "Impresora"; the accept saves it for desktop-pc.
        walker.tap("Impresora");
        walker.tap("btnAccept");
        assertTrue(walker.texts().contains("Impresora"));

        // The landing reads the devices again and keeps the chosen type.
        walker.back();
        // Two backs: from the details to My devices, then to the landing.
        walker.back();
        openMyDevices(walker);
        walker.tap("desktop-pc");
        assertTrue(walker.texts().contains("Impresora"));
    }

    @Test
    public void takeADevicesPhoto() throws Exception {
        Walker walker = land();
        // Installed before My devices opens, so the capture intent has somewhere to go.
        PhoneCamera.install(RuntimeEnvironment.getApplication());
        openMyDevices(walker);
        walker.tap("desktop-pc");

        // A capture the user cancels leaves the device without a photo.
        walker.tap("rlCircles");
        walker.choose("Tomar una foto");
        // The last intent the app sent out is the capture request.
        Intent capture = walker.outside.get(walker.outside.size() - 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // A cancel with no data.
        walker.answer(capture, Activity.RESULT_CANCELED, null);
        assertFalse(walker.current().findViewById(R.id.imgCirclePhoto).isShown());

        walker.tap("rlCircles");
        walker.choose("Tomar una foto");
        // A 400 x 300 picture goes back as the capture's result.
        PhoneCamera.takePicture(walker, walker.outside.get(walker.outside.size() - 1), 400, 300);
        assertTrue(walker.current().findViewById(R.id.imgCirclePhoto).isShown());

        // The device keeps its photo.
        walker.back();
        walker.tap("desktop-pc");
        assertTrue(walker.current().findViewById(R.id.imgCirclePhoto).isShown());
        // Once the device has a photo, the placeholder image stays hidden.
        assertFalse(walker.current().findViewById(R.id.imgMockFAB).isShown());

        // A gallery picture is shown turned as the media store records it.
        PhoneGallery.add(RuntimeEnvironment.getApplication(), 300, 400, 90);
        walker.tap("rlCircles");
        walker.choose("Elegir de la galería");
        Intent pick = walker.outside.get(walker.outside.size() - 1);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        PhoneGallery.pick(walker, pick);
        // Robolectric's bitmaps keep no pixels; each records its size and what was done to it.
        // The gallery picture is 300 x 400, the camera's 400 x 300.
        String shown = shadowOf(((BitmapDrawable) ((ImageView) walker.current().findViewById(R.id.imgCirclePhoto)).getDrawable()).getBitmap()).getDescription();
        // The description must hold the gallery picture's size and the 90 degree turn.
        assertTrue(shown.contains("width 300 and height 400") && shown.contains("rotate 90.0"));
    }

    @Test
    public void aDeviceTheNetworkNeedsCannotBeBlocked() throws Exception {
        // A TV decoder: the app takes the Argentine decoders' host numbers, from 200, for one.
        network.router.connectWiredClient(DECODER, network.prefix() + "200", "tv-box");
        try {
            Walker walker = land();
            openMyDevices(walker);
            String decoder = RuntimeEnvironment.getApplication().getString(R.string.device_decoder_hostname);
            // Taps the block control in the decoder's row, found by the hostname the app shows for
            // decoders.
            walker.tapBeside(decoder, "blockLayout");
            assertTrue(walker.texts().contains(RuntimeEnvironment.getApplication().getString(R.string.not_blockable_content)));
            walker.tap("btnAccept");
            // The accept only closes the notice; the router never blocks the decoder.
            assertFalse(network.router.isBlocked(DECODER));

            // Its details offer no blocking either.
            walker.tap(decoder);
            assertFalse(walker.current().findViewById(R.id.btnChangeDeviceLockState).isShown());
        } finally {
            // Removed even when an assertion fails.
            network.router.disconnectClient(DECODER);
        }
    }
}
