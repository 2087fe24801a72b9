/*
 * Robolectric tests of DayView over a real database. setUp signs in through the base class, stores
 * the 15th of month as the "date" preference, and seeds employee "101" with a Draft month row,
 * three customers, two cities, two classes, two customer types, and one 09:00 to 09:30 activity-5
 * event for customer 5001 on the 15th. The helpers open the activity, ask the WeekView's month
 * listener for its events, drive dialog spinners and the save button, and read stored events back
 * as sorted text. Each test then checks toasts, stored rows and shown events together.
 */
package com.zaldetra.application.prosafeplanner;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.alamkanak.weekview.WeekView;
import com.alamkanak.weekview.WeekViewEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceSpinnerShadow.class)
public class DayViewTest extends PlannerTestBase {
    Calendar day;
    database db;
    /**
     * Id of the seeded month row; addEvent attaches every event to it.
     */
    String masterId;

    @Before
    public void setUp() {
        signedIn();
        day = (Calendar) month.clone();
        day.set(Calendar.DAY_OF_MONTH, 15);
        // As MainScreen's day tap leaves it.
        prefs.edit().putString("date", stamp.format(day.getTime())).commit();
        db = new database(app).open();
        String now = stamp.format(new Date());
        // This seeded row accepts changes, unlike the "Submitted" row that
        // aMonthThatIsNotEditableRefusesChanges writes over it.
        masterId = String.valueOf(db.insertCallPlannerMonthLevel("0", stamp.format(month.getTime()), "", "1", "101", "Draft", "", "0", now, now, "101"));
        // Customers, cities and classes are keyed by the month in MM-dd-yyyy form, the same form
        // LoadPlanData stores them under.
        String key = new SimpleDateFormat("MM-dd-yyyy").format(month.getTime());
        // After the name come class, brick, frequency, month key, employee, customer type and
        // city, as in LoadPlanData's insert. So Ahmed is class 1 and brick 1, Green Dairy is class
        // 2 and brick 2, and Sunrise Poultry is class 3 in Kasur.
        db.InsertDoctors(5001, 11, "Ahmed Vet Clinic", 1, 1, 2, key, "101", "1", "Lahore");
        db.InsertDoctors(5002, 12, "Green Dairy", 2, 2, 1, key, "101", "2", "Lahore");
        db.InsertDoctors(5003, 13, "Sunrise Poultry", 3, 3, 1, key, "101", "3", "Kasur");
        db.InsertCities("Lahore", key, "101");
        db.InsertCities("Kasur", key, "101");
        db.InsertDoctorClasses(1, "A", key, "101");
        db.InsertDoctorClasses(2, "B", key, "101");
        db.InsertCustomerTypes("1", "Veterinarian");
        db.InsertCustomerTypes("2", "Dairy Farm");
        addEvent(15, 9, 0, 5, "5001");
    }

    /**
     * Stores a 30-minute event with the given activity and customer on a day of month, and returns
     * the new row's id.
     */
    long addEvent(int dayOfMonth, int hour, int minute, int activityId, String customer) {
        Calendar from = (Calendar) month.clone();
        from.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        from.set(Calendar.HOUR_OF_DAY, hour);
        from.set(Calendar.MINUTE, minute);
        Calendar to = (Calendar) from.clone();
        to.add(Calendar.MINUTE, 30);
        String now = stamp.format(new Date());
        // Stored under masterId with status "Draft".
        return db.insertCallPlannerMioLevel(masterId, "0", "0", stamp.format(from.getTime()), stamp.format(to.getTime()), "1",
                String.valueOf(activityId), customer, "", "Draft", "", "0", now, now, "101");
    }

    /** The events of a day, as "from-to activity customer". */
    List<String> eventsOn(int dayOfMonth) {
        Calendar from = (Calendar) month.clone();
        from.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        Calendar to = (Calendar) from.clone();
        to.add(Calendar.DAY_OF_MONTH, 1);
        List<String> events = new ArrayList<>();
        // The query spans from month's time of day on that day to the same time a day later. In
        // each row, columns 3 and 4 are the times, 6 the activity and 7 the customer.
        for (ArrayList<String> e : db.getPlanByStartandEndTime(stamp.format(from.getTime()), stamp.format(to.getTime()), "101")) {
            // Characters 11 to 15 are the HH:mm of a stamp in the yyyy-MM-dd HH:mm:ss.SSS form
            // used for stored times, so the seeded event reads "09:00-09:30 5 5001".
            events.add(e.get(3).substring(11, 16) + "-" + e.get(4).substring(11, 16) + " " + e.get(6) + " " + e.get(7));
        }
        // Sorted, so comparisons don't depend on the order the query returns.
        java.util.Collections.sort(events);
        return events;
    }

