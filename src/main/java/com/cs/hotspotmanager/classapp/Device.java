/*
 * A mutable record of one connected device's IP, MAC and reachability, read by
 * DevicesConnectRecyclerViewAdapter.
 */
package com.cs.hotspotmanager.classapp;

/**
 * One device connected to the hotspot, as shown in the connected list.
 */
public class Device {
    public String IP;
    public String MAC;
    // True when the device answered the reachability probe.
    public boolean Flag;
}
