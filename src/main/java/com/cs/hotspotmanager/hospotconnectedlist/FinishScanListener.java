/*
 * Called once per getClientList scan, with the list after filtering.
 */
package com.cs.hotspotmanager.hospotconnectedlist;

import java.util.ArrayList;

/**
 * Receives the result of hotspot_Manager.getClientList, on the main thread.
 */
public interface FinishScanListener {
    void onFinishScan(ArrayList<get_devices_status> clients);
}
