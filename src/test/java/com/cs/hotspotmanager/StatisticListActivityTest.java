/*
 * Tests the statistics screen, which lists past hotspot sessions from DBHelper. Before each test
 * two TrafficStatsService sessions run and are destroyed, Home and then Cafe. Only the second
 * session gets device and usage values in Preferences before it ends, so each row can be checked
 * against what was current while it ran. open() builds the screen, drains the looper and lays the
 * list out so both rows are bound.
 */
package com.cs.hotspotmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cs.hotspotmanager.services.TrafficStatsService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class StatisticListActivityTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private final Preferences prefs = new Preferences(ctx);
    /**
     * Start times read from Preferences right after each service starts, to compare with each
     * row's start column.
     */
    private String firstStart, secondStart;

    @Before
    public void twoSessions() {
        // AsyncTask background work runs inline on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ServiceController<TrafficStatsService> first = start("Home", "pass1234");
        firstStart = prefs.getstart_time();
        // Destroying ends the session; the Preferences values at that moment are what its row
        // shows.
        first.destroy();
        ServiceController<TrafficStatsService> second = start("Cafe", "secret99");
        secondStart = prefs.getstart_time();
        // These are set between the second start and destroy, so only the Cafe row shows two
        // devices and 1.5 MB.
        prefs.setdevice_no(2);
        prefs.setdevice_list_ip("192.168.43.2,192.168.43.3,");
        prefs.setdevice_list_mac("02:00:00:00:00:02,02:00:00:00:00:03,");
        prefs.setdata_usage("1.5 MB");
        second.destroy();
    }

    private ServiceController<TrafficStatsService> start(String name, String pass) {
        Intent intent = new Intent(ctx, TrafficStatsService.class)
                .putExtra("wifi_name", name).putExtra("wifi_pass", pass);
        // Runs create and then onStartCommand with startId 1, as Android would for a first start;
        // the name and password extras become the session's name and password.
        return Robolectric.buildService(TrafficStatsService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void sessions_show_newest_first() {
        RecyclerView rv = open();
        assertEquals(2, rv.getChildCount());
        // Newest first: Cafe, started second, is row 0.
        View cafe = rv.getChildAt(0), home = rv.getChildAt(1);
        assertEquals("Cafe", text(cafe, R.id.hos_name));
        assertEquals("secret99", text(cafe, R.id.hos_pass));
        assertEquals(secondStart, text(cafe, R.id.hos_st));
        // End time is a two-digit day and month, a four-digit year and a time of day, then a space
        // and more text.
        assertTrue(text(cafe, R.id.hos_et).matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d:\\d\\d .+"));
        assertEquals("2", text(cafe, R.id.no_of_devices));
        assertEquals("2", text(cafe, R.id.connect_total));
        assertEquals("1.5 MB", text(cafe, R.id.hos_usage_txt));
        assertEquals("Home", text(home, R.id.hos_name));
        assertEquals("pass1234", text(home, R.id.hos_pass));
        assertEquals(firstStart, text(home, R.id.hos_st));
        // Home ended before any devices or usage were set, so it shows 0 and "0 kb".
        assertEquals("0", text(home, R.id.no_of_devices));
        assertEquals("0 kb", text(home, R.id.hos_usage_txt));
    }

    @Test
    public void more_detail_toggles_the_numbered_device_lines() {
        RecyclerView rv = open();
        View cafe = rv.getChildAt(0);
        ViewGroup details = cafe.findViewById(R.id.list_of_detail);
        assertEquals(View.GONE, details.getVisibility());

        cafe.findViewById(R.id.more_detail).performClick();
        assertEquals(View.VISIBLE, details.getVisibility());
        // Three lines per device, with the IP first and the MAC third, so two devices give 6
        // children; indexes 1 and 4 are not checked.
        assertEquals(6, details.getChildCount());
        // Numbering starts at 1 and follows the order of the stored lists.
        assertEquals("\n1 IP Address :192.168.43.2", ((TextView) details.getChildAt(0)).getText().toString());
        assertEquals("\t MAC Address :02:00:00:00:00:02", ((TextView) details.getChildAt(2)).getText().toString());
        assertEquals("\n2 IP Address :192.168.43.3", ((TextView) details.getChildAt(3)).getText().toString());
        assertEquals("\t MAC Address :02:00:00:00:00:03", ((TextView) details.getChildAt(5)).getText().toString());

        cafe.findViewById(R.id.more_detail).performClick();
        assertEquals(View.GONE, details.getVisibility());

        // The row recycled for a session without devices shows none.
        rv.getAdapter().bindViewHolder(rv.getChildViewHolder(cafe), 1);
        assertEquals(0, details.getChildCount());
    }

    @Test
    public void update_changes_the_password_of_the_named_session() {
        // The session is matched by name; only Cafe's password changes.
        new DBHelper(ctx).UpdateDATAItem("Cafe", "newpass1");
        RecyclerView rv = open();
        assertEquals("newpass1", text(rv.getChildAt(0), R.id.hos_pass));
        assertEquals("pass1234", text(rv.getChildAt(1), R.id.hos_pass));
    }

    @Test
    public void delete_all_asks_first() {
        StatisticListActivity activity = Robolectric.buildActivity(StatisticListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View deleteBtn = activity.findViewById(R.id.delete_btn);

        deleteBtn.performClick();
        // No leaves both sessions in the table and keeps the delete button shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.no_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, new DBHelper(ctx).getlist().size());
        assertEquals(View.VISIBLE, deleteBtn.getVisibility());

        deleteBtn.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Yes empties the table; the screen then shows the empty message, hides delete, and its
        // adapter holds no items.
        dialog.findViewById(R.id.yes_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new DBHelper(ctx).getlist().isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_ststisctic).getVisibility());
        assertEquals(View.GONE, deleteBtn.getVisibility());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recycler_view_pkg)).getAdapter().getItemCount());
    }

    private RecyclerView open() {
        StatisticListActivity activity = Robolectric.buildActivity(StatisticListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = activity.findViewById(R.id.recycler_view_pkg);
        // Tall enough for both rows (the default screen fits one).
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        // Layout after measure is what makes the RecyclerView create and bind its rows; before it,
        // getChildAt would find none.
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
