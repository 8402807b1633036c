/*
 * Turns Wi-Fi tethering on or off on a background thread and reports the outcome to an optional
 * listener on the UI thread. setEnable stores the network name and password, then starts the task.
 * doInBackground picks a helper by API level and reduces its answer to a numeric code, which
 * onPostExecute maps onto the listener's two callbacks. Each instance can be executed only once,
 * so a new one is needed for every toggle.
 */
package com.cs.hotspotmanager.AsyncTask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.cs.hotspotmanager.TaskManager.TaskForHigherDevices;
import com.cs.hotspotmanager.TaskManager.TaskForLowerDevices;

public  class AsyncTaskWifi extends AsyncTask<Boolean, Void, Integer>
{
    /**
     * Kept between setEnable and doInBackground; only the branch for API 25 and below passes them
     * on.
     */
    private String name, pass;
    private OnWifiTetheringListener onWifiTetheringListener;

    public AsyncTaskWifi(Context context)
    {
        super();
    }

    public void setOnWifiTetheringListener(OnWifiTetheringListener onWifiTetheringListener)
    {
        this.onWifiTetheringListener = onWifiTetheringListener;
    }

    public void setEnable(boolean enable, String name, String pass)
    {
        this.name = name;
        this.pass = pass;
        // AsyncTask throws IllegalStateException if execute is called a second time on the same
        // instance.
        execute(enable);
    }

    @Override
    public Integer doInBackground(Boolean... params)
    {
        // 0: fail 1: success 2: critical error
        try
        {
            boolean enable = params[0];

            // Above N_MR1 (API 25) the start/stop helpers are called without name or password; API
            // 25 and below use the helper that takes both.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1)
            {
                TaskForHigherDevices taskForHigherDevices = new TaskForHigherDevices();
                if(enable)
                {
                    if(taskForHigherDevices.startTethering())
                        return 1;
                    else
                        return 0;
                }
                else
                {
                    if(taskForHigherDevices.stopTethering())
                        return 1;
                    else
                        return 0;
                }
            }
            else
            {
                TaskForLowerDevices taskForLowerDevices = new TaskForLowerDevices();
                return taskForLowerDevices.setWifiTetheringEnabled(enable, name, pass) ? 1 : 0;
            }

        }
        catch (Exception e)
        {
            // Any exception from either helper becomes code 2, so it ends in the error callback
            // rather than crashing the task.
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public void onPostExecute(Integer result)
    {
        super.onPostExecute(result);

        // With no listener set, the result is silently dropped.
        if(onWifiTetheringListener != null)
        {
            switch (result)
            {
                case 0:
                    onWifiTetheringListener.onWifiTetheringEnabled(false);
                    break;

                case 1:
                    onWifiTetheringListener.onWifiTetheringEnabled(true);
                    break;

                case 2:
                    onWifiTetheringListener.onWifiTetheringError();
                    break;
            }
        }
    }

    public interface OnWifiTetheringListener
    {
        void onWifiTetheringEnabled(boolean enabled);
        void onWifiTetheringError();
    }
}
