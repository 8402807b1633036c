/*
 * Drives the connected-devices screen against the two silent clients the class comment describes.
 * Each test turns the service flag on and opens the screen. It then waits for the background
 * threads named hotspot-client-scan to end and drains the main looper. Last, it compares the
 * RecyclerView rows with the device count and the comma-joined IP and MAC lists that the screen
 * writes to Preferences. waitForScans is static so that HotspotManagerTest can wait on the same
 * threads.
 */
package com.cs.hotspotmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Run inside stubs/hotspot-clients.sh: wlan0 lists 192.168.43.2 and .3, neither answers. */
@RunWith(RobolectricTestRunner.class)
public class ConnectedListActivityTest {

    /**
     * Built on the same application context the activity uses, so values the screen saves can be
     * read back here.
     */
    private final Preferences prefs = new Preferences(RuntimeEnvironment.getApplication());

    @Test
    public void opening_lists_the_clients_and_stores_them() throws Exception {
        // The screen lists clients only while this flag is on; the second test shows that with it
        // off a refresh empties everything.
        prefs.setServiceOnOff(true);
        ConnectedListActivity activity = Robolectric.buildActivity(ConnectedListActivity.class).setup().get();
        waitForScans();

        // The kernel lists its ARP entries in no fixed order.
        RecyclerView rv = activity.findViewById(R.id.activity_devices_connected_rcvContent);
        // A TreeSet makes the check ignore row order. Duplicate rows would collapse, so the count
        // is also checked through getdevice_no.
        Set<String> rows = new TreeSet<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            rows.add(text(row, R.id.device_ip) + " " + text(row, R.id.device_mac) + " " + text(row, R.id.device_status));
        }
        assertEquals(new TreeSet<>(Arrays.asList(
                "IP Address : 192.168.43.2 MAC Address : 02:00:00:00:00:02 Not reachable",
                "IP Address : 192.168.43.3 MAC Address : 02:00:00:00:00:03 Not reachable")), rows);
        assertEquals(View.GONE, activity.findViewById(R.id.no_device_connect).getVisibility());
        assertEquals(2, prefs.getdevice_no());
        assertEquals(new TreeSet<>(Arrays.asList("192.168.43.2", "192.168.43.3")),
                new TreeSet<>(Arrays.asList(prefs.getdevice_list_ip().split(","))));
        assertEquals(new TreeSet<>(Arrays.asList("02:00:00:00:00:02", "02:00:00:00:00:03")),
                new TreeSet<>(Arrays.asList(prefs.getdevice_list_mac().split(","))));
        assertTrue(prefs.getdevice_list_ip().endsWith(","));
    }

    @Test
    public void refresh_with_the_service_off_empties_the_list() throws Exception {
        prefs.setServiceOnOff(true);
        ConnectedListActivity activity = Robolectric.buildActivity(ConnectedListActivity.class).setup().get();
        waitForScans();
        RecyclerView rv = activity.findViewById(R.id.activity_devices_connected_rcvContent);
        assertEquals(2, rv.getChildCount());

        // The flag is turned off after the first scan, so the refresh must clear a list that was
        // already shown and stored.
        prefs.setServiceOnOff(false);
        activity.findViewById(R.id.Refresh_btn).performClick();
        waitForScans();

        assertEquals(0, rv.getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_device_connect).getVisibility());
        assertEquals(0, prefs.getdevice_no());
        // Both lists end up truly empty, without a leftover comma.
        assertEquals("", prefs.getdevice_list_ip());
        assertEquals("", prefs.getdevice_list_mac());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Waits (at most ~5 s) until no scan thread is left, then lets the main looper run. */
    static void waitForScans() throws InterruptedException {
        // Up to 100 rounds of 50 ms, about 5 s in all. Each round drains the main looper first, so
        // results a thread posts are delivered while other threads still run. If a thread is still
        // alive after the last round, the loop gives up without failing and the assertions decide.
        for (int i = 0; i < 100 && scanRunning(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // A final drain delivers whatever the last thread posted after the loop saw it finish.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean scanRunning() {
        // Threads are found only by this exact name, so a scan thread with any other name would
        // not be waited for.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("hotspot-client-scan") && t.isAlive()) {
                return true;
            }
        }
        return false;
    }
}
