/*
 * Shows one day at a time of an employee's planned activities and lets the user add, edit, delete
 * and copy them. The activities are read from and written to a local database, keyed by the
 * "empid" preference. The scroll listener keeps the view inside one month and writes the shown day
 * to the "date" preference, which every dialog, check and save re-reads. onMonthChange turns that
 * month's rows into WeekView events through getNewEvents. A tap on empty space or the add menu
 * opens ShowDialog blank, a tap on an event opens it filled for update, a long press offers
 * deletion, and the copy menu opens a date picker whose listener lists the picked day's entries
 * and passes the checked ones to copydata. Saving, updating, deleting and copying all depend on
 * the month plan row from getCallPlannerMonthDetails, whose status can hide Save or block the
 * action.
 */
package com.zaldetra.application.prosafeplanner;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alamkanak.weekview.MonthLoader;
import com.alamkanak.weekview.WeekView;
import com.alamkanak.weekview.WeekViewEvent;
import com.google.android.material.snackbar.Snackbar;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class DayView extends AppCompatActivity implements MonthLoader.MonthChangeListener, WeekView.EmptyViewClickListener, WeekView.EventClickListener, WeekView.EventLongPressListener
{

    private WeekView mWeekView;
    /**
     * Colors for the five activity types. activityColors reads these fields, which works because
     * instance field initializers run in textual order, so the colors are already set when that
     * array is built.
     */
    int CallsColor = Color.parseColor("#996600");
    int MarketingActivityColor = Color.parseColor("#FFFF00");
    int LeaveColor = Color.parseColor("#CCCC66");
    int MeetingColor = Color.parseColor("#9966CC");
    int PublicHolidayColor = Color.parseColor("#FF6600");

    /**
     * act, activityIds and activityColors are parallel: one index gives an activity's label,
     * stored id and color. For example, index 4 is "Meeting", id 8 and MeetingColor. Index 0 is
     * the spinner placeholder, with id and color -1.
     */
    String[] act = {"Select Activity", "Call", "Marketing Activity", "Leave", "Meeting", "Public Holiday"};
    List<String> activityList = Arrays.asList(act);
    Integer[] activityIds = {-1, 5, 6, 7, 8, 9};
    /**
     * actIds maps a stored activity id back to its index with indexOf. For the label lookups in
     * getNewEvents and the edit path to land on a real entry, every id read from the database must
     * be one of these values.
     */
    List<Integer> actIds = Arrays.asList(activityIds);
    Integer[] activityColors = {-1, CallsColor, MarketingActivityColor, LeaveColor, MeetingColor, PublicHolidayColor};
    /**
     * Set to false just before the scroll listener calls goToDate itself, so the callback that
     * this jump causes is swallowed once and the flag is re-armed.
     */
    boolean flag = true;
    /**
     * The day currently shown. onMonthChange compares its year and month with the month being
     * requested, and getNewEvents moves it to the 1st of its month. It must be non-null before the
     * view first asks for events.
     */
    Calendar shownDay;
    EditText description;
    Calendar currentDate;
    Spinner activity, sTime, eTime;
    Spinner doctorbricks;
    Spinner doctorclass;
    SearchableSpinner doctor;
    SharedPreferences sharedPreferences;
    Spinner doccity;
    private static final int TYPE_DAY_VIEW = 1;
    private static final int TYPE_THREE_DAY_VIEW = 2;
    private static final int TYPE_WEEK_VIEW = 3;
    /**
     * Events known to this screen. It is cleared and refilled each time the shown month is loaded,
     * and the add, update, delete and copy paths edit it directly, so an update's indexOf and a
     * delete's remove only find events that are in it.
     */
    private ArrayList<WeekViewEvent> mNewEvents;
    /**
     * starttime and endtime are selected spinner positions. startGateOpen and endGateOpen are
     * gates that let one spinner's listener change the other without that change being handled
     * again. Each listener opens its own gate after every callback.
     */
    int starttime = 0, endtime = 0;
    boolean startGateOpen = true;
    boolean endGateOpen = true;
    /**
     * Labels for the start-time spinner: a "Select Time" placeholder at index 0, then 65 slots
     * from 08:00:00 to 23:59:00. Its size, 66, marks the last slot as index 65.
     */
    ArrayList<String> stet = new ArrayList<>();
    /**
     * Same labels for the end spinner, kept as a separate list with its own adapter. The edit path
     * looks end times up in stet, which works only while both lists hold the same strings at the
     * same indexes.
     */
    ArrayList<String> stet1 = new ArrayList<>();
    /**
     * brickid and bricks are parallel: a spinner position gives the customer type id and its
     * label. Index 0 holds the placeholder in both.
     */
    ArrayList<String> brickid = new ArrayList<>();
    ArrayList<String> bricks = new ArrayList<>();
    /**
     * doctclass and doctclassid are parallel in the same way for customer classes.
     */
    ArrayList<String> doctclass = new ArrayList<>();
    ArrayList<String> doctclassid = new ArrayList<>();
    /**
     * doctorid and doctors are parallel: the customer spinner position indexes doctorid to get the
     * id that is saved. Each filter listener rebuilds both lists and the adapter together so they
     * stay aligned.
     */
    ArrayList<String> doctorid = new ArrayList<>();
    ArrayList<String> doctors = new ArrayList<>();
    /**
     * After onCreate this calendar is moved to the last day of the current month, and its millis
     * become the date picker's upper bound. For example, in a 30-day month it becomes day 30 at
     * the current time of day.
     */
    Calendar calendar;
    long lastDateofMonth;
    /**
     * Today's year, month (0-based) and day, used as the date picker's starting date.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Parallel to cityName: column 1 of each city row goes into cityName and column 2 into
     * cityDate, with a placeholder at index 0 of both.
     */
    ArrayList<String> cityName = new ArrayList<>();
    ArrayList<String> cityDate = new ArrayList<>();
    /**
     * Format of every timestamp kept in preferences and in plan rows. Several methods reassign it
     * to a new instance with the same pattern before parsing.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    /**
     * Hours and minutes parsed from the chosen slot labels when saving. For example, "09:15:00"
     * gives hour 9 and minute 15.
     */
    int startHourint;
    int endHourint;
    int startMinutesint;
    int endMinutesint;
    /**
     * First day of the stored month in MM-dd-yyyy form, set by FillPlanData and used by all
     * customer queries in the filter listeners.
     */
    String dateStringFilter = "";
    /**
     * For each filter spinner, false means its next position-0 callback only sets the flag to true
     * instead of reloading the full customer list. A spinner delivers such a callback once it is
     * laid out with its first item selected.
     */
    boolean bricksFlag = false;
    boolean classFlag = false;
    boolean cityFlag = false;
    /**
     * Trimmed text of the description field, written as the note column of an inserted or updated
     * row.
     */
    String userEvent;
    /**
     * Container of the copy dialog's rows. The Ok handler walks its children to find the checked
     * boxes.
     */
    LinearLayout parentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dayview_layout);
        // "date" (the shown day in sdf format) and "empid" (passed to every database query) are
        // both kept in this preferences file.
        sharedPreferences = getSharedPreferences("IciAnimalHealthPlanner", MODE_PRIVATE);

        mWeekView = findViewById(R.id.weekView);

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Moving to the last day of the month lets lastDateofMonth cap the picker at the end of
        // the current month.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        lastDateofMonth = calendar.getTimeInMillis();

        // This activity handles month loading, event taps, long presses and taps on empty space.
        mWeekView.setMonthChangeListener(this);
        mWeekView.setOnEventClickListener(this);
        mWeekView.setEventLongPressListener(this);
        mWeekView.setEmptyViewClickListener(this);
        mWeekView.setScrollListener(new WeekView.ScrollListener()
        {
            @Override
            public void onFirstVisibleDayChanged(Calendar newFirstVisibleDay, Calendar oldFirstVisibleDay)
            {
                // The first callback has no previous day to compare against. It only records the
                // day shown, which onMonthChange reads next.
                if (oldFirstVisibleDay == null)
                {
                    // Clones, because WeekView may reuse the Calendar it passes in, and shownDay
                    // is later changed by getNewEvents.
                    shownDay = (Calendar) newFirstVisibleDay.clone();
                    return;
                }

                // When flag is false, this callback was caused by the goToDate just below, so it
                // is ignored and the flag is set back to true.
                if (flag)
                {
                    // Only the MONTH field is compared, so a change from day 31 to day 1 of the
                    // next month, or from December (11) to January (0), counts as leaving the
                    // month.
                    if (newFirstVisibleDay.get(Calendar.MONTH) < oldFirstVisibleDay.get(Calendar.MONTH) || newFirstVisibleDay.get(Calendar.MONTH) > oldFirstVisibleDay.get(Calendar.MONTH))
                    {
                        // Scrolling into another month: go back to the previous day
                        flag = false;
                        // Both shownDay and the stored "date" stay on the old day. goToDate then
                        // scrolls back and triggers this listener again, which the false flag
                        // skips.
                        shownDay = (Calendar) oldFirstVisibleDay.clone();
                        mWeekView.goToDate(oldFirstVisibleDay);
                        String date = sdf.format(oldFirstVisibleDay.getTime());
                        // commit() writes synchronously. Dialogs, copy and save all re-read "date"
                        // from preferences rather than from shownDay, so the stored value must be
                        // current as soon as this returns.
                        sharedPreferences.edit().putString("date", date).commit();
                    }
                    else
                    {
                        // Within the same month, the new day becomes both the shown day and the
                        // stored "date".
                        shownDay = (Calendar) newFirstVisibleDay.clone();
                        String date = sdf.format(newFirstVisibleDay.getTime());
                        sharedPreferences.edit().putString("date", date).commit();
                    }
                }
                else
                {
                    flag = true;
                }
            }
        });
        mNewEvents = new ArrayList<WeekViewEvent>();
        // One visible day; together with the month guard above, this makes the screen a single-day
        // view.
        mWeekView.setNumberOfVisibleDays(1);

        // Opens the view at 8:00, the first slot offered in the time spinners.
        mWeekView.goToHour(8);

        // Converts 8 dp into pixels for this screen's density before passing it to WeekView, which
        // takes pixel sizes.
        mWeekView.setColumnGap((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));

        // Converts 12 sp into pixels, following the user's font scale.
        mWeekView.setTextSize((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));

        mWeekView.setEventTextSize((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));

        // Restores the last viewed day. If nothing was stored, shownDay is left to be set by the
        // scroll listener, and onMonthChange reads shownDay, so it must be set before events are
        // requested.
        if (sharedPreferences.contains("date"))
        {
            try
            {
                shownDay = Calendar.getInstance();
                // A fresh formatter with the same pattern is used for the parse; a parse of a
                // value in another form lands in the catch.
                sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                shownDay.setTime(sdf.parse(sharedPreferences.getString("date", "")));
                mWeekView.goToDate(shownDay);
            }
            catch (ParseException e)
            {
                e.printStackTrace();
                // shownDay was already replaced by Calendar.getInstance above, so a parse failure
                // goes to today.
                mWeekView.goToDate(shownDay);
            }
        }
    }

    @Override
    public List<WeekViewEvent> onMonthChange(int newYear, int newMonth)
    {
        // newMonth is 1-based here, hence the +1 on Calendar.MONTH. Only the month holding
        // shownDay returns events; every other month the view asks for gets an empty list.
        if (newYear == shownDay.get(Calendar.YEAR) && newMonth == shownDay.get(Calendar.MONTH) + 1)
        {
            // Clearing first means getNewEvents refills the list with only this month's rows, so
            // entries from an earlier load are dropped. The view draws from the returned list, not
            // from mNewEvents.
            mNewEvents.clear();
            List<WeekViewEvent> events = new ArrayList<WeekViewEvent>();
            events.addAll(getNewEvents(newYear, newMonth));
            return events;
        }
        else
        {
            return new ArrayList<>();
        }
    }

    private ArrayList<WeekViewEvent> getNewEvents(int year, int month)
    {
        Calendar mStartTime = Calendar.getInstance();
        mStartTime.set(Calendar.YEAR, year);
        // onMonthChange passes a 1-based month, while Calendar.MONTH is 0-based, hence the -1. For
        // example, 3 becomes 2, which is March.
        mStartTime.set(Calendar.MONTH, month - 1);
        mStartTime.set(Calendar.DAY_OF_MONTH, 1);
        mStartTime.set(Calendar.HOUR_OF_DAY, 0);
        mStartTime.set(Calendar.MINUTE, 0);
        mStartTime.set(Calendar.SECOND, 0);
        // Together with the settings above, mStartTime is the first instant of the month.
        mStartTime.set(Calendar.MILLISECOND, 0);

        Calendar mEndTime = (Calendar) mStartTime.clone();
        // mEndTime is the last day of the same month at 23:59:59; the milliseconds stay 0 from the
        // clone.
        mEndTime.set(Calendar.DAY_OF_MONTH, mEndTime.getActualMaximum(Calendar.DAY_OF_MONTH));
        mEndTime.set(Calendar.HOUR_OF_DAY, 23);
        mEndTime.set(Calendar.MINUTE, 59);
        mEndTime.set(Calendar.SECOND, 59);
        ArrayList<WeekViewEvent> events = new ArrayList<WeekViewEvent>();
        // Each returned row is a list of strings. Column 0 is the plan id, columns 3 and 4 are the
        // start and end timestamps, column 6 is the activity id and column 7 is the customer id.
        ArrayList<ArrayList<String>> plndata = getCallDetailsByStartandEndTime(mStartTime, mEndTime);
        for (int i = 0; i < plndata.size(); i++)
        {
            ArrayList<String> pvalues = plndata.get(i);
            // Activity id to label to color. For example, id 7 is at index 3 of actIds, which
            // gives "Leave" and then LeaveColor.
            int acttypeId = Integer.valueOf(pvalues.get(6));
            String acttype = activityList.get(actIds.indexOf(acttypeId));
            int color = activityColors[activityList.indexOf(acttype)];
            Calendar strtm = Calendar.getInstance();
            Calendar entm = Calendar.getInstance();
            try
            {
                // If a timestamp does not parse, the empty catch leaves that Calendar at the
                // current time, and the event is still added.
                strtm.setTime(sdf.parse(pvalues.get(3)));
                entm.setTime(sdf.parse(pvalues.get(4)));
            }
            catch (Exception e)
            {
            }
            // This moves the shared shownDay field to the 1st of its month. Doctor lookups are
            // keyed by the month's first day in MM-dd-yyyy form, e.g. any day of a month becomes
            // MM-01-yyyy.
            shownDay.set(Calendar.DAY_OF_MONTH, 1);
            // Because shownDay now sits on the 1st, this string is MM-01-yyyy for whichever day
            // was shown.
            String date = new SimpleDateFormat("MM-dd-yyyy").format(shownDay.getTime());
            database db = new database(this);
            db.open();
            // Looks the customer up by the row's column 7. When rows come back, the last one's
            // column 2 becomes the name; when none do, the name stays empty.
            ArrayList<ArrayList<String>> doctorRows = db.getDoctorByDateAndID(date, pvalues.get(7), sharedPreferences.getString("empid", null));
            String docName = "";
            for (int j = 0; j < doctorRows.size(); j++)
            {
                ArrayList<String> docs = doctorRows.get(j);
                docName = docs.get(2);
            }
            db.close();
            // The row's column 0 becomes the event id, which is what the edit and delete paths
            // later pass back to the database. The title reads as activity, customer, then start
            // and end times.
            WeekViewEvent ev = new WeekViewEvent(Integer.valueOf(pvalues.get(0)), acttype + " " + docName + " " + getEventTitle(strtm, entm), strtm, entm);
            ev.setColor(color);
            events.add(ev);
        }
        // The same event objects go into mNewEvents, so an update's indexOf and a delete's remove
        // can match an event that WeekView hands back on a tap.
        mNewEvents.addAll(events);
        return events;
    }

    @Override
    public void onEmptyViewClicked(Calendar time)
    {
        // The tapped time is not used; the form opens blank, and Save takes the day from the
        // stored "date" and the hours from the spinners.
        ShowDialog("Add Event", null, "Save");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // The copy action is refused only when the month plan row exists and has status 0. Without
        // a row, or with any other status, the date picker opens.
        if (id == R.id.action_copy)
        {
            // If the stored date cannot be parsed, cal is today.
            Calendar cal = Calendar.getInstance();
            try
            {
                sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                cal.setTime(sdf.parse(sharedPreferences.getString("date", "")));
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }

            // This call moves cal to the first instant of its month before querying.
            ArrayList<ArrayList<String>> plndata = getCallPlannerMonthDetails(cal);

            if (plndata.size() != 0)
            {
                ArrayList<String> planstatus = plndata.get(0);
                // Column 4 is the plan status and column 6 is the text shown in the snackbar when
                // the status is 0.
                int pstatus = Integer.valueOf(planstatus.get(4));
                if (pstatus == 0)
                {
                    Snackbar snackbar1 = Snackbar.make(getWindow().getDecorView(), "Plan Status is " + planstatus.get(6), Snackbar.LENGTH_SHORT);
                    snackbar1.getView().setBackgroundColor(getResources().getColor(R.color.ColorAccent));
                    snackbar1.show();
                }
                else
                {
                    // showDialog(999) reaches onCreateDialog, which builds the date picker. The
                    // Activity creates the managed dialog once and shows the same instance on
                    // later calls.
                    showDialog(999);
                }
            }
            else
            {
                showDialog(999);
            }
            return true;
        }

        if (id == R.id.action_event)
        {
            ShowDialog("Add Event", null, "Save");
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onEventClick(final WeekViewEvent event, RectF eventRect)
    {
        ShowDialog("Update Event", event, "Update");
    }

    private String getEventTitle(Calendar startTime, Calendar endTime)
    {
        // Zero-padded hours, minutes and seconds of both ends. For example, 9:15:00 to 10:00:00
        // gives "09:15:00 - 10:00:00".
        return String.format("%02d:%02d:%02d - %02d:%02d:%02d", startTime.get(Calendar.HOUR_OF_DAY), startTime.get(Calendar.MINUTE), startTime.get(Calendar.SECOND), endTime.get(Calendar.HOUR_OF_DAY), endTime.get(Calendar.MINUTE), endTime.get(Calendar.SECOND));
    }

    @Override
    public void onEventLongPress(final WeekViewEvent event, RectF eventRect)
    {
        Calendar cal = Calendar.getInstance();
        try
        {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            cal.setTime(sdf.parse(sharedPreferences.getString("date", "")));
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        // The month is taken from the stored "date", not from the pressed event's start time.
        ArrayList<ArrayList<String>> plndata = getCallPlannerMonthDetails(cal);
        if (plndata.size() != 0)
        {
            ArrayList<String> planstatus = plndata.get(0);
            int pstatus = Integer.valueOf(planstatus.get(4));
            // Deletion is offered only when a month plan row exists and its status is not 0;
            // otherwise the long press does nothing.
            if (pstatus != 0)
            {
                View alertDialogView = LayoutInflater.from(this).inflate(R.layout.dialog, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Alert");
                builder.setView(alertDialogView);
                TextView textView = alertDialogView.findViewById(R.id.content);
                textView.setText("Are you sure you want to delete this event?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        database dtbs = new database(DayView.this);
                        dtbs.open();
                        // Deletes by the event id, which is the plan row's column 0 set in
                        // getNewEvents or the id returned on insert.
                        dtbs.deletePlan(String.valueOf(event.getId()), sharedPreferences.getString("empid", null));
                        dtbs.close();
                        // Drops the event from the local list as well, then asks WeekView to
                        // redraw.
                        mNewEvents.remove(event);
                        mWeekView.notifyDatasetChanged();
                        Toast.makeText(DayView.this, "Event Removed !!!", Toast.LENGTH_SHORT).show();
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                    }
                });
                AlertDialog alertDialog = builder.create();
                // Only the Yes or No buttons close the dialog; a tap outside it does not.
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // Opens MainScreen and finishes this activity, so Back does not return to the previous
        // entry on the stack.
        Intent i = new Intent(DayView.this, MainScreen.class);
        startActivity(i);
        finish();
    }

    private void FillStEt(final Spinner st, final Spinner et)
    {
        // Rebuilt on every dialog so the lists belong to the current spinners.
        stet = new ArrayList<>();
        stet.add(0, "Select Time");
        stet.add("08:00:00");
        stet.add("08:15:00");
        stet.add("08:30:00");
        stet.add("08:45:00");
        stet.add("09:00:00");
        stet.add("09:15:00");
        stet.add("09:30:00");
        stet.add("09:45:00");
        stet.add("10:00:00");
        stet.add("10:15:00");
        stet.add("10:30:00");
        stet.add("10:45:00");
        stet.add("11:00:00");
        stet.add("11:15:00");
        stet.add("11:30:00");
        stet.add("11:45:00");
        stet.add("12:00:00");
        stet.add("12:15:00");
        stet.add("12:30:00");
        stet.add("12:45:00");
        stet.add("13:00:00");
        stet.add("13:15:00");
        stet.add("13:30:00");
        stet.add("13:45:00");
        stet.add("14:00:00");
        stet.add("14:15:00");
        stet.add("14:30:00");
        stet.add("14:45:00");
        stet.add("15:00:00");
        stet.add("15:15:00");
        stet.add("15:30:00");
        stet.add("15:45:00");
        stet.add("16:00:00");
        stet.add("16:15:00");
        stet.add("16:30:00");
        stet.add("16:45:00");
        stet.add("17:00:00");
        stet.add("17:15:00");
        stet.add("17:30:00");
        stet.add("17:45:00");
        stet.add("18:00:00");
        stet.add("18:15:00");
        stet.add("18:30:00");
        stet.add("18:45:00");
        stet.add("19:00:00");
        stet.add("19:15:00");
        stet.add("19:30:00");
        stet.add("19:45:00");
        stet.add("20:00:00");
        stet.add("20:15:00");
        stet.add("20:30:00");
        stet.add("20:45:00");
        stet.add("21:00:00");
        stet.add("21:15:00");
        stet.add("21:30:00");
        stet.add("21:45:00");
        stet.add("22:00:00");
        stet.add("22:15:00");
        stet.add("22:30:00");
        stet.add("22:45:00");
        stet.add("23:00:00");
        stet.add("23:15:00");
        stet.add("23:30:00");
        stet.add("23:45:00");
        stet.add("23:59:00");

        // Built with the same entries as stet.
        stet1 = new ArrayList<>();
        stet1.add(0, "Select Time");
        stet1.add("08:00:00");
        stet1.add("08:15:00");
        stet1.add("08:30:00");
        stet1.add("08:45:00");
        stet1.add("09:00:00");
        stet1.add("09:15:00");
        stet1.add("09:30:00");
        stet1.add("09:45:00");
        stet1.add("10:00:00");
        stet1.add("10:15:00");
        stet1.add("10:30:00");
        stet1.add("10:45:00");
        stet1.add("11:00:00");
        stet1.add("11:15:00");
        stet1.add("11:30:00");
        stet1.add("11:45:00");
        stet1.add("12:00:00");
        stet1.add("12:15:00");
        stet1.add("12:30:00");
        stet1.add("12:45:00");
        stet1.add("13:00:00");
        stet1.add("13:15:00");
        stet1.add("13:30:00");
        stet1.add("13:45:00");
        stet1.add("14:00:00");
        stet1.add("14:15:00");
        stet1.add("14:30:00");
        stet1.add("14:45:00");
        stet1.add("15:00:00");
        stet1.add("15:15:00");
        stet1.add("15:30:00");
        stet1.add("15:45:00");
        stet1.add("16:00:00");
        stet1.add("16:15:00");
        stet1.add("16:30:00");
        stet1.add("16:45:00");
        stet1.add("17:00:00");
        stet1.add("17:15:00");
        stet1.add("17:30:00");
        stet1.add("17:45:00");
        stet1.add("18:00:00");
        stet1.add("18:15:00");
        stet1.add("18:30:00");
        stet1.add("18:45:00");
        stet1.add("19:00:00");
        stet1.add("19:15:00");
        stet1.add("19:30:00");
        stet1.add("19:45:00");
        stet1.add("20:00:00");
        stet1.add("20:15:00");
        stet1.add("20:30:00");
        stet1.add("20:45:00");
        stet1.add("21:00:00");
        stet1.add("21:15:00");
        stet1.add("21:30:00");
        stet1.add("21:45:00");
        stet1.add("22:00:00");
        stet1.add("22:15:00");
        stet1.add("22:30:00");
        stet1.add("22:45:00");
        stet1.add("23:00:00");
        stet1.add("23:15:00");
        stet1.add("23:30:00");
        stet1.add("23:45:00");
        stet1.add("23:59:00");

        ArrayAdapter<String> strts = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, stet);
        ArrayAdapter<String> ends = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, stet1);
        // Resets the selections and opens both gates, so state from an earlier dialog does not
        // affect this one.
        starttime = 0;
        endtime = 0;
        startGateOpen = true;
        endGateOpen = true;
        // Setting the adapters selects position 0 in both spinners; their listeners then run once
        // with position 0, which leaves both times at 0.
        st.setAdapter(strts);
        et.setAdapter(ends);
        st.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                if (startGateOpen)
                {
                    // Recorded even for position 0, so the end listener compares against 0 when no
                    // start is chosen.
                    starttime = position;
                    // Picking a start moves the end to the next slot, e.g. position 5 (09:00:00)
                    // sets end to 6 (09:15:00). On the last slot the end equals the start. The end
                    // gate is closed so the end listener ignores this change, unless the end is
                    // already there: the end listener is called only when its position changes.
                    if (starttime != 0)
                    {
                        if (stet.size() == starttime + 1)
                            endtime = starttime;
                        else
                            endtime = starttime + 1;
                        // The end gate stays open only if the end spinner already sits on the
                        // target position. In that case setSelection causes no callback, and a
                        // closed gate would wrongly swallow the next real pick.
                        endGateOpen = et.getSelectedItemPosition() == endtime;
                        et.setSelection(endtime);
                    }
                    else
                    {
                        // Clearing the start also clears the end.
                        endtime = 0;
                        endGateOpen = et.getSelectedItemPosition() == endtime;
                        et.setSelection(endtime);
                    }
                }
                // Reopened after every callback, whether the gate was open or closed, so only one
                // programmatic change is ever skipped.
                startGateOpen = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });

        et.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {

                if (endGateOpen)
                {
                    endtime = position;
                    // Only an end earlier than the start is corrected. An end equal to or after
                    // the start is kept as picked.
                    if (endtime < starttime)
                    {
                        // Choosing the end placeholder while a start is set also moves the start
                        // to its placeholder. Its gate is closed so the start listener does not
                        // push the end forward again.
                        if (endtime == 0)
                        {
                            startGateOpen = false;
                            starttime = 0;
                            st.setSelection(starttime);
                        }
                        else
                        {
                            // An earlier real end snaps to the slot after the start. For example,
                            // with start 10 (10:15:00), a pick of 7 becomes 11 (10:30:00). The
                            // closed gate makes the listener ignore its own change.
                            endGateOpen = false;
                            if (stet.size() == starttime + 1)
                                endtime = starttime;
                            else
                                endtime = starttime + 1;
                            et.setSelection(endtime);
                        }
                    }
                }
                // Reopened unconditionally, mirroring the start listener.
                endGateOpen = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });
    }

    private void FillPlanData(final Spinner doctorbricks, final Spinner doctorclass, final SearchableSpinner doctor, final Spinner doccity)
    {
        // If the stored date cannot be parsed, cal stays today and the filters use the current
        // month.
        Calendar cal = Calendar.getInstance();
        try
        {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            cal.setTime(sdf.parse(sharedPreferences.getString("date", "")));
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        cal.set(Calendar.DAY_OF_MONTH, 1);
        // Example: a stored date on the 17th of a month gives that month's MM-01-yyyy, the key
        // every customer query here uses.
        dateStringFilter = new SimpleDateFormat("MM-dd-yyyy").format(cal.getTime());

        final database db = new database(this);
        cityName = new ArrayList<>();
        cityDate = new ArrayList<>();
        cityName.add(0, "Select City");
        cityDate.add(0, "Select City");
        db.open();
        // Cities available to this employee for the month. Only column 1, the name, is shown and
        // used in queries.
        ArrayList<ArrayList<String>> alldata = db.getCities(dateStringFilter, sharedPreferences.getString("empid", null));
        db.close();

        for (int j = 0; j < alldata.size(); j++)
        {
            ArrayList<String> allcities = alldata.get(j);
            cityName.add(allcities.get(1));
            cityDate.add(allcities.get(2));
        }
        ArrayAdapter<String> docAdaptercity = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, cityName);
        doccity.setAdapter(docAdaptercity);

        doccity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Choosing a city resets both other filters to their placeholders and lists only
                // that city's customers. Each label is column 3, four spaces, then column 2, and
                // column 1 is the id.
                if (position != 0)
                {
                    // These resets fire the other listeners with position 0 only when those
                    // spinners were not already at 0. Because the city is not 0 in those
                    // callbacks, they just set their flags and leave this city's list in place.
                    doctorbricks.setSelection(0);
                    doctorclass.setSelection(0);
                    doctorid = new ArrayList<>();
                    doctors = new ArrayList<>();
                    doctorid.add(0, "Select Customer");
                    doctors.add(0, "Select Customer");
                    database db = new database(DayView.this);
                    db.open();
                    ArrayList<ArrayList<String>> doctorRows = db.getDoctorsByCityName(dateStringFilter, cityName.get(position), sharedPreferences.getString("empid", null));
                    db.close();
                    for (int j = 0; j < doctorRows.size(); j++)
                    {
                        ArrayList<String> dv = doctorRows.get(j);
                        doctorid.add(dv.get(1));
                        doctors.add(dv.get(3) + "    " + dv.get(2));
                    }
                    ArrayAdapter<String> docadapter = new ArrayAdapter<String>(DayView.this, android.R.layout.simple_dropdown_item_1line, doctors);
                    doctor.setAdapter(docadapter);
                }
                else
                {
                    // Back to the city placeholder: the full customer list returns only when all
                    // three filters are at 0 and cityFlag is set. Otherwise the callback just sets
                    // the flag, which is how the initial callback and resets caused by other
                    // filters are absorbed.
                    if (doctorbricks.getSelectedItemPosition() == 0 && cityFlag && doctorclass.getSelectedItemPosition() == 0)
                    {
                        doctorid = new ArrayList<>();
                        doctors = new ArrayList<>();
                        doctorid.add(0, "Select Customer");
                        doctors.add(0, "Select Customer");
                        database db = new database(DayView.this);
                        db.open();
                        ArrayList<ArrayList<String>> doctorRows = db.getDoctors(dateStringFilter, sharedPreferences.getString("empid", null));
                        db.close();
                        for (int j = 0; j < doctorRows.size(); j++)
                        {
                            ArrayList<String> dv = doctorRows.get(j);
                            doctorid.add(dv.get(1));
                            doctors.add(dv.get(3) + "    " + dv.get(2));
                        }
                        ArrayAdapter<String> docadapter = new ArrayAdapter<String>(DayView.this, android.R.layout.simple_dropdown_item_1line, doctors);
                        doctor.setAdapter(docadapter);
                    }
                    else
                    {
                        cityFlag = true;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });

        brickid = new ArrayList<>();
        bricks = new ArrayList<>();
        brickid.add(0, "Select Customer Type");
        bricks.add(0, "Select Customer Type");

        db.open();
        // Customer types for the month: column 1 is the id and column 2 is the label.
        ArrayList<ArrayList<String>> brkdta = db.getCustomerTypes(dateStringFilter, sharedPreferences.getString("empid", null));
        db.close();
        for (int j = 0; j < brkdta.size(); j++)
        {
            ArrayList<String> br = brkdta.get(j);
            brickid.add(br.get(1));
            bricks.add(br.get(2));
        }
        ArrayAdapter<String> docadapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, bricks);
        doctorbricks.setAdapter(docadapter1);

        doctclassid = new ArrayList<>();
        doctclass = new ArrayList<>();
        doctclassid.add(0, "Select Customer Class");
        doctclass.add(0, "Select Customer Class");

        db.open();
        // Customer classes for the month: column 1 is the id and column 2 is the label.
        ArrayList<ArrayList<String>> clsdta = db.getDoctorClasses(dateStringFilter, sharedPreferences.getString("empid", null));
        db.close();
        for (int j = 0; j < clsdta.size(); j++)
        {
            ArrayList<String> cl = clsdta.get(j);
            doctclassid.add(cl.get(1));
            doctclass.add(cl.get(2));
        }

        ArrayAdapter<String> docadapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, doctclass);
        doctorclass.setAdapter(docadapter2);

        doctorbricks.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Choosing a type resets class and city and loads the customers whose type id is
                // brickid at this position.
                if (position != 0)
                {
                    doctorclass.setSelection(0);
                    doccity.setSelection(0);
                    doctorid = new ArrayList<>();
                    doctors = new ArrayList<>();
                    doctorid.add(0, "Select Customer");
                    doctors.add(0, "Select Customer");
                    database db = new database(DayView.this);
                    db.open();
                    ArrayList<ArrayList<String>> doctorRows = db.getDoctorsByCustomerTypesId(dateStringFilter, brickid.get(position), sharedPreferences.getString("empid", null));
                    db.close();
                    for (int j = 0; j < doctorRows.size(); j++)
                    {
                        ArrayList<String> dv = doctorRows.get(j);
                        doctorid.add(dv.get(1));
                        doctors.add(dv.get(3) + "    " + dv.get(2));
                    }
                    ArrayAdapter<String> docadapter = new ArrayAdapter<String>(DayView.this, android.R.layout.simple_dropdown_item_1line, doctors);
                    doctor.setAdapter(docadapter);
                }
                else
                {
                    // Same rule as the city listener: the full list comes back only when all three
                    // filters are at 0 and bricksFlag is set.
                    if (doctorclass.getSelectedItemPosition() == 0 && bricksFlag && doccity.getSelectedItemPosition() == 0)
                    {
                        doctorid = new ArrayList<>();
                        doctors = new ArrayList<>();
                        doctorid.add(0, "Select Customer");
                        doctors.add(0, "Select Customer");
                        database db = new database(DayView.this);
                        db.open();
                        ArrayList<ArrayList<String>> doctorRows = db.getDoctors(dateStringFilter, sharedPreferences.getString("empid", null));
                        db.close();
                        for (int j = 0; j < doctorRows.size(); j++)
                        {
                            ArrayList<String> dv = doctorRows.get(j);
                            doctorid.add(dv.get(1));
                            doctors.add(dv.get(3) + "    " + dv.get(2));
                        }
                        ArrayAdapter<String> docadapter = new ArrayAdapter<String>(DayView.this, android.R.layout.simple_dropdown_item_1line, doctors);
                        doctor.setAdapter(docadapter);
                    }
                    else
                    {
                        bricksFlag = true;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });

        doctorclass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Choosing a class resets type and city and loads the customers of doctclassid at
                // this position.
                if (position != 0)
                {
                    doctorbricks.setSelection(0);
                    doccity.setSelection(0);
                    doctorid = new ArrayList<>();
                    doctors = new ArrayList<>();
                    doctorid.add(0, "Select Customer");
                    doctors.add(0, "Select Customer");
                    database db = new database(DayView.this);
                    db.open();
                    ArrayList<ArrayList<String>> doctorRows = db.getDoctorsByClassId(dateStringFilter, doctclassid.get(position), sharedPreferences.getString("empid", null));
                    db.close();
                    for (int j = 0; j < doctorRows.size(); j++)
                    {
                        ArrayList<String> dv = doctorRows.get(j);
                        doctorid.add(dv.get(1));
                        doctors.add(dv.get(3) + "    " + dv.get(2));
                    }
                    ArrayAdapter<String> docadapter = new ArrayAdapter<String>(DayView.this, android.R.layout.simple_dropdown_item_1line, doctors);
                    doctor.setAdapter(docadapter);
                }
                else
                {
                    // Same full-list rule, keyed on classFlag.
                    if (doctorbricks.getSelectedItemPosition() == 0 && classFlag && doccity.getSelectedItemPosition() == 0)
                    {
                        doctorid = new ArrayList<>();
                        doctors = new ArrayList<>();
                        doctorid.add(0, "Select Customer");
                        doctors.add(0, "Select Customer");
                        database db = new database(DayView.this);
                        db.open();
                        ArrayList<ArrayList<String>> doctorRows = db.getDoctors(dateStringFilter, sharedPreferences.getString("empid", null));
                        db.close();
                        for (int j = 0; j < doctorRows.size(); j++)
                        {
                            ArrayList<String> dv = doctorRows.get(j);
                            doctorid.add(dv.get(1));
                            doctors.add(dv.get(3) + "    " + dv.get(2));
                        }
                        ArrayAdapter<String> docadapter = new ArrayAdapter<String>(DayView.this, android.R.layout.simple_dropdown_item_1line, doctors);
                        doctor.setAdapter(docadapter);
                    }
                    else
                    {
                        classFlag = true;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });

        // The unfiltered list is loaded last, so the customer spinner starts with all of the
        // month's customers before any filter is touched.
        doctorid = new ArrayList<>();
        doctors = new ArrayList<>();
        doctorid.add(0, "Select Customer");
        doctors.add(0, "Select Customer");

        db.open();
        ArrayList<ArrayList<String>> dta = db.getDoctors(dateStringFilter, sharedPreferences.getString("empid", null));
        db.close();
        for (int j = 0; j < dta.size(); j++)
        {
            ArrayList<String> dv = dta.get(j);
            doctorid.add(dv.get(1));
            doctors.add(dv.get(3) + "    " + dv.get(2));
        }
        ArrayAdapter<String> docadapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, doctors);
        doctor.setAdapter(docadapter);
    }

    /**
     * title is the dialog title. evt is null when adding and is the tapped event when editing.
     * mode becomes the save button text when editing.
     */
    private void ShowDialog(String title, final WeekViewEvent evt, final String mode)
    {
        // A new form view is inflated on every call; the member fields below are pointed at its
        // widgets, so the listeners and Save act on the dialog opened most recently.
        View alertDialogView = LayoutInflater.from(this).inflate(R.layout.addevent_layout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(alertDialogView);
        builder.setTitle(title);
        ScrollView scrl = alertDialogView.findViewById(R.id.scrollLayout);
        scrl.requestFocus();
        description = alertDialogView.findViewById(R.id.description);
        doctorbricks = alertDialogView.findViewById(R.id.bricks);
        doctorclass = alertDialogView.findViewById(R.id.doctclass);
        doctor = alertDialogView.findViewById(R.id.doc);
        activity = alertDialogView.findViewById(R.id.activity);
        sTime = alertDialogView.findViewById(R.id.st);
        eTime = alertDialogView.findViewById(R.id.et);
        doccity = alertDialogView.findViewById(R.id.doccity);
        // FillStEt must run first, because the activity listener and the edit path use stet.
        // FillPlanData must run before the edit path's doctorid lookup.
        FillStEt(sTime, eTime);
        FillPlanData(doctorbricks, doctorclass, doctor, doccity);
        ArrayAdapter<String> docadapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, activityList);
        activity.setAdapter(docadapter1);
        // A new event starts as "Call", position 1 of activityList.
        activity.setSelection(1);
        activity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                if (position != 0)
                {
                    String selectedAct = activity.getSelectedItem().toString();
                    // Leave and Public Holiday fill the whole day: start at position 1 (08:00:00)
                    // and end at stet.size() - 1 (65, 23:59:00). Both gates are closed so the time
                    // listeners do not adjust each other, and both spinners are disabled.
                    if (selectedAct.equals("Leave") || selectedAct.equals("Public Holiday"))
                    {
                        startGateOpen = false;
                        endGateOpen = false;
                        sTime.setSelection(1);
                        eTime.setSelection(stet.size() - 1);
                        sTime.setEnabled(false);
                        eTime.setEnabled(false);
                    }
                    else
                    {
                        // Both time spinners are disabled only after Leave or Public Holiday, so
                        // this re-enables them and clears the forced times only when leaving one
                        // of those.
                        if (!(sTime.isEnabled()) && !(eTime.isEnabled()))
                        {
                            sTime.setEnabled(true);
                            eTime.setEnabled(true);
                            sTime.setSelection(0);
                            eTime.setSelection(0);
                        }
                    }
                    // Leave, Meeting and Public Holiday take no customer, so all four customer
                    // spinners are disabled; Save then writes customer "0" for them.
                    if (selectedAct.equals("Leave") || selectedAct.equals("Meeting") || selectedAct.equals("Public Holiday"))
                    {
                        doctorbricks.setEnabled(false);
                        doctorclass.setEnabled(false);
                        doctor.setEnabled(false);
                        doccity.setEnabled(false);
                    }
                    else
                    {
                        // The spinners are re-enabled only when all four were disabled, which
                        // happens only through the branch above.
                        if (!(doctorbricks.isEnabled()) && !(doctorclass.isEnabled()) && !(doctor.isEnabled()) && !(doccity.isEnabled()))
                        {
                            doctorbricks.setEnabled(true);
                            doctorclass.setEnabled(true);
                            doctor.setEnabled(true);
                            doccity.setEnabled(true);
                        }
                    }
                }
                else
                {
                    // The activity placeholder re-enables both the time and customer spinners if
                    // an earlier choice had disabled them.
                    if (!(sTime.isEnabled()) && !(eTime.isEnabled()))
                    {
                        sTime.setEnabled(true);
                        eTime.setEnabled(true);
                        sTime.setSelection(0);
                        eTime.setSelection(0);
                    }
                    if (!(doctorbricks.isEnabled()) && !(doctorclass.isEnabled()) && !(doctor.isEnabled()) && !(doccity.isEnabled()))
                    {
                        doctorbricks.setEnabled(true);
                        doctorclass.setEnabled(true);
                        doctor.setEnabled(true);
                        doccity.setEnabled(true);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });

        // The dialog is built now but shown only at the end of this method, after the edit path
        // has filled the fields, or never when a group call is refused.
        final AlertDialog planDialog = builder.create();
        // Save is a button in the form layout rather than a builder button, so the dialog stays
        // open when validation returns early.
        final Button save = alertDialogView.findViewById(R.id.save);
        // Save may be hidden here when the month has no plan row or its status is 0, and again in
        // the edit path when the row's column 5 is 0.
        checkPlanMonthStatus(save);
        save.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The day comes from the stored "date". The spinners then set only the hour and
                // minute, so seconds and milliseconds keep their stored values.
                currentDate = Calendar.getInstance();
                try
                {
                    sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                    currentDate.setTime(sdf.parse(sharedPreferences.getString("date", "")));
                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }

                // The button text selects the branch: "Save" adds a row, and the mode text set by
                // the edit path ("Update") updates evt.
                if (((Button) v).getText().equals("Save"))
                {
                    // Checks run in order: start time, end time, activity. The first missing one
                    // shows its toast and stops.
                    if (sTime.getSelectedItemPosition() == 0)
                    {
                        Toast.makeText(v.getContext(), "Select Start Time", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    else if (eTime.getSelectedItemPosition() == 0)
                    {
                        Toast.makeText(v.getContext(), "Select End Time", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    else if (activity.getSelectedItemPosition() == 0)
                    {
                        Toast.makeText(v.getContext(), "Select Activity", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    else
                    {
                        userEvent = description.getText().toString().trim();
                        String strt = sTime.getSelectedItem().toString();
                        String[] strttimearray = strt.split(":");
                        startHourint = Integer.parseInt(strttimearray[0]);
                        startMinutesint = Integer.parseInt(strttimearray[1]);
                        String endt = eTime.getSelectedItem().toString();
                        String[] endtimearray = endt.split(":");
                        endHourint = Integer.parseInt(endtimearray[0]);
                        endMinutesint = Integer.parseInt(endtimearray[1]);

                        Calendar stime = (Calendar) currentDate.clone();
                        stime.set(Calendar.HOUR_OF_DAY, startHourint);
                        stime.set(Calendar.MINUTE, startMinutesint);

                        Calendar etime = (Calendar) currentDate.clone();
                        etime.set(Calendar.HOUR_OF_DAY, endHourint);
                        etime.set(Calendar.MINUTE, endMinutesint);

                        String docid = "0";
                        String seltdActty = activity.getSelectedItem().toString();
                        // The activity label's index gives both the id and the color. For example,
                        // "Marketing Activity" is index 2, which gives id 6 and
                        // MarketingActivityColor.
                        int actId = activityIds[activityList.indexOf(seltdActty)];
                        int calcolors = activityColors[activityList.indexOf(seltdActty)];

                        // Any row the range query returns for these start and end times blocks the
                        // add.
                        ArrayList<ArrayList<String>> chkplan = getCallDetailsByStartandEndTime(stime, etime);
                        if (chkplan.size() != 0)
                        {
                            Toast.makeText(v.getContext(), "Activity Already Exists in selected time range", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Ids 5 (Call) and 6 (Marketing Activity) need a customer. The customer's
                        // id comes from doctorid at the spinner's position, and a second row for
                        // the same customer on the same day is refused.
                        if (actId == 5 || actId == 6)
                        {
                            if (doctor.getSelectedItemPosition() == 0)
                            {
                                Toast.makeText(v.getContext(), "Select Customer", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            else
                            {
                                docid = doctorid.get(doctor.getSelectedItemPosition());
                                ArrayList<ArrayList<String>> chkplan1 = getCallDetailsByStartandDoctorId(stime, docid);
                                if (chkplan1.size() != 0)
                                {
                                    Toast.makeText(v.getContext(), "Activity with Customer Already Exists", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }

                        // A month plan row exists, since Save is hidden without one (see
                        // checkPlanMonthStatus). Its columns 0, 1, 4, 6, 7 and 8 are copied into
                        // the new row, and both timestamps after the descriptive fields are now.
                        ArrayList<ArrayList<String>> plndata = getCallPlannerMonthDetails(currentDate);

                        Calendar calendar = Calendar.getInstance();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                        database db = new database(DayView.this);
                        db.open();
                        // The new row takes the month plan's columns plus this form's times,
                        // activity, customer and note. The returned id becomes the event's id for
                        // later updates and deletes.
                        long id = db.insertCallPlannerMioLevel(plndata.get(0).get(0), "0", plndata.get(0).get(1), sdf.format(stime.getTime()), sdf.format(etime.getTime()), plndata.get(0).get(4), String.valueOf(actId), docid, userEvent, plndata.get(0).get(6), plndata.get(0).get(7), plndata.get(0).get(8), sdf.format(calendar.getTime()), sdf.format(calendar.getTime()), sharedPreferences.getString("empid", null));
                        db.close();

                        // Shown at once with the activity label, times and customer label; a later
                        // month reload rebuilds the title in getNewEvents' order.
                        WeekViewEvent event = new WeekViewEvent(id, activity.getSelectedItem() + " " + getEventTitle(stime, etime) + " " + doctor.getSelectedItem(), stime, etime);
                        event.setColor(calcolors);
                        mNewEvents.add(event);
                        mWeekView.notifyDatasetChanged();
                        planDialog.dismiss();
                        Toast.makeText(v.getContext(), "Event Added Successfully !!!", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    // Same validation order as for Save.
                    if (sTime.getSelectedItemPosition() == 0)
                    {
                        Toast.makeText(v.getContext(), "Select Start Time", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    else if (eTime.getSelectedItemPosition() == 0)
                    {
                        Toast.makeText(v.getContext(), "Select End Time", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    else if (activity.getSelectedItemPosition() == 0)
                    {
                        Toast.makeText(v.getContext(), "Select Activity", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    else
                    {
                        userEvent = description.getText().toString().trim();
                        String strt = sTime.getSelectedItem().toString();
                        String[] strttimearray = strt.split(":");
                        startHourint = Integer.parseInt(strttimearray[0]);
                        startMinutesint = Integer.parseInt(strttimearray[1]);
                        String endt = eTime.getSelectedItem().toString();
                        String[] endtimearray = endt.split(":");
                        endHourint = Integer.parseInt(endtimearray[0]);
                        endMinutesint = Integer.parseInt(endtimearray[1]);

                        Calendar stime = (Calendar) currentDate.clone();
                        stime.set(Calendar.HOUR_OF_DAY, startHourint);
                        stime.set(Calendar.MINUTE, startMinutesint);

                        Calendar etime = (Calendar) currentDate.clone();
                        etime.set(Calendar.HOUR_OF_DAY, endHourint);
                        etime.set(Calendar.MINUTE, endMinutesint);

                        String docid = "0";
                        String seltdActty = activity.getSelectedItem().toString();
                        int actId = activityIds[activityList.indexOf(seltdActty)];
                        // Updating applies only the customer-per-day rule below to calls and
                        // marketing activities.
                        if (actId == 5 || actId == 6)
                        {
                            if (doctor.getSelectedItemPosition() == 0)
                            {
                                Toast.makeText(v.getContext(), "Select Customer", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            else
                            {
                                docid = doctorid.get(doctor.getSelectedItemPosition());
                                ArrayList<ArrayList<String>> planntd = getCallDetailsByStartandDoctorId(stime, docid);
                                // An update finds its own row for this customer and day, so only
                                // a match that is not this event rejects.
                                if (planntd.size() > 1 || (planntd.size() == 1 && !planntd.get(0).get(0).equals(String.valueOf(evt.getId()))))
                                {
                                    Toast.makeText(v.getContext(), "Activity with Customer Already Exists", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }

                        // Color of the chosen activity, at the same index as its id.
                        int calcolors = activityColors[activityList.indexOf(seltdActty)];
                        ArrayList<ArrayList<String>> plndata = getCallPlannerMonthDetails(currentDate);
                        Calendar calendar = Calendar.getInstance();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                        database db = new database(DayView.this);
                        db.open();
                        // Writes the same fields as an insert, addressed by evt's id. The returned
                        // value is used as the id of the replacement event.
                        long id = db.updateCallPlannerMioLevel(evt.getId(), plndata.get(0).get(0), "0", plndata.get(0).get(1), sdf.format(stime.getTime()), sdf.format(etime.getTime()), plndata.get(0).get(4), String.valueOf(actId), docid, userEvent, plndata.get(0).get(6), plndata.get(0).get(7), plndata.get(0).get(8), sdf.format(calendar.getTime()), sdf.format(calendar.getTime()), sharedPreferences.getString("empid", null));
                        db.close();

                        WeekViewEvent event = new WeekViewEvent(id, activity.getSelectedItem() + " " + getEventTitle(stime, etime) + " " + doctor.getSelectedItem(), stime, etime);
                        event.setColor(calcolors);
                        // evt must still be in mNewEvents; a month load puts it there, and the
                        // replacement takes its position.
                        mNewEvents.set(mNewEvents.indexOf(evt), event);
                        mWeekView.notifyDatasetChanged();
                        planDialog.dismiss();
                        Toast.makeText(v.getContext(), "Event Updated Successfully !!!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        Button cancel = alertDialogView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                planDialog.dismiss();
            }
        });

        if (evt != null)
        {
            database db = new database(DayView.this);
            db.open();
            // Reads the tapped event's row by id with the same column layout as other plan rows.
            // Columns 3 and 4 are timestamps, 5 is a flag checked below, 6 is the activity id, 7
            // is the customer id and 8 is the note.
            ArrayList<String> planData = db.getPlanByID(evt.getId(), sharedPreferences.getString("empid", null));
            db.close();
            if (planData.size() != 0)
            {
                save.setText(mode);
                // actIds.indexOf maps the stored activity id to the matching spinner position,
                // e.g. 8 gives position 4, "Meeting".
                activity.setSelection(actIds.indexOf(Integer.valueOf(planData.get(6))));
                description.setText(planData.get(8));
                // Both gates are closed so that setting the stored start and end does not make the
                // listeners move the other spinner.
                startGateOpen = false;
                endGateOpen = false;
                // A stored value such as "yyyy-MM-dd 10:15:00.000" is split at the space and then
                // at the dot, which gives "10:15:00", and its index in stet is the spinner
                // position.
                String[] stime = planData.get(3).split(" ");
                String[] stimes = stime[1].split("\\.");
                sTime.setSelection(stet.indexOf(stimes[0]));

                String[] entime = planData.get(4).split(" ");
                String[] entim = entime[1].split("\\.");
                eTime.setSelection(stet.indexOf(entim[0]));
                // With all three flags false, the filters' initial position-0 callbacks only set
                // the flags. Without this, an earlier dialog's set flags would make them reload
                // the customer adapter and lose the selection made below.
                classFlag = false;
                bricksFlag = false;
                cityFlag = false;

                // A row whose column 5 is 0 can be viewed but not saved.
                if (Integer.valueOf(planData.get(5)) == 0)
                    save.setVisibility(View.INVISIBLE);

                // When the row's customer id is in this month's list it is selected and the form
                // is shown. A call (id 5) whose customer is not listed is refused with a toast,
                // and the dialog is never shown; other activities open without a customer.
                if (doctorid.indexOf(planData.get(7)) != -1)
                {
                    doctor.setSelection(doctorid.indexOf(planData.get(7)));
                    planDialog.show();
                }
                else if (Integer.valueOf(planData.get(6)) == 5)
                {
                    Toast.makeText(this, "Can't update the group call", Toast.LENGTH_SHORT).show();
                    return;
                }
                else
                    planDialog.show();
            }
        }
        else
            planDialog.show();
    }

    /**
     * The month is taken from the stored "date". A month with no plan row hides Save too, as its
     * row is copied into each event.
     */
    private void checkPlanMonthStatus(Button save)
    {
        Calendar cal = Calendar.getInstance();
        try
        {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            cal.setTime(sdf.parse(sharedPreferences.getString("date", "")));
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        ArrayList<ArrayList<String>> plndata = getCallPlannerMonthDetails(cal);
        if (plndata.size() != 0)
        {
            ArrayList<String> pvalues = plndata.get(0);
            // Column 4 is the month plan status, and 0 hides Save.
            int sts = Integer.valueOf(pvalues.get(4));
            if (sts == 0)
            {
                save.setVisibility(View.INVISIBLE);
            }
        }
        else
        {
            save.setVisibility(View.INVISIBLE);
        }
    }

    private ArrayList<ArrayList<String>> getCallDetailsByStartandEndTime(Calendar startTime, Calendar endTime)
    {
        // Both ends are sent in full timestamp form, and every row the database returns for that
        // pair and employee comes back.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        String startdate = sdf.format(startTime.getTime());
        String enddate = sdf.format(endTime.getTime());
        database db = new database(DayView.this);
        db.open();
        ArrayList<ArrayList<String>> getcallDta = db.getPlanByStartandEndTime(startdate, enddate, sharedPreferences.getString("empid", null));
        db.close();
        return getcallDta;
    }

    private ArrayList<ArrayList<String>> getCallDetailsByStartandDoctorId(Calendar startTime, String doctyId)
    {
        // Only the date part is sent, so the match is by calendar day and customer regardless of
        // time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String startdate = sdf.format(startTime.getTime());
        database db = new database(DayView.this);
        db.open();
        ArrayList<ArrayList<String>> getcallDta = db.getPlanByStartandDoctorId(startdate, doctyId, sharedPreferences.getString("empid", null));
        db.close();
        return getcallDta;
    }

    private ArrayList<ArrayList<String>> getCallPlannerMonthDetails(Calendar calendar)
    {
        // This changes the caller's Calendar in place to the first instant of its month. Callers
        // that still need the day pass a clone, as copydata does, or have already cloned their
        // times out of it.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        String date = sdf.format(calendar.getTime());
        database db = new database(DayView.this);
        db.open();
        // Month plan rows for the employee, keyed by that first instant. Callers use only the
        // first row.
        ArrayList<ArrayList<String>> monthPlans = db.getPlanStatusByDate(date, sharedPreferences.getString("empid", null));
        db.close();

        return monthPlans;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id)
    {
        if (id == 999)
        {
            // The picker opens on today's date and allows no day after the end of the current
            // month; the picked date goes to myDateListener.
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.DialogTheme, myDateListener, year, month, day);
            datePickerDialog.getDatePicker().setMaxDate(lastDateofMonth);
            return datePickerDialog;
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener()
    {
        @Override
        public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth, int selectedDay)
        {
            // The picked date at the current time of day. from and to then cover that whole day,
            // 00:00:00.000 to 23:59:59.
            Calendar c = Calendar.getInstance();
            c.set(Calendar.MONTH, selectedMonth);
            c.set(Calendar.YEAR, selectedYear);
            c.set(Calendar.DATE, selectedDay);

            Calendar from = (Calendar) c.clone();
            from.set(Calendar.HOUR_OF_DAY, 0);
            from.set(Calendar.MINUTE, 0);
            from.set(Calendar.SECOND, 0);
            from.set(Calendar.MILLISECOND, 0);

            Calendar to = (Calendar) c.clone();
            to.set(Calendar.HOUR_OF_DAY, 23);
            to.set(Calendar.MINUTE, 59);
            to.set(Calendar.SECOND, 59);
            // Rows of the picked day are the copy candidates; they will be written onto the stored
            // "date", not onto the picked day.
            ArrayList<ArrayList<String>> calEventDetails = getCallDetailsByStartandEndTime(from, to);

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(DayView.this);
            View view = LayoutInflater.from(DayView.this).inflate(R.layout.custom_copy_dialog, null);
            view.setPadding(20, 20, 20, 20);

            Rect displayRectangle = new Rect();
            Window window = getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
            // Makes the dialog at least half the visible window in each direction.
            view.setMinimumWidth((int) ((displayRectangle.width() * 0.5f)));
            view.setMinimumHeight((int) ((displayRectangle.height() * 0.5f)));

            alertDialog.setView(view);
            alertDialog.setTitle("Copy Plan");

            parentLayout = view.findViewById(R.id.linearcopylayout);
            // Clears rows left from an earlier pick.
            parentLayout.removeAllViews();

            for (int i = 0; i < calEventDetails.size(); i++)
            {
                ArrayList<String> calEve = calEventDetails.get(i);
                final String activityId = calEve.get(6);
                final String docId = calEve.get(7);
                String stah = calEve.get(3);
                // Characters 11-12 and 14-15 of a "yyyy-MM-dd HH:mm:ss.SSS" value are the hour and
                // minute. For example, "... 09:15:00.000" gives "09" and "15". This requires every
                // stored timestamp to use that exact layout.
                String finalStrthr = Character.toString(stah.charAt(11)) + Character.toString(stah.charAt(12));
                String finalStrmin = Character.toString(stah.charAt(14)) + Character.toString(stah.charAt(15));
                String endh = calEve.get(4);
                String finalEnthr = Character.toString(endh.charAt(11)) + Character.toString(endh.charAt(12));
                String finalEnmin = Character.toString(endh.charAt(14)) + Character.toString(endh.charAt(15));
                String docName = "-";
                // from is rebuilt each pass, so after the loop it is the picked day at midnight,
                // which the Ok handler passes on.
                from = (Calendar) c.clone();
                from.set(Calendar.HOUR_OF_DAY, 0);
                from.set(Calendar.MINUTE, 0);
                from.set(Calendar.SECOND, 0);
                from.set(Calendar.MILLISECOND, 0);
                Calendar calendar = (Calendar) from.clone();

                calendar.set(Calendar.DAY_OF_MONTH, 1);
                String date = new SimpleDateFormat("MM-dd-yyyy").format(calendar.getTime());
                database db = new database(DayView.this);
                db.open();
                // Customers of the picked day's month, used only to label the row.
                ArrayList<ArrayList<String>> doctlist = db.getDoctors(date, sharedPreferences.getString("empid", null));
                // A row whose customer id (column 7) matches takes that customer's name and ends
                // the search. For activity 5, every non-matching entry sets "Group Call", so a
                // call with no match reads "Group Call" and any other unmatched activity keeps
                // "-".
                if (doctlist.size() != 0)
                {
                    for (int j = 0; j < doctlist.size(); j++)
                    {
                        ArrayList<String> docs = doctlist.get(j);

                        if (docs.get(1).equals(docId))
                        {
                            docName = docs.get(2);
                            break;
                        }
                        else
                        {
                            if (activityId.equals("5"))
                                docName = "Group Call";
                        }
                    }
                }
                db.close();

                String event = "";
                // Maps the id to a label; any id other than 5, 7, 8 or 9 is shown as "Marketing".
                if (activityId.equals("5"))
                    event = "Call";
                else if (activityId.equals("7"))
                    event = "Leave";
                else if (activityId.equals("8"))
                    event = "Meeting";
                else if (activityId.equals("9"))
                    event = "Public Holiday";
                else
                    event = "Marketing";

                LinearLayout layout = new LinearLayout(DayView.this);
                layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                layout.setOrientation(LinearLayout.HORIZONTAL);
                // The five children's weights, 2.3 + 1.9 + 1.6 + 2.1 + 2.1, add up to this sum of
                // 10.
                layout.setWeightSum(10);

                CheckBox checkBox = new CheckBox(DayView.this);
                checkBox.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 2.3f));
                // The whole source row rides on the checkbox, and the Ok handler copies it from
                // there.
                checkBox.setTag(calEve);

                TextView textView = new TextView(DayView.this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.9f);
                textView.setLayoutParams(params);
                textView.setText(event);

                TextView textdoc = new TextView(DayView.this);
                LinearLayout.LayoutParams docparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.6f);
                textdoc.setLayoutParams(docparams);
                textdoc.setText(docName);

                TextView textstime = new TextView(DayView.this);
                LinearLayout.LayoutParams stparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 2.1f);
                textstime.setLayoutParams(stparams);
                textstime.setText(finalStrthr + ":" + finalStrmin);

                TextView textetime = new TextView(DayView.this);
                LinearLayout.LayoutParams etparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 2.1f);
                textetime.setLayoutParams(etparams);
                textetime.setText(finalEnthr + ":" + finalEnmin);


                layout.addView(checkBox);
                layout.addView(textView);
                layout.addView(textdoc);
                layout.addView(textstime);
                layout.addView(textetime);

                parentLayout.addView(layout);

                // The target day is the stored "date", read once per row when the dialog is built.
                Calendar stdate = Calendar.getInstance();
                try
                {
                    sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                    stdate.setTime(sdf.parse(sharedPreferences.getString("date", "")));
                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }
                // Runs on every change, checking or unchecking. The row's times are moved onto the
                // target day, and the box is unchecked when that range already holds an entry;
                // unchecking an unchecked box makes no further callback.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
                {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                    {
                        Calendar stme = (Calendar) stdate.clone();
                        stme.set(Calendar.HOUR_OF_DAY, Integer.parseInt(finalStrthr));
                        stme.set(Calendar.MINUTE, Integer.parseInt(finalStrmin));

                        Calendar endme = (Calendar) stdate.clone();
                        endme.set(Calendar.HOUR_OF_DAY, Integer.parseInt(finalEnthr));
                        endme.set(Calendar.MINUTE, Integer.parseInt(finalEnmin));

                        ArrayList<ArrayList<String>> cddt = getCallDetailsByStartandEndTime(stme, endme);
                        if (cddt.size() != 0)
                        {
                            checkBox.setChecked(false);
                            Toast.makeText(DayView.this, "Activity Already Exists in " + finalStrthr + ":" + finalStrmin + " To " + finalEnthr + ":" + finalEnmin + " time range", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                });
            }

            final Calendar finalFrom1 = from;

            // Created for this dialog only, so picks from an earlier dialog are not carried over.
            final ArrayList<ArrayList<String>> datanodeArray = new ArrayList<>();

            alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    // Each child row's first view is its checkbox; checked rows are collected in
                    // display order and passed to copydata.
                    for (int i = 0; i < parentLayout.getChildCount(); i++)
                    {
                        LinearLayout layout = (LinearLayout) parentLayout.getChildAt(i);
                        CheckBox chkbx = (CheckBox) layout.getChildAt(0);
                        if (chkbx.isChecked())
                        {
                            datanodeArray.add((ArrayList<String>) chkbx.getTag());
                        }
                    }
                    copydata(datanodeArray, finalFrom1);
                }
            });
            AlertDialog dialog = alertDialog.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    };

    public void copydata(ArrayList<ArrayList<String>> node, Calendar cal)
    {
        // An empty selection, including a press of Ok with nothing checked, only shows a toast.
        if (node.size() != 0)
        {
            for (int i = 0; i < node.size(); i++)
            {
                ArrayList<String> pvalues = node.get(i);
                String stah = pvalues.get(3);
                // Same character positions as in the dialog: 11-12 is the hour and 14-15 is the
                // minute of each timestamp.
                String finalStrthr = Character.toString(stah.charAt(11)) + Character.toString(stah.charAt(12));
                String finalStrmin = Character.toString(stah.charAt(14)) + Character.toString(stah.charAt(15));
                String endh = pvalues.get(4);
                String finalEnthr = Character.toString(endh.charAt(11)) + Character.toString(endh.charAt(12));
                String finalEnmin = Character.toString(endh.charAt(14)) + Character.toString(endh.charAt(15));

                Calendar stdate = Calendar.getInstance();
                try
                {
                    sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                    stdate.setTime(sdf.parse(sharedPreferences.getString("date", "")));
                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }
                // Each copy takes the shown month's plan row, so a month without one takes none.
                // The lookup moves only a clone to the 1st, so stdate keeps the target day.
                ArrayList<ArrayList<String>> plndata = getCallPlannerMonthDetails((Calendar) stdate.clone());
                // break, not continue: without a month plan row for the target day, none of the
                // remaining rows are copied either.
                if (plndata.size() == 0)
                {
                    Toast.makeText(DayView.this, "Plan data not found", Toast.LENGTH_SHORT).show();
                    break;
                }

                // The copy keeps the source's hour and minute on the target day.
                Calendar stme = (Calendar) stdate.clone();
                stme.set(Calendar.HOUR_OF_DAY, Integer.parseInt(finalStrthr));
                stme.set(Calendar.MINUTE, Integer.parseInt(finalStrmin));
                Calendar endme = (Calendar) stdate.clone();
                endme.set(Calendar.HOUR_OF_DAY, Integer.parseInt(finalEnthr));
                endme.set(Calendar.MINUTE, Integer.parseInt(finalEnmin));

                ArrayList<ArrayList<String>> chkplan = getCallDetailsByStartandEndTime(stme, endme);
                // A range conflict skips only this row; the loop goes on to the next one.
                if (chkplan.size() != 0)
                {
                    Toast.makeText(DayView.this, "Activity Already Exists in " + finalStrthr + ":" + finalStrmin + " To " + finalEnthr + ":" + finalEnmin + " time range", Toast.LENGTH_SHORT).show();
                    continue;
                }

                // actId holds the activity id from column 6. 5 and 6 need a customer; other ids
                // are copied with customer "0".
                int actId = Integer.valueOf(pvalues.get(6));
                String note = pvalues.get(8);

                if (actId == 5 || actId == 6)
                {
                    String tdocid = pvalues.get(7);
                    ArrayList<ArrayList<String>> chkplan1 = getCallDetailsByStartandDoctorId(stme, tdocid);

                    // Unlike a range conflict, a customer already planned on the target day stops
                    // the whole copy, leaving later rows uncopied.
                    if (chkplan1.size() != 0)
                    {
                        Toast.makeText(DayView.this, "Activity with Customer Already Exists", Toast.LENGTH_SHORT).show();
                        break;
                    }

                    // cal is the picked day, so the customer must appear in the source day's month
                    // list.
                    Calendar calendar = (Calendar) cal.clone();
                    calendar.set(Calendar.DAY_OF_MONTH, 1);
                    database db = new database(DayView.this);
                    db.open();
                    ArrayList<ArrayList<String>> doctlist = db.getDoctors(new SimpleDateFormat("MM-dd-yyyy").format(calendar.getTime()), sharedPreferences.getString("empid", null));

                    if (doctlist.size() != 0)
                    {
                        for (int j = 0; j < doctlist.size(); j++)
                        {
                            ArrayList<String> docs = doctlist.get(j);
                            String docid1 = docs.get(1);

                            // Only the first customer whose id matches is copied; the title reads
                            // "Calls" for 5 and "Marketing" otherwise.
                            if (docid1.equals(tdocid))
                            {
                                database db1 = new database(DayView.this);
                                Calendar ccal = Calendar.getInstance();
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                                db1.open();
                                long id = db1.insertCallPlannerMioLevel(plndata.get(0).get(0), "0", plndata.get(0).get(1), sdf.format(stme.getTime()), sdf.format(endme.getTime()), plndata.get(0).get(4), String.valueOf(actId), docid1, note, plndata.get(0).get(6), plndata.get(0).get(7), plndata.get(0).get(8), sdf.format(ccal.getTime()), sdf.format(ccal.getTime()), sharedPreferences.getString("empid", null));
                                db1.close();
                                String evt = "";
                                if (actId == 5)
                                    evt = "Calls";
                                else
                                    evt = "Marketing";
                                WeekViewEvent event = new WeekViewEvent(id, evt + " " + getEventTitle(stme, endme), stme, endme);
                                mNewEvents.add(event);
                                mWeekView.notifyDatasetChanged();
                                break;
                            }
                        }
                        // Shown once the search ends, whether or not a matching customer was
                        // found.
                        Toast.makeText(DayView.this, "Event Copied Successfully !!!", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        // An empty customer list closes the database and stops copying the rest of
                        // the selection.
                        Toast.makeText(DayView.this, "Customer data not found", Toast.LENGTH_SHORT).show();
                        db.close();
                        break;
                    }
                    db.close();
                }
                else
                {
                    // Activities without a customer are inserted with customer "0" and the source
                    // note.
                    Calendar ccal = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                    database db = new database(DayView.this);
                    db.open();
                    long id = db.insertCallPlannerMioLevel(plndata.get(0).get(0), "0", plndata.get(0).get(1), sdf.format(stme.getTime()), sdf.format(endme.getTime()), plndata.get(0).get(4), String.valueOf(actId), "0", note, plndata.get(0).get(6), plndata.get(0).get(7), plndata.get(0).get(8), sdf.format(ccal.getTime()), sdf.format(ccal.getTime()), sharedPreferences.getString("empid", null));
                    db.close();
                    String evt = "";
                    // Id 8 is titled "Meeting"; every other id that reaches here, 7 and 9
                    // included, is titled "Holiday".
                    if (actId == 8)
                        evt = "Meeting";
                    else
                        evt = "Holiday";
                    WeekViewEvent event = new WeekViewEvent(id, evt + " " + getEventTitle(stme, endme), stme, endme);
                    mNewEvents.add(event);
                    mWeekView.notifyDatasetChanged();
                    Toast.makeText(DayView.this, "Event Copied Successfully !!!", Toast.LENGTH_SHORT).show();
                }
            }
        }
        else
        {
            Toast.makeText(DayView.this, "No data found on selected day", Toast.LENGTH_SHORT).show();
            return;
        }
    }
}
