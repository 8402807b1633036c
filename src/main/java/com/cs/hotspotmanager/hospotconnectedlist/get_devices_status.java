/*
 * An immutable value for one client from the ARP table. parse creates these with reachable set to
 * false. getClientList builds new ones that carry the probe result instead of changing the
 * existing ones.
 */
package com.cs.hotspotmanager.hospotconnectedlist;

/**
 * One hotspot client from the ARP table: its IP, its hardware (MAC) address and whether it
 * answered the reachability probe.
 */
public class get_devices_status {
    private final String ipAddr;
    private final String hwAddr;
    private final boolean reachable;

    public get_devices_status(String ipAddr, String hwAddr, boolean reachable) {
        this.ipAddr = ipAddr;
        this.hwAddr = hwAddr;
        this.reachable = reachable;
    }

    public String getIpAddr() {
        return ipAddr;
    }

    public String getHWAddr() {
        return hwAddr;
    }

    public boolean isReachable() {
        return reachable;
    }
}