    DayView open() {
        DayView activity = Robolectric.buildActivity(DayView.class).setup().get();
        // Runs the work posted during setup, so the timeline and its listeners exist before a test
        // reads them.
        idleMainLooper();
        return activity;
    }

    List<? extends WeekViewEvent> timeline(DayView activity) {
        WeekView weekView = (WeekView) activity.findViewById(R.id.weekView);
        // Calendar months count from 0, while the listener is given month + 1.
        return weekView.getMonthChangeListener().onMonthChange(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1);
    }

    static Spinner spinner(AlertDialog dialog, int id) {
        return (Spinner) dialog.findViewById(id);
    }

    static void select(AlertDialog dialog, int id, int position) {
        spinner(dialog, id).setSelection(position);
        // Selection callbacks are posted, so the looper is idled to let dependent spinners update.
        idleMainLooper();
    }

    static String save(AlertDialog dialog) {
        dialog.findViewById(R.id.save).performClick();
        idleMainLooper();
        // Every check in the dialog answers with a toast, so the toast's text is the result.
        return ShadowToast.getTextOfLatestToast();
    }

    /** The copy dialog listing a day's events, as the copy menu and its date picker open it. */
    AlertDialog copyFrom(DayView activity, int dayOfMonth) {
        shadowOf(activity).clickMenuItem(R.id.action_copy);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes the zero-based Calendar month as it is.
        picker.updateDate(month.get(Calendar.YEAR), month.get(Calendar.MONTH), dayOfMonth);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleMainLooper();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void timelineShowsTheMonthsEventsAndStaysInsideTheMonth() {
        DayView activity = open();
        List<? extends WeekViewEvent> events = timeline(activity);
        // The event name joins the activity name, customer and times. The colour is activity 5's
        // entry in the same table CustomDayAdapter uses.
        assertEquals(1, events.size());
        assertEquals("Call Ahmed Vet Clinic 09:00:00 - 09:30:00", events.get(0).getName());
        assertEquals(Color.parseColor("#996600"), events.get(0).getColor());

        WeekView weekView = (WeekView) activity.findViewById(R.id.weekView);
        Calendar last = (Calendar) month.clone();
        last.set(Calendar.DAY_OF_MONTH, month.getActualMaximum(Calendar.DAY_OF_MONTH));
        Calendar beyond = (Calendar) last.clone();
        beyond.add(Calendar.DAY_OF_MONTH, 1);
        // The listener takes the new first visible day, then the old one. Scrolling from the last
        // day to the day after keeps "date" on the last day.
        weekView.getScrollListener().onFirstVisibleDayChanged(beyond, last);
        assertEquals(stamp.format(last.getTime()), prefs.getString("date", null));
        weekView.getScrollListener().onFirstVisibleDayChanged(last, beyond);
        Calendar next = (Calendar) day.clone();
        next.add(Calendar.DAY_OF_MONTH, 1);
        // Moving within the month to the 16th stores that day.
        weekView.getScrollListener().onFirstVisibleDayChanged(next, day);
        assertEquals(stamp.format(next.getTime()), prefs.getString("date", null));
    }

    @Test
    public void addEventChecksEachFieldInOrderThenStoresIt() {
        DayView activity = open();
        shadowOf(activity).clickMenuItem(R.id.action_event);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Saving an empty dialog names the first missing field, the start time.
        assertEquals("Select Start Time", save(dialog));
        select(dialog, R.id.st, 6);
        // Choosing a start moves the end to the next position.
        assertEquals(7, spinner(dialog, R.id.et).getSelectedItemPosition());
        spinner(dialog, R.id.et).setSelection(0);
        assertEquals("Select End Time", save(dialog));
        select(dialog, R.id.st, 6);
        select(dialog, R.id.activity, 0);
        assertEquals("Select Activity", save(dialog));
        select(dialog, R.id.activity, 1);
        // The chosen start overlaps the seeded 09:00 event, so the save is refused.
        assertEquals("Activity Already Exists in selected time range", save(dialog));
        select(dialog, R.id.st, 9);
        assertEquals("Select Customer", save(dialog));
        select(dialog, R.id.doc, 1);
        // Customer 5001 already has an event this day, so a second one with that customer is
        // refused.
        assertEquals("Activity with Customer Already Exists", save(dialog));
        select(dialog, R.id.doc, 2);
        assertEquals("Event Added Successfully !!!", save(dialog));
        // The stored row shows the final choice: activity 5 with customer 5002, from 10:00 to
        // 10:15.
        assertEquals(List.of("09:00-09:30 5 5001", "10:00-10:15 5 5002"), eventsOn(15));
        assertEquals(2, timeline(activity).size());
    }

    @Test
    public void filtersNarrowTheCustomersAndLeaveTakesTheWholeDay() {
        DayView activity = open();
        activity.onEmptyViewClicked(day);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Spinner customers = spinner(dialog, R.id.doc);
        // The list holds the three customers plus one more entry.
        assertEquals(4, customers.getAdapter().getCount());
        // Kasur's only customer is Sunrise Poultry.
        select(dialog, R.id.doccity, 2);
        assertEquals(2, customers.getAdapter().getCount());
        assertEquals("13    Sunrise Poultry", customers.getAdapter().getItem(1));
        select(dialog, R.id.doctclass, 2);
        // Choosing a class resets the city filter to its first entry.
        assertEquals(0, spinner(dialog, R.id.doccity).getSelectedItemPosition());
        assertEquals("12    Green Dairy", customers.getAdapter().getItem(1));
        select(dialog, R.id.bricks, 1);
        assertEquals("11    Ahmed Vet Clinic", customers.getAdapter().getItem(1));
        select(dialog, R.id.bricks, 0);
        // Resetting the brick filter brings back all the customers.
        assertEquals(4, customers.getAdapter().getCount());

        select(dialog, R.id.activity, 3);
        assertFalse(spinner(dialog, R.id.st).isEnabled());
        assertFalse(customers.isEnabled());
        assertEquals(1, spinner(dialog, R.id.st).getSelectedItemPosition());
        // Activity position 3 disables the start time and the customer and fixes the span to
        // positions 1 and 65. That span covers the 09:00 event, hence the clash.
        assertEquals(65, spinner(dialog, R.id.et).getSelectedItemPosition());
        assertEquals("Activity Already Exists in selected time range", save(dialog));
    }

    @Test
    public void updateFillsTheDialogAndSavesTheRowWithoutClashingWithItself() {
        DayView activity = open();
        activity.onEventClick(timeline(activity).get(0), new RectF());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Tapping an event opens the dialog in update mode, filled in from that event.
        assertEquals("Update", ((android.widget.Button) dialog.findViewById(R.id.save)).getText().toString());
        assertEquals(5, spinner(dialog, R.id.st).getSelectedItemPosition());
        assertEquals(7, spinner(dialog, R.id.et).getSelectedItemPosition());
        assertEquals(1, spinner(dialog, R.id.doc).getSelectedItemPosition());
        select(dialog, R.id.et, 9);
        // Widening the event to 10:00 succeeds even though the new span covers the row's old one,
        // so the clash check leaves out the row being updated.
        assertEquals("Event Updated Successfully !!!", save(dialog));
        assertEquals(List.of("09:00-10:00 5 5001"), eventsOn(15));

        addEvent(15, 11, 0, 5, "5002");
        activity.onEventClick(timeline(activity).get(1), new RectF());
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        select(dialog, R.id.doc, 1);
        // Switching the 11:00 event to 5001 clashes with that customer's 09:00 event.
        assertEquals("Activity with Customer Already Exists", save(dialog));
    }

    @Test
    public void withNoStoredDayItOpensOnTodaysMonth() {
        prefs.edit().remove("date").commit();
        DayView activity = open();
        WeekView weekView = (WeekView) activity.findViewById(R.id.weekView);
        // Drawing the view runs its first layout and draw without a stored day.
        weekView.draw(new Canvas(Bitmap.createBitmap(weekView.getWidth(), weekView.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals(1, timeline(activity).size());
    }

    @Test
    public void aMonthWithoutItsPlanRowTakesNoNewEvents() {
        addEvent(14, 12, 0, 8, "0");
        // Removes the month row; its events stay.
        db.deletePlannerMonthLevel(new SimpleDateFormat("MM-dd-yyyy").format(month.getTime()), true, "101");
        DayView activity = open();
        shadowOf(activity).clickMenuItem(R.id.action_event);
        // With no month row, the save button is hidden.
        assertEquals(View.INVISIBLE, ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.save).getVisibility());

        AlertDialog copy = copyFrom(activity, 14);
        ((CheckBox) ((ViewGroup) ((ViewGroup) copy.findViewById(R.id.linearcopylayout)).getChildAt(0)).getChildAt(0)).setChecked(true);
        copy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleMainLooper();
        // Copying needs the month row too, so nothing is added to the 15th.
        assertEquals("Plan data not found", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("09:00-09:30 5 5001"), eventsOn(15));
    }

    @Test
    public void longPressDeletesAfterTheConfirm() {
        DayView activity = open();
        activity.onEventLongPress(timeline(activity).get(0), new RectF());
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The delete happens only after the confirm's positive button.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleMainLooper();
        assertEquals("Event Removed !!!", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), eventsOn(15));
        assertEquals(0, timeline(activity).size());
    }

    @Test
    public void aMonthThatIsNotEditableRefusesChanges() {
        ArrayList<String> r = db.getPlanStatusByDate(stamp.format(month.getTime()), "101").get(0);
        // Rewrites the month row with status "Submitted" and a changed column 4.
        db.updateCallPlannerMonthLevel(Long.parseLong(r.get(0)), r.get(1), r.get(2), r.get(3), "0", r.get(5), "Submitted", "", r.get(8), r.get(9), r.get(10), "101");
        DayView activity = open();
        shadowOf(activity).clickMenuItem(R.id.action_event);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.save).getVisibility());
        activity.onEventLongPress(timeline(activity).get(0), new RectF());
        // A long press opens no confirm: the newest dialog is still the add dialog.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(activity).clickMenuItem(R.id.action_copy);
        // The copy menu opens no date picker either.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void copyPutsTheTickedEventsOnTheShownDayAndRefusesAClash() {
        addEvent(14, 9, 0, 5, "5002");
        addEvent(14, 10, 0, 5, "5003");
        addEvent(14, 12, 0, 8, "0");
        DayView activity = open();
        AlertDialog copy = copyFrom(activity, 14);
        ViewGroup rows = (ViewGroup) copy.findViewById(R.id.linearcopylayout);
        // Each of day 14's three events gets a row whose first child is its checkbox.
        assertEquals(3, rows.getChildCount());
        CheckBox clash = (CheckBox) ((ViewGroup) rows.getChildAt(0)).getChildAt(0);
        clash.setChecked(true);
        // Ticking an event whose times clash with the 15th's 09:00 event is undone at once, with a
        // toast naming the span.
        assertFalse(clash.isChecked());
        assertEquals("Activity Already Exists in 09:00 To 09:30 time range", ShadowToast.getTextOfLatestToast());
        ((CheckBox) ((ViewGroup) rows.getChildAt(1)).getChildAt(0)).setChecked(true);
        ((CheckBox) ((ViewGroup) rows.getChildAt(2)).getChildAt(0)).setChecked(true);
        copy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleMainLooper();
        assertEquals("Event Copied Successfully !!!", ShadowToast.getTextOfLatestToast());
        // The two events without a clash arrive with their times unchanged, beside the seeded one.
        assertEquals(List.of("09:00-09:30 5 5001", "10:00-10:30 5 5003", "12:00-12:30 8 0"), eventsOn(15));
        // Copying leaves the source day's events in place.
        assertTrue(eventsOn(14).contains("10:00-10:30 5 5003"));
    }

    @Test
    public void backOpensTheMonthScreen() {
        DayView activity = open();
        activity.onBackPressed();
        // Back starts MainScreen and finishes DayView.
        assertEquals(MainScreen.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
