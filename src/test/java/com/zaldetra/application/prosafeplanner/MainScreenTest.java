/*
 * Exercises the month screen MainScreen against a database opened in setUp and the test server
 * from the test base. open signs in, builds the activity and drains the looper so its start-up
 * fetches land in the database. The helpers read and rewrite the shown month's status row, add
 * events to it, read dialogs and find calendar cells, and all of them key off the shared month and
 * stamp. Tests press buttons or answer dialogs, then check the header, the stored rows and what
 * the server holds, or stop the server to see that nothing changes.
 */
package com.zaldetra.application.prosafeplanner;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends PlannerTestBase {
    database db;

    @Before
    public void setUp() {
        // open returns the helper itself, so tests can query and insert before the activity
        // exists.
        db = new database(app).open();
    }

    MainScreen open() {
        // The employee is stored before the build, and idling afterwards lets the fetches started
        // at setup finish before any test reads the database.
        signedIn();
        MainScreen activity = Robolectric.buildActivity(MainScreen.class).setup().get();
        idleMainLooper();
        return activity;
    }

    /**
     * Customer, class and city lists are filed under the date in MM-dd-yyyy form, not under stamp,
     * so for example the first of month three gives a key starting 03-01-.
     */
    String key(Calendar c) {
        return new SimpleDateFormat("MM-dd-yyyy").format(c.getTime());
    }

    /** The shown month's status row, as SetHeaderStatus reads it. */
    ArrayList<String> monthRow() {
        // Only the first row is used; as the later tests read it, index 0 is the row id, 6 the
        // status and 7 the reason.
        return db.getPlanStatusByDate(stamp.format(month.getTime()), "101").get(0);
    }

    /** An event on a day of the shown month, as DayView stores one. */
    void addEvent(int day, int hour, int activityId, String customer) {
        // Every event is tied to the current month row, so the screen must have been opened first.
        ArrayList<String> row = monthRow();
        // Cloning keeps the shared month unchanged for later helpers.
        Calendar from = (Calendar) month.clone();
        from.set(Calendar.DAY_OF_MONTH, day);
        from.set(Calendar.HOUR_OF_DAY, hour);
        Calendar to = (Calendar) from.clone();
        // Each event lasts thirty minutes: day 10, hour 9 gives 09:00 to 09:30 on the tenth.
        to.add(Calendar.MINUTE, 30);
        // The month row's id goes first, which is what getPlanByMasterId later counts by; its
        // status is copied in, and the activity and customer ids fill their slots.
        db.insertCallPlannerMioLevel(row.get(0), "0", row.get(1), stamp.format(from.getTime()), stamp.format(to.getTime()), "1",
                String.valueOf(activityId), customer, "visit", row.get(6), "", "0", stamp.format(new Date()), stamp.format(new Date()), "101");
    }

    void setStatus(String status, String reason) {
        ArrayList<String> r = monthRow();
        // Every column is written back as read except the status and reason, and the id is parsed
        // to a long for the update.
        db.updateCallPlannerMonthLevel(Long.parseLong(r.get(0)), r.get(1), r.get(2), r.get(3), r.get(4), r.get(5), status, reason, r.get(8), r.get(9), r.get(10), "101");
    }

    static String content(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(R.id.content)).getText().toString();
    }

    /**
     * Idling after the click lets the button's posted work finish before the caller asserts.
     */
    static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idleMainLooper();
    }

    /** The calendar's cell for a day of the shown month. */
    static ViewGroup dayCell(MainScreen activity, int day) {
        // Child 0 of the calendar is the grid; its first row is skipped, and in each cell child 0
        // holds the day number and child 1 the event marks.
        ViewGroup grid = (ViewGroup) activity.calendar.getChildAt(0);
        for (int r = 1; r < grid.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) grid.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                ViewGroup cell = (ViewGroup) row.getChildAt(c);
                if (((TextView) cell.getChildAt(0)).getText().toString().equals(String.valueOf(day))) {
                    return cell;
                }
            }
        }
        // Failing here names the missing day instead of leaving a null for the caller.
        throw new AssertionError("no cell for day " + day);
    }

    @Test
    public void opensTheMonthWithADraftStatus() {
        MainScreen activity = open();
        // The header shows the month as MMMM - yyyy, and a fresh month starts as Draft on a
        // #cc0000 background with a matching stored row.
        assertEquals(new SimpleDateFormat("MMMM - yyyy").format(month.getTime()), activity.monthYear.getText().toString());
        assertEquals("Draft", activity.planStatus.getText().toString());
        assertEquals(Color.parseColor("#cc0000"), ((ColorDrawable) activity.headerLinear.getBackground()).getColor());
        assertEquals("Draft", monthRow().get(6));
    }

    @Test
    public void missingStoragePermissionIsRequestedAndARefusalExplained() {
        // Only empid is stored, so the permission request made at setup is what is checked.
        prefs.edit().putString("empid", "101").commit();
        ActivityController<MainScreen> controller = Robolectric.buildActivity(MainScreen.class).setup();
        MainScreen activity = controller.get();
        String[] requested = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertTrue(java.util.Arrays.asList(requested).contains(Manifest.permission.READ_EXTERNAL_STORAGE));
        // Two denials for request code 20 must raise the dialog explaining the permission.
        activity.onRequestPermissionsResult(20, requested, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Should be Granted", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        // Clearing the dialog record lets the null below prove that a grant raises no dialog.
        ShadowAlertDialog.reset();
        // Granting at the app level too means any later permission check agrees with the result
        // passed in.
        shadowOf(app).grantPermissions(requested);
        activity.onRequestPermissionsResult(20, requested, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        idleMainLooper();
        // After the grant and an idle, the calendar holds one child, the grid that dayCell walks.
        assertEquals(1, controller.get().calendar.getChildCount());
    }

    @Test
    public void firstOpenFetchesThePreviousAndCurrentMonthsCustomers() {
        open();
        Calendar previous = (Calendar) month.clone();
        previous.add(Calendar.MONTH, -1);
        // Both the shown and the previous month get four customers from the server, and the shown
        // month three classes and three cities.
        assertEquals(4, db.getDoctors(key(month), "101").size());
        assertEquals(4, db.getDoctors(key(previous), "101").size());
        assertEquals(3, db.getDoctorClasses(key(month), "101").size());
        assertEquals(3, db.getCities(key(month), "101").size());
    }

    @Test
    public void withoutAConnectionNothingIsFetchedAndTheUserIsTold() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        MainScreen activity = open();
        // With no network the screen says so in a dialog, and the load button still stores no
        // customers afterwards.
        assertEquals("Internet Connection Required", content(ShadowAlertDialog.getLatestAlertDialog()));
        assertEquals(0, db.getDoctors(key(month), "101").size());
        activity.findViewById(R.id.fabload_data).performClick();
        assertEquals(0, db.getDoctors(key(month), "101").size());
    }

    @Test
    public void previousMonthAsksAndLoadsItsPlanNextMonthDoesNot() throws Exception {
        MainScreen activity = open();
        Calendar previous = (Calendar) month.clone();
        previous.add(Calendar.MONTH, -1);
        previous.set(Calendar.DAY_OF_MONTH, 3);
        previous.set(Calendar.HOUR_OF_DAY, 9);
        // The server expects activity times as MM/dd/yyyy hh:mm:ss aa, URL-encoded; the first line
        // carries the month's status and each later line one activity.
        String from = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa").format(previous.getTime());
        // The previous month is saved on the server as Approved with one activity on day 3 at
        // 09:00.
        serverSave("101", new SimpleDateFormat("MM-01-yyyy").format(previous.getTime()),
                "CPM_PlanStatus=Approved&CPM_Description=\nCPI_PlanDateTimeFrom=" + java.net.URLEncoder.encode(from, "UTF-8") + "&CPI_PlanDateTimeTo=" + java.net.URLEncoder.encode(from, "UTF-8") + "&fk_CPI_CPA_CallPlannerActivityID=8&fk_CPI_DOC_DoctorID=0&CPI_Description=x");

        activity.previous.performClick();
        assertEquals(new SimpleDateFormat("MMMM - yyyy").format(previous.getTime()), activity.monthYear.getText().toString());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Would you like to load planned data of selected month?", content(ask));
        // Accepting the offer loads that month's plan, so the header turns Approved.
        click(ask, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Approved", activity.planStatus.getText().toString());
        // The shared month is moved to day 1 at 00:00 of the previous month so monthRow finds the
        // row just loaded.
        month = previous;
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.set(Calendar.HOUR_OF_DAY, 0);
        assertEquals(1, db.getPlanByMasterId(monthRow().get(0), "101").size());

        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        // The first click returns to the current month and the second goes one past it; neither
        // brings a new dialog, and the shown status is Draft.
        activity.next.performClick();
        activity.next.performClick();
        assertSame(last, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Draft", activity.planStatus.getText().toString());
    }

    @Test
    public void calendarMarksPlannedDaysOpensADayAndListsItsEvents() {
        open();
        // Two events on day 10, activities 5 and 8, the first for customer 5001.
        addEvent(10, 9, 5, "5001");
        addEvent(10, 11, 8, "0");
        // A new activity is built so the calendar is drawn with the events just stored.
        MainScreen activity = Robolectric.buildActivity(MainScreen.class).setup().get();
        ViewGroup marks = (ViewGroup) dayCell(activity, 10).getChildAt(1);
        // Day 10 gets one mark per event, the first coloured #996600, while day 11 has none.
        assertEquals(2, marks.getChildCount());
        assertEquals(Color.parseColor("#996600"), ((ColorDrawable) marks.getChildAt(0).getBackground()).getColor());
        assertEquals(0, ((ViewGroup) dayCell(activity, 11).getChildAt(1)).getChildCount());

        // A long press lists the day's events, one child each, with the activity name and customer
        // 5001's name on the first.
        dayCell(activity, 10).performLongClick();
        AlertDialog events = ShadowAlertDialog.getLatestAlertDialog();
        LinearLayout container = (LinearLayout) events.findViewById(R.id.container);
        assertEquals(2, container.getChildCount());
        assertEquals("Calls Activity", ((TextView) ((ViewGroup) container.getChildAt(0)).getChildAt(0)).getText().toString());
        assertEquals("Ahmed Vet Clinic", ((TextView) ((ViewGroup) ((ViewGroup) ((ViewGroup) container.getChildAt(0)).getChildAt(1)).getChildAt(0)).getChildAt(1)).getText().toString());
        dayCell(activity, 11).performLongClick();
        // A day with no events answers with a toast instead of a dialog.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No Events Of 11"));

        dayCell(activity, 10).performClick();
        // A plain click opens DayView and stores the day under date as a stamp timestamp.
        assertEquals(DayView.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Calendar day = (Calendar) month.clone();
        day.set(Calendar.DAY_OF_MONTH, 10);
        assertEquals(stamp.format(day.getTime()), prefs.getString("date", null));
    }

    @Test
    public void loadDataFabFetchesTheMonthsLists() {
        MainScreen activity = open();
        // Deleting first shows that the load button fetches the lists again.
        db.deleteDoctors(key(month), "101");
        db.deleteCities(key(month), "101");
        activity.findViewById(R.id.fabload_data).performClick();
        idleMainLooper();
        assertEquals(4, db.getDoctors(key(month), "101").size());
        assertEquals(3, db.getCities(key(month), "101").size());
    }

    @Test
    public void aServerThatDoesNotAnswerChangesNothing() {
        MainScreen activity = open();
        addEvent(6, 9, 5, "5001");
        // With the server down both the load and the submit paths toast the error, and the status
        // stays Draft both stored and shown.
        server.stop();
        db.deleteDoctors(key(month), "101");
        activity.findViewById(R.id.fabload_data).performClick();
        idleMainLooper();
        assertEquals("Something Went Wrong !!!", ShadowToast.getTextOfLatestToast());
        // Resetting ensures the second toast comes from the submit.
        ShadowToast.reset();
        activity.findViewById(R.id.submit).performClick();
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Something Went Wrong !!!", ShadowToast.getTextOfLatestToast());
        assertEquals("Draft", monthRow().get(6));
        assertEquals("Draft", activity.planStatus.getText().toString());
    }

    @Test
    public void planStatusRefreshesTheStatusAndOverallDataReplacesThePlan() throws Exception {
        // The month's row is the first one stored, so its local id is 1.
        db.insertCallPlannerMonthLevel("0", stamp.format(month.getTime()), "", "1", "101", "Draft", "", "0", "", "", "101");
        MainScreen activity = open();
        addEvent(5, 9, 5, "5001");
        String from = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa").format(month.getTime());
        // The server holds this month as Submitted with two activities, 7 and 9, against one local
        // event with activity 5.
        serverSave("101", key(month), "CPM_PlanStatus=Submitted&CPM_Description=\nCPI_PlanDateTimeFrom=" + java.net.URLEncoder.encode(from, "UTF-8")
                + "&CPI_PlanDateTimeTo=" + java.net.URLEncoder.encode(from, "UTF-8") + "&fk_CPI_CPA_CallPlannerActivityID=7&fk_CPI_DOC_DoctorID=0&CPI_Description=x"
                + "\nCPI_PlanDateTimeFrom=" + java.net.URLEncoder.encode(from, "UTF-8") + "&CPI_PlanDateTimeTo=" + java.net.URLEncoder.encode(from, "UTF-8") + "&fk_CPI_CPA_CallPlannerActivityID=9&fk_CPI_DOC_DoctorID=0&CPI_Description=y");

        activity.findViewById(R.id.fab_status).performClick();
        // Choosing the positive answer refreshes only the status: the header shows Submitted,
        // column 4 reads 0, submit is disabled and the local event stays.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Submitted", activity.planStatus.getText().toString());
        assertEquals("0", monthRow().get(4));
        assertFalse(activity.findViewById(R.id.submit).isEnabled());
        assertEquals(1, db.getPlanByMasterId(monthRow().get(0), "101").size());

        activity.findViewById(R.id.fab_status).performClick();
        // The negative answer asks to replace the plan and warns that the current one may be lost.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(content(confirm).startsWith("Your current plan might be lost"));
        click(confirm, DialogInterface.BUTTON_POSITIVE);
        // After confirming, the two server activities replace the local one, and column 6 of the
        // first holds activity 7.
        ArrayList<ArrayList<String>> events = db.getPlanByMasterId(monthRow().get(0), "101");
        assertEquals(2, events.size());
        assertEquals("7", events.get(0).get(6));
    }

    @Test
    public void aBadRecordFromTheServerKeepsTheStoredPlanAndSaysSo() throws Exception {
        MainScreen activity = open();
        addEvent(5, 9, 5, "5001");
        setStatus("Submitted", "");
        String first = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa").format(month.getTime());
        // A server month record in JSON, with every date in the server's time format.
        String good = "{\"CPM_PlanMonth\":\"" + first + "\",\"CPM_CreateDateTime\":\"" + first + "\",\"CPM_UpdateDateTime\":\"" + first + "\","
                + "\"pk_CPM_CallPlannerMonthLevelID\":\"7\",\"CPM_Description\":\"\",\"CPM_IsEditable\":\"True\",\"CPM_PlanStatus\":\"Draft\",\"CPM_PlanStatusReason\":\"\",\"fk_CPM_EMP_AuthorityEmployeeID\":\"0\"}";
        // A month record with a date it can't read, then a good month whose activity has none.
        for (String[] answer : new String[][]{{good.replace(first, "December"), "[]", "Submitted"}, {good, "[{\"CPI_PlanDateTimeFrom\":\"soon\"}]", "Draft"}}) {
            // Port 0 lets the system pick a free port, which is read back for the URL.
            HttpServer fake = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
            // The reply wraps the URL-encoded month list and activity list in Data tags.
            byte[] body = ("<Data><PlanStatus>" + URLEncoder.encode("[" + answer[0] + "]", "UTF-8") + "</PlanStatus><PlanActivities>"
                    + URLEncoder.encode(answer[1], "UTF-8") + "</PlanActivities></Data>").getBytes("UTF-8");
            fake.createContext("/", exchange -> {
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            fake.start();
            // Pointing the shared URL at this fake server makes the next fetch read its reply.
            ExtraClass.url = "http://localhost:" + fake.getAddress().getPort() + "/";
            ShadowToast.reset();
            activity.findViewById(R.id.fab_status).performClick();
            // Each round takes the replace-plan path: negative answer, then confirm.
            click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
            click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
            fake.stop(0);
            // In both rounds the error is toasted and the single stored event survives; an
            // unreadable month date leaves the status at Submitted, but a good month with an
            // unreadable activity still sets it to Draft.
            assertEquals("Something Went Wrong !!!", ShadowToast.getTextOfLatestToast());
            assertEquals(answer[2], monthRow().get(6));
            assertEquals(1, db.getPlanByMasterId(monthRow().get(0), "101").size());
        }
    }

    @Test
    public void customerFrequencyListsMoreFewerAndExactVisits() {
        MainScreen activity = open();
        // Customer 5001 is planned on days 3, 4 and 5, and customer 5003 once on day 5.
        addEvent(3, 9, 5, "5001");
        addEvent(4, 9, 5, "5001");
        addEvent(5, 9, 5, "5001");
        addEvent(5, 11, 6, "5003");
        activity.findViewById(R.id.doctor_freq).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView greater = (ListView) dialog.findViewById(R.id.greaterListView);
        ListView lesser = (ListView) dialog.findViewById(R.id.lesserListView);
        ListView equal = (ListView) dialog.findViewById(R.id.equalsListView);
        // 5001's three visits put it alone in the greater list, 5003's single visit fills the
        // equal list, and the lesser list holds two entries.
        assertEquals(1, greater.getAdapter().getCount());
        assertEquals("Ahmed Vet Clinic", ((DrFreqModel) greater.getAdapter().getItem(0)).getDrName());
        assertEquals(3, ((DrFreqModel) greater.getAdapter().getItem(0)).getDrVisit());
        assertEquals(2, lesser.getAdapter().getCount());
        assertEquals(1, equal.getAdapter().getCount());
        assertEquals("Sunrise Poultry", ((DrFreqModel) equal.getAdapter().getItem(0)).getDrName());

        View more = dialog.findViewById(R.id.expandableLayout);
        View fewer = dialog.findViewById(R.id.expandableLayout2);
        // Opening the second section closes the first, so only one stays open.
        dialog.findViewById(R.id.expand1).performClick();
        assertEquals(View.VISIBLE, more.getVisibility());
        dialog.findViewById(R.id.expand2).performClick();
        assertEquals(View.GONE, more.getVisibility());
        assertEquals(View.VISIBLE, fewer.getVisibility());
    }

    @Test
    public void submitSendsADraftForApprovalAndTheServerHoldsIt() throws Exception {
        MainScreen activity = open();
        addEvent(7, 10, 5, "5002");
        activity.findViewById(R.id.submit).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming a draft sends it: the status turns Submitted locally, and the server then
        // holds the status and customer 5002.
        assertEquals("Would you like to submit your plan for approval?", content(confirm));
        click(confirm, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Submitted", activity.planStatus.getText().toString());
        assertEquals("Submitted", monthRow().get(6));
        String held = serverGet("getPlanOverallData/101/" + key(month));
        assertTrue(held, held.contains("\"CPM_PlanStatus\":\"Submitted\""));
        assertTrue(held, held.contains("\"fk_CPI_DOC_DoctorID\":\"5002\""));

        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        // A second press brings no new dialog.
        activity.findViewById(R.id.submit).performClick();
        assertSame(last, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void rejectedPlanIsResubmittedAndShownInAmber() throws Exception {
        MainScreen activity = open();
        addEvent(7, 10, 5, "5002");
        // A rejected plan is sent again as Resubmitted, shown on #ffcc00, and the server's month
        // data records it.
        setStatus("Rejected", "Too few calls");
        activity.findViewById(R.id.submit).performClick();
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Resubmitted", activity.planStatus.getText().toString());
        assertEquals(Color.parseColor("#ffcc00"), ((ColorDrawable) activity.headerLinear.getBackground()).getColor());
        assertTrue(serverGet("getPlanMonthData/101/" + key(month)).contains("\"CPM_PlanStatus\":\"Resubmitted\""));
    }

    @Test
    public void submitOrDraftWithNoEventsSendsNothing() throws Exception {
        MainScreen activity = open();
        activity.findViewById(R.id.submit).performClick();
        // With no events both submit and save as draft stop at a dialog, and the server's month
        // list stays empty.
        assertEquals("No events found for approval !!!", content(ShadowAlertDialog.getLatestAlertDialog()));
        activity.findViewById(R.id.submitasDraft).performClick();
        assertEquals("No events found for approval !!!", content(ShadowAlertDialog.getLatestAlertDialog()));
        assertEquals("<Data><PlanStatus>[]</PlanStatus></Data>", serverGet("getPlanMonthData/101/" + key(month)));
    }

    @Test
    public void saveAsDraftSendsThePlanKeepingItsStatus() throws Exception {
        MainScreen activity = open();
        addEvent(8, 14, 8, "0");
        activity.findViewById(R.id.submitasDraft).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Would you like to save your current plan?", content(confirm));
        // Saving keeps the status at Draft but still sends the plan, including activity 8.
        click(confirm, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Draft", activity.planStatus.getText().toString());
        String held = serverGet("getPlanOverallData/101/" + key(month));
        assertTrue(held, held.contains("\"CPM_PlanStatus\":\"Draft\""));
        assertTrue(held, held.contains("\"fk_CPI_CPA_CallPlannerActivityID\":\"8\""));
    }

    @Test
    public void statusColoursFollowTheStatus() {
        MainScreen activity = open();
        // Draft and Rejected map to #cc0000, Submitted and Resubmitted to #ffcc00, and Approved to
        // #008000.
        assertEquals(Color.parseColor("#cc0000"), activity.getColorByStatus("Draft"));
        assertEquals(Color.parseColor("#cc0000"), activity.getColorByStatus("Rejected"));
        assertEquals(Color.parseColor("#ffcc00"), activity.getColorByStatus("Submitted"));
        assertEquals(Color.parseColor("#ffcc00"), activity.getColorByStatus("Resubmitted"));
        assertEquals(Color.parseColor("#008000"), activity.getColorByStatus("Approved"));
    }

    @Test
    public void statusTapShowsTheReasonAndTheMenuLogsOutOrShowsAbout() {
        open();
        setStatus("Rejected", "Too few calls");
        // A new activity is built so its header reads the Rejected row set above.
        MainScreen activity = Robolectric.buildActivity(MainScreen.class).setup().get();
        // Tapping the status shows the stored reason under the title Reason.
        activity.planStatus.performClick();
        AlertDialog reason = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Reason", shadowOf(reason).getTitle());
        assertEquals("Too few calls", shadowOf(reason).getMessage());

        shadowOf(activity).clickMenuItem(R.id.about);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("App Version: 1.0", ((TextView) about.findViewById(R.id.appversion)).getText().toString());

        shadowOf(activity).clickMenuItem(R.id.logout);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The logout confirmation must be a new dialog, not the About dialog still recorded.
        assertNotSame(about, confirm);
        click(confirm, DialogInterface.BUTTON_POSITIVE);
        // Confirming logout removes empid and returns to the login screen.
        assertFalse(prefs.contains("empid"));
        assertEquals(login.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
