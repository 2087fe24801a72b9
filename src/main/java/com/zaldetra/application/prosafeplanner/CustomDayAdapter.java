/*
 * Supplies the calendar's per-day markers. For each day the calendar asks about, it bounds the
 * local day, reads the signed-in employee's planned events in that span from the database, and
 * turns each event's activity id into a colour through two index-aligned tables. The database is
 * opened and closed on every call. The colours come back without duplicates, in the order their
 * events were read.
 */
package com.zaldetra.application.prosafeplanner;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.vdesmet.lib.calendar.DayAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Arrays;

/**
 * Marks each calendar day with the colours of the activities the employee planned on it, in
 * DayView's colours.
 */
public class CustomDayAdapter implements DayAdapter {
    /**
     * Parallel lists: activity id (Call, Marketing Activity, Leave, Meeting, Public Holiday) and
     * its colour.
     */
    List<Integer> actIds = Arrays.asList(5, 6, 7, 8, 9);
    /**
     * Colour i belongs to actIds entry i, so both lists must grow together; activity 7 sits at
     * index 2 and takes "#CCCC66".
     */
    String[] activityColors = {"#996600", "#FFFF00", "#CCCC66", "#9966CC", "#FF6600"};
    Context context;
    SharedPreferences sharedPreferences;

    public CustomDayAdapter(Context context) {
        this.context = context;
        // This is the same preferences file that login writes "empid" to.
        sharedPreferences = context.getSharedPreferences("IciAnimalHealthPlanner", Context.MODE_PRIVATE);
    }

    @Override
    public int[] getDayColors(long dayInMillis) {
        // The whole local day, 00:00:00.000 to 23:59:59, as MainScreen's long press reads it.
        Calendar startOfDay = Calendar.getInstance();
        startOfDay.setTimeInMillis(dayInMillis);
        startOfDay.set(Calendar.HOUR_OF_DAY, 0);
        startOfDay.set(Calendar.MINUTE, 0);
        startOfDay.set(Calendar.SECOND, 0);
        startOfDay.set(Calendar.MILLISECOND, 0);
        // The clone keeps milliseconds at 0, so the upper bound is 23:59:59.000.
        Calendar endOfDay = (Calendar) startOfDay.clone();
        endOfDay.set(Calendar.HOUR_OF_DAY, 23);
        endOfDay.set(Calendar.MINUTE, 59);
        endOfDay.set(Calendar.SECOND, 59);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        database db = new database(context);
        db.open();
        ArrayList<ArrayList<String>> events = db.getPlanByStartandEndTime(sdf.format(startOfDay.getTime()), sdf.format(endOfDay.getTime()), sharedPreferences.getString("empid", null));
        db.close();
        // The set is ordered: a day with activities 5, 7, 5 yields two colours, with 5's first.
        LinkedHashSet<Integer> colors = new LinkedHashSet<>();
        for (ArrayList<String> event : events) {
            int index = actIds.indexOf(Integer.valueOf(event.get(6)));
            // An id outside actIds gives index -1 and adds no colour.
            if (index != -1) {
                colors.add(Color.parseColor(activityColors[index]));
            }
        }
        // A day without events returns an empty array.
        int[] result = new int[colors.size()];
        int i = 0;
        for (Integer color : colors) {
            result[i++] = color;
        }
        return result;
    }
}
