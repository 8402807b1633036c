/*
 * Finds hotspot clients in two stages. parse reads ARP lines and drops the header, short rows,
 * incomplete MACs and interfaces that are not access points. getClientList then probes each
 * remaining IP on a background thread and posts the result to the listener through a Handler on
 * the main looper. parse is static and takes any Reader, so it can run without a context.
 */
package com.cs.hotspotmanager.hospotconnectedlist;

import android.content.Context;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Finds the clients of the Wi-Fi hotspot by reading the kernel's ARP table and probing each
 * address.
 */
public class hotspot_Manager {
    // The kernel's ARP table: IP address, HW type, Flags, HW address, Mask, Device.
    static final String ARP_FILE = "/proc/net/arp";
    // How long each client gets to answer the reachability probe.
    static final int REACHABLE_TIMEOUT_MS = 300;
    // Incomplete entries show this address instead of the client's MAC.
    private static final String EMPTY_MAC = "00:00:00:00:00:00";
    // Six hex pairs separated by colons.
    private static final Pattern MAC_PATTERN = Pattern.compile("([0-9a-fA-F]{2}:){5}[0-9a-fA-F]{2}");
    // Interface name prefixes used for the access point.
    private static final String[] AP_INTERFACES = {"wlan", "swlan", "ap"};

    /**
     * Only its main looper is used, so that results can be delivered on the UI thread.
     */
    private final Context context;

    public hotspot_Manager(Context context) {
        this.context = context;
    }

    /**
     * Scans on a background thread and hands the clients to finishListener on the main thread.
     * When onlyReachables is true, clients that do not answer the probe are left out.
     */
    public void getClientList(final boolean onlyReachables, final FinishScanListener finishListener) {
        // Everything in run blocks: the file read, plus one probe per entry of up to
        // REACHABLE_TIMEOUT_MS each. Five silent clients therefore take about 1.5 seconds, which
        // is why this runs on its own thread.
        Runnable scan = new Runnable() {
            @Override
            public void run() {
                ArrayList<get_devices_status> entries;
                // try-with-resources closes the file even when parse throws.
                try (BufferedReader br = new BufferedReader(new FileReader(ARP_FILE))) {
                    entries = parse(br);
                } catch (Exception e) {
                    // An unreadable table reports no clients rather than no answer at all.
                    e.printStackTrace();
                    entries = new ArrayList<>();
                }
                // Built from new objects so that each one carries its probe result; every entry
                // from parse still says false. The ARP table's order is kept.
                final ArrayList<get_devices_status> result = new ArrayList<>();
                for (get_devices_status entry : entries) {
                    boolean reachable = probe(entry.getIpAddr());
                    // With onlyReachables false, every entry is kept and labelled. With true, only
                    // the entries that answered are kept.
                    if (!onlyReachables || reachable) {
                        result.add(new get_devices_status(entry.getIpAddr(), entry.getHWAddr(), reachable));
                    }
                }
                // The listener may touch views, so it is called on the main thread. result is not
                // changed after it is posted.
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        finishListener.onFinishScan(result);
                    }
                });
            }
        };
        new Thread(scan, "hotspot-client-scan").start();
    }

    /**
     * Reads ARP table lines (the first one is the header) and keeps the complete entries on the
     * access point's interfaces. The returned entries are not probed yet, so isReachable() is
     * false for all of them.
     */
    public static ArrayList<get_devices_status> parse(Reader reader) throws IOException {
        // A BufferedReader that is passed in is reused rather than wrapped again. The caller owns
        // the reader and closes it.
        BufferedReader br = reader instanceof BufferedReader
                ? (BufferedReader) reader : new BufferedReader(reader);
        ArrayList<get_devices_status> entries = new ArrayList<>();
        // Skip the header line.
        String line = br.readLine();
        while ((line = br.readLine()) != null) {
            // Trimming first keeps leading spaces from producing an empty first column. In a
            // six-column row, the IP is at index 0, the MAC at 3 and the interface at 5.
            String[] cols = line.trim().split("\\s+");
            // Blank or truncated lines are skipped rather than causing an index error.
            if (cols.length < 6) {
                continue;
            }
            String ip = cols[0];
            String mac = cols[3];
            String device = cols[5];
            // matches() needs the whole token to fit the pattern, so a longer or partial token is
            // rejected.
            if (!MAC_PATTERN.matcher(mac).matches() || mac.equals(EMPTY_MAC)) {
                continue;
            }
            // Prefix test, so for example "wlan0", "swlan0" and "ap0" pass while "rmnet0" does
            // not. The test is case-sensitive.
            if (!isApInterface(device)) {
                continue;
            }
            entries.add(new get_devices_status(ip, mac, false));
        }
        return entries;
    }

    private static boolean isApInterface(String device) {
        for (String prefix : AP_INTERFACES) {
            if (device.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    // True when the address answers within REACHABLE_TIMEOUT_MS; errors count as unreachable.
    private static boolean probe(String ip) {
        try {
            // getByName on a numeric address only parses it. isReachable blocks for up to the
            // timeout.
            return InetAddress.getByName(ip).isReachable(REACHABLE_TIMEOUT_MS);
        } catch (Exception e) {
            return false;
        }
    }
}
