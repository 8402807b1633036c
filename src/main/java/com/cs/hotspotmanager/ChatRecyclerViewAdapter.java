/*
 * RecyclerView adapter that shows one row per CustomListClass entry from a list passed in at
 * construction: a session's name, password, start and end time, device count and data usage. Each
 * bind also fills a collapsible container with an IP and MAC pair per connected device, taken from
 * two comma-separated strings. Tapping the row's header area toggles that container between
 * visible and gone. The list is held by reference, so its size and items are read afresh on each
 * getItemCount and bind.
 */
package com.cs.hotspotmanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class ChatRecyclerViewAdapter extends RecyclerView.Adapter<ChatRecyclerViewAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private ArrayList<CustomListClass> hos_info;
    DBHelper db;
    Context mctx;

    // data is passed into the constructor
    ChatRecyclerViewAdapter(Context context, ArrayList<CustomListClass> hos_infos) {
        this.mInflater = LayoutInflater.from(context);
        this.hos_info = hos_infos;
        mctx = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.chat_view_row, parent, false);
        db = new DBHelper(mctx);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // USAGE_DATA and CONNECTED_DEVICES_LIST must be non-null because equals is called on them,
        // and CONNECTED_DEVICES_LIST_MAC must be non-null whenever the IP list is not empty,
        // because it is split.
        String name = hos_info.get(position).NAME;
        String pass = hos_info.get(position).PASSWORD;
        String st = hos_info.get(position).START_TIME;
        String et = hos_info.get(position).END_TIME;
        String con_dev = hos_info.get(position).CONNECTED_DEVICES_NO;
        String con_ip = hos_info.get(position).CONNECTED_DEVICES_LIST;
        String con_mac = hos_info.get(position).CONNECTED_DEVICES_LIST_MAC;
        String usage_data = hos_info.get(position).USAGE_DATA;

        if(usage_data.equals("")){
            usage_data = "0 kb";
        }

        holder.hos_name.setText(name);
        holder.hos_pass.setText(pass);
        holder.hos_st.setText(st);
        holder.hos_et.setText(et);
        holder.no_of_devices.setText(con_dev);
        // The same device count fills two views in the row.
        holder.connect_total.setText(con_dev);
        holder.hos_usage_txt.setText(usage_data);

        // A recycled row still holds the device lines of the session it showed before.
        holder.list_of_detail.removeAllViews();
        //Split data with ,
        if (!con_ip.equals("")) {
            // The MAC string must split into at least as many parts as the IP string, since both
            // are indexed by i. For example, IPs "a,b" with MACs "x" throws on the second pass.
            // split drops trailing empty parts, so "a,b," gives two devices.
            String[] str_arr = con_ip.split(",");
            String[] str_arr_mac = con_mac.split(",");

            for (int i = 0; i < str_arr.length; i++) {
                TextView ip = new TextView(mctx);
                ImageView line = new ImageView(mctx);
                // Each device adds three views: its IP line numbered from i + 1, a full-width
                // divider 3 pixels high, and its MAC line.
                LinearLayout.LayoutParams line_params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        3);
                line.setLayoutParams(line_params);
                line.setImageResource(R.drawable.gray_line);
                TextView mac = new TextView(mctx);
                ip.setText("\n" + (i + 1) + " IP Address :" + str_arr[i]);
                ip.setTextColor(mctx.getResources().getColor(R.color.white));
                mac.setText("\t MAC Address :" + str_arr_mac[i]);
                mac.setTextColor(mctx.getResources().getColor(R.color.white));
                holder.list_of_detail.addView(ip);
                holder.list_of_detail.addView(line);
                holder.list_of_detail.addView(mac);
            }
        }

        holder.more_detail.setTag(position);
        // Each bind replaces the previous listener, and the new one reads this holder's own
        // container, so it toggles the row it was bound with.
        holder.more_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (holder.list_of_detail.getVisibility() == View.VISIBLE) {
                    holder.list_of_detail.setVisibility(View.GONE);
                } else {
                    holder.list_of_detail.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return hos_info.size();
    }


    // This class containing all views of single row
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout more_detail;
        LinearLayout list_of_detail;

        TextView hos_name, hos_pass, hos_st, hos_et,hos_usage_txt, no_of_devices, connect_total;

        /**
         * Looks up the row's views once per created holder, so binding only sets their content.
         */
        ViewHolder(View itemView) {
            super(itemView);
            hos_name = itemView.findViewById(R.id.hos_name);
            hos_pass = itemView.findViewById(R.id.hos_pass);
            hos_st = itemView.findViewById(R.id.hos_st);
            hos_et = itemView.findViewById(R.id.hos_et);
            hos_usage_txt = itemView.findViewById(R.id.hos_usage_txt);
            no_of_devices = itemView.findViewById(R.id.no_of_devices);
            connect_total = itemView.findViewById(R.id.connect_total);
            more_detail = itemView.findViewById(R.id.more_detail);
            list_of_detail = itemView.findViewById(R.id.list_of_detail);
        }
    }
}
