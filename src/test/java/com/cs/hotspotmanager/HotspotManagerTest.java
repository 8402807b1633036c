/*
 * Tests hotspot_Manager on its own. parse reads the text of an ARP table and turns the lines it
 * keeps into get_devices_status entries. getClientList scans in the background and hands its list
 * to a callback. The second test reuses ConnectedListActivityTest.waitForScans to wait for the
 * scan threads.
 */
package com.cs.hotspotmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cs.hotspotmanager.hospotconnectedlist.get_devices_status;
import com.cs.hotspotmanager.hospotconnectedlist.hotspot_Manager;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HotspotManagerTest {

    @Test
    public void arp_table_keeps_complete_entries_on_access_point_interfaces() throws Exception {
        String arp = "IP address       HW type     Flags       HW address            Mask     Device\n"
                + "192.168.43.2     0x1         0x2         02:00:00:00:00:02     *        wlan0\n"
                + "192.168.43.4     0x1         0x0         00:00:00:00:00:00     *        wlan0\n"
                + "10.0.0.1         0x1         0x2         52:54:00:12:34:56     *        eth0\n"
                + "192.168.43.5     0x1         0x2         02:00:00:00:00:05     *        swlan0\n"
                + "192.168.43.6     0x1         0x2         0A:bc:00:00:00:06     *        ap0\n"
                + "192.168.43.7     0x1         0x2         not-a-mac             *        wlan0\n"
                + "192.168.43.8     0x1         0x2\n";
        List<String> kept = new ArrayList<>();
        for (get_devices_status d : hotspot_Manager.parse(new StringReader(arp))) {
            // parse leaves isReachable false on every entry it keeps.
            kept.add(d.getIpAddr() + " " + d.getHWAddr() + " " + d.isReachable());
        }
        // Order follows the input lines, and the mixed-case MAC 0A:bc:… is kept as written.
        assertEquals(List.of("192.168.43.2 02:00:00:00:00:02 false",
                "192.168.43.5 02:00:00:00:00:05 false",
                "192.168.43.6 0A:bc:00:00:00:06 false"), kept);
    }

    /** Run inside stubs/hotspot-clients.sh: its two clients answer no probe. */
    @Test
    public void only_reachables_leaves_out_silent_clients() throws Exception {
        AtomicReference<ArrayList<get_devices_status>> result = new AtomicReference<>();
        // true asks only for clients that answer. The callback stores the list in the
        // AtomicReference, which carries it from the scan thread to the test thread.
        new hotspot_Manager(RuntimeEnvironment.getApplication()).getClientList(true, result::set);
        ConnectedListActivityTest.waitForScans();
        assertNotNull(result.get());
        // Non-null proves the callback ran; empty proves both silent clients were left out.
        assertTrue(result.get().isEmpty());
    }
}
