/*
 * Binds a list of Device objects, owned by the caller, to RecyclerView rows built from the
 * device_row layout, with one row per list element. The RecyclerView calls onCreateViewHolder to
 * inflate a row and cache its three TextViews in a ViewHolder. It then calls onBindViewHolder to
 * fill those views for a given position, and getItemCount limits which positions it asks for.
 */
package com.cs.hotspotmanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cs.hotspotmanager.classapp.Device;

import java.util.List;

/**
 * Shows one row per device connected to the hotspot: its IP, its MAC and whether it is reachable.
 */
public class DevicesConnectRecyclerViewAdapter extends RecyclerView.Adapter<DevicesConnectRecyclerViewAdapter.ViewHolder> {
    /**
     * Created once from the constructor's context and reused for every row that is inflated.
     */
    private LayoutInflater mInflater;
    private List<Device> devices;
    Context mctx;

    // data is passed into the constructor
    public DevicesConnectRecyclerViewAdapter(List<Device> devices, Context context) {
        this.mInflater = LayoutInflater.from(context);
        this.devices = devices;
        mctx = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to parent itself. Passing
        // parent still lets the row's layout params be resolved against it.
        View view = mInflater.inflate(R.layout.device_row, parent, false);
        return new ViewHolder(view);
    }

    // binds the device's IP, MAC and reachability to the row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The RecyclerView only asks for positions below getItemCount, so get stays in range as
        // long as the list and the adapter's notifications stay in step.
        Device device = devices.get(position);
        holder.device_ip.setText("IP Address : " + device.IP);
        holder.device_mac.setText("MAC Address : " + device.MAC);
        // Flag is true when the device answered the reachability probe.
        holder.device_status.setText(device.Flag ? "Reachable" : "Not reachable");
    }

    // total number of rows
    @Override
    public int getItemCount() {
        // The list is the caller's; changes to it need a notify call to show up.
        return devices.size();
    }

    // This class holds the views of a single row
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView device_ip, device_mac, device_status;

        /**
         * Each view is looked up once per holder, so binding a recycled row does not search the
         * view tree again.
         */
        ViewHolder(View itemView) {
            super(itemView);
            device_ip = itemView.findViewById(R.id.device_ip);
            device_mac = itemView.findViewById(R.id.device_mac);
            device_status = itemView.findViewById(R.id.device_status);
        }
    }
}
