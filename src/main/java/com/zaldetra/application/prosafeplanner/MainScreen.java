/*
 * Shows one employee's monthly visit plan as a calendar and lets the user load, save and submit
 * it. onCreate first needs both storage permissions. It then fetches last month's and this month's
 * data through LoadOverAllData and LoadPlanData when the local database has none for them, and
 * builds the calendar. Every handler reads and moves the shared calenderInstance, which holds the
 * month on screen. SetHeaderStatus reads that month's status row, or creates one, to colour the
 * header and enable the submit buttons. Day clicks hand a date to DayView through the "date"
 * preference key, and long presses list that day's events in a dialog.
 */
package com.zaldetra.application.prosafeplanner;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.vdesmet.lib.calendar.CalendarView;
import com.vdesmet.lib.calendar.OnDayClickListener;
import com.vdesmet.lib.calendar.OnLongDayClickListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MainScreen extends AppCompatActivity implements OnDayClickListener, OnLongDayClickListener {

    /**
     * Request code used both for the storage permission request and for the app-settings screen
     * opened by AlertBox, and matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSIONS = 20;
    /**
     * Holds the keys this screen reads: "username", "empid" (filters every database query),
     * "currentDate" and the one-shot "date". The logout action wipes them all.
     */
    SharedPreferences sharedPreferences ;
    TextView previous,monthYear,next,planStatus;
    /**
     * Used as the day of month whenever the calendar is reset to a month's first day, and also as
     * the number of months the next button moves forward, so changing it changes both.
     */
    int current =1 ;
    LinearLayout headerLinear;
    /**
     * Container whose only child is the inflated calendar layout; the month buttons empty it and
     * add a fresh one on each move.
     */
    public LinearLayout calendar;
Toolbar toolbar ;
    /**
     * The month being shown, shared by every click handler and dialog. SetHeaderStatus rewrites it
     * in place to day 1 at midnight, so after any header refresh it is the exact month key used by
     * the submit buttons.
     */
    Calendar calenderInstance ;
    private FloatingActionButton submit,submitasDraft,fabLoadData,fabStatus,fabDrFreq;
    /**
     * Supplies day cells to the CalendarView. A new instance is made for each month shown, so no
     * day data carries over between months.
     */
    CustomDayAdapter adapter ;
FloatingActionMenu floatingActionMenu,floatingActionMenu2;
/**
 * Parallel to activityIds: position i in one matches position i in the other, so id 7 at index 3
 * maps to "Leave". Id -1 maps to "Select Activity", which no event section in onLongDayClick
 * collects.
 */
String []activityNames = new String[] {"Select Activity","Call", "Marketing Activity", "Leave", "Meeting","Public Holiday" };
    List<String> activityList = Arrays.asList(activityNames);
    Integer []activityIds = new Integer[] {-1,5,6,7,8,9 };
    List<Integer> actIds = Arrays.asList(activityIds);

    /**
     * Plan status names, matched through valueOf against the status column of the month row. A
     * stored status spelled any other way makes valueOf throw IllegalArgumentException in the
     * submit handlers and in getColorByStatus.
     */
    public enum Command {
        Draft,
        Rejected,
        Resubmitted,
        Submitted,
        Approved;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Builds the whole screen. When the permission request is made it returns early, so no
        // listeners or calendar exist until the activity is recreated.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainscreen);
// Stays false; it is passed to the start-up loaders in the argument slot that RetrieveMonthData
// fills with true.
Boolean isUpdated = false ;
        sharedPreferences = getSharedPreferences("IciAnimalHealthPlanner", MODE_PRIVATE);
previous = findViewById(R.id.previous);
monthYear = findViewById(R.id.monthYear);
next=findViewById(R.id.next);
planStatus=findViewById(R.id.planStatus);
submit=findViewById(R.id.submit);
submitasDraft=findViewById(R.id.submitasDraft);
calendar =findViewById(R.id.calendar);
headerLinear=findViewById(R.id.header);
        toolbar =findViewById(R.id.toolbar);
        floatingActionMenu=findViewById(R.id.menu);
        floatingActionMenu2=findViewById(R.id.menu2);
        fabLoadData=findViewById(R.id.fabload_data);
        fabStatus=findViewById(R.id.fab_status);
        fabDrFreq=findViewById(R.id.doctor_freq);
        TextView username =findViewById(R.id.username);
        // Shows the stored user name, or an empty string before any login has stored one.
        username.setText(sharedPreferences.getString("username",""));
        setSupportActionBar(toolbar);

        // The request is made only when neither storage permission is granted; if at least one is
        // granted, start-up goes straight to the sync below.
        if (ActivityCompat.checkSelfPermission(MainScreen.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(MainScreen.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MainScreen.this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            }, REQUEST_PERMISSIONS);
            // Stops here so nothing else is set up; onRequestPermissionsResult either recreates
            // the activity or sends the user to settings.
            return;
        }
        else {
            //Connection detection
            ConnectionDetector connectionDetector = new ConnectionDetector(MainScreen.this);
            if (connectionDetector.isConnectingToInternet()) {
                // Going to day 1 before stepping back a month makes the key always the first of a
                // month: day 15 of month M becomes day 1 of M, then day 1 of M-1, formatted as
                // MM-dd-yyyy.
                calenderInstance = Calendar.getInstance();
                calenderInstance.set(Calendar.DATE, current);
                SimpleDateFormat dates = new SimpleDateFormat("MM-dd-yyyy");
                calenderInstance.add(Calendar.MONTH, -1);
                /**
                 * Data Sync
                 */
                //1. Previous month data, loaded when no doctors are stored locally
                database db = new database(MainScreen.this);
                db.open();
                // An empty result means no customers are stored for last month and this employee,
                // which is taken as "not yet synced".
                ArrayList<ArrayList<String>> arrlist = db.getDoctors(dates.format(calenderInstance.getTime()),sharedPreferences.getString("empid",null));
                db.close();
                if (arrlist.size() == 0) {
                    // Both loaders run asynchronously on the decor view, so they may still be
                    // running when the calendar below is built.
                    LoadOverAllData loadOverAllData = new LoadOverAllData(calenderInstance, MainScreen.this, dates.format(calenderInstance.getTime()), true, getWindow().getDecorView(),isUpdated,false);
                    loadOverAllData.execute();
                    //2. Previous month plan data
                    LoadPlanData loadPlanData = new LoadPlanData(MainScreen.this, dates.format(calenderInstance.getTime()), getWindow().getDecorView(),isUpdated);
                    loadPlanData.execute();
                }
                // Steps forward to day 1 of the current month, the same month the sync started
                // from.
                calenderInstance.add(Calendar.MONTH, 1);
                //3. Current month plan data
                db.open();
                ArrayList<ArrayList<String>> arrlist1 = db.getDoctors(dates.format(calenderInstance.getTime()),sharedPreferences.getString("empid",null));
                db.close();
                // Only plan data is fetched for the current month; overall data is fetched only
                // for the previous month here.
                if (arrlist1.size() == 0) {
                    LoadPlanData loadPlanData1 = new LoadPlanData(MainScreen.this, dates.format(calenderInstance.getTime()), getWindow().getDecorView(),isUpdated);
                    loadPlanData1.execute();
                }

            } else {
                // Without a connection nothing is synced, but onCreate still goes on to build the
                // calendar from local data.
                showDialog("Internet Connection Required");
            }
        }
// Reloads plan data for the month on screen, using the clicked button as the view passed to the
// loader and false in the slot that RetrieveMonthData sets to true.
fabLoadData.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {
        //Connection detection
        ConnectionDetector connectionDetector=new ConnectionDetector(MainScreen.this);
        if(connectionDetector.isConnectingToInternet()) {
            SimpleDateFormat date = new SimpleDateFormat("MM-dd-yyyy");
            String date1 = date.format(calenderInstance.getTime());
            LoadPlanData loadPlanData = new LoadPlanData(MainScreen.this, date1, view,false);
            loadPlanData.execute();
        }else{
            showDialog("Internet Connection Required");
        }

    }
});
// Offers two loads for the month on screen: "Plan Status", and "OverAll Data", which asks for a
// second confirmation first.
fabStatus.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        //Connection detection
        ConnectionDetector connectionDetector=new ConnectionDetector(MainScreen.this);
        if(connectionDetector.isConnectingToInternet()) {
            LayoutInflater factory = LayoutInflater.from(MainScreen.this);
            final View view1 = factory.inflate(R.layout.dialog, null);
            AlertDialog.Builder dialog = new AlertDialog.Builder(
                    MainScreen.this);
            dialog.setTitle("Alert");
            dialog.setView(view1);
            TextView content = view1.findViewById(R.id.content);
            content.setText("Would you like to load planned data of selected month?");
            dialog.setPositiveButton("Plan Status",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            SimpleDateFormat date = new SimpleDateFormat("MM-dd-yyyy");
                            // The loader gets the shown month as MM-dd-yyyy, while the comparison
                            // below uses the Date fields of the same calendar.
                            String date1 = date.format(calenderInstance.getTime());
                            // The stored current date is parsed as yyyy-MM-dd. If it is missing or
                            // cannot be parsed, the catch below skips the load and says so.
                            String currentDate = sharedPreferences.getString("currentDate", "");
                            try {
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                Date c1 = calenderInstance.getTime();
                                Date c2 = simpleDateFormat.parse(currentDate);
                                // editFlag is true only when the shown month and year both equal
                                // those of currentDate. Shown month M with currentDate in M gives
                                // true; M-1 or the same month in another year gives false.
                                boolean editFlag = false;
                                if (c1.getMonth() == c2.getMonth()) {
                                    if (c1.getYear() == c2.getYear()) {
                                        editFlag = true;
                                    } else {
                                        editFlag = false;
                                    }
                                }
                                // Unlike the overall-data path below, this passes false in the
                                // fourth argument and the clicked view as the view.
                                LoadOverAllData loadOverAllData = new LoadOverAllData(calenderInstance, MainScreen.this, date1, false, v,true,editFlag);
                                loadOverAllData.execute();
                            } catch (Exception e) {
                                Toast.makeText(MainScreen.this, "Something Went Wrong !!!", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });

            dialog.setNegativeButton("OverAll Data",
                    new DialogInterface.OnClickListener() {
                        // A second confirmation is asked for here because, as its text warns,
                        // loading overall data may replace a plan that has not been saved.
                        public void onClick(final DialogInterface dialogInterface, int id) {
                            LayoutInflater factory = LayoutInflater.from(MainScreen.this);
                            final View view2 = factory.inflate(R.layout.dialog, null);
                            AlertDialog.Builder dialog = new AlertDialog.Builder(
                                    MainScreen.this);
                            dialog.setTitle("Alert");
                            dialog.setView(view2);
                            TextView content = view2.findViewById(R.id.content);
                            content.setText("Your current plan might be lost if it hasn't been saved, would you still like to load data?");
                            dialog.setPositiveButton("Yes",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            SimpleDateFormat date = new SimpleDateFormat("MM-dd-yyyy");
                                            String date1 = date.format(calenderInstance.getTime());
                                            String currentDate = sharedPreferences.getString("currentDate", "");
                                            try {
                                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                                Date c1 = calenderInstance.getTime();
                                                Date c2 = simpleDateFormat.parse(currentDate);
                                                boolean editFlag = false;
                                                if (c1.getMonth() == c2.getMonth()) {
                                                    if (c1.getYear() == c2.getYear()) {
                                                        editFlag = true;
                                                    } else {
                                                        editFlag = false;
                                                    }
                                                }
                                                // Same editFlag rule as the Plan Status choice, but
                                                // this passes true in the fourth argument. If
                                                // currentDate fails to parse, nothing is loaded and
                                                // no message is shown, yet the dialog is still
                                                // dismissed.
                                                LoadOverAllData loadOverAllData = new LoadOverAllData(calenderInstance, MainScreen.this, date1, true, v, true, editFlag);
                                                loadOverAllData.execute();
                                            } catch (Exception e) {

                                            }

                                            dialog.dismiss();
                                        }
                                    });

                            dialog.setNegativeButton("No",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    });
                            AlertDialog alert = dialog.create();
                            // The confirmation can only be closed by its buttons, not by a touch
                            // outside it.
                            alert.setCanceledOnTouchOutside(false);
                            alert.show();
                        }
                    });

            AlertDialog alert = dialog.create();
            alert.setCanceledOnTouchOutside(false);
            alert.show();
        }else{
            showDialog("Internet Connection Required");
        }
    }
});
fabDrFreq.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        // Shows how often each customer is planned against how often they are called in the shown
        // month.
        CustomDrFrqDialog();
    }
});
// Replaces the calendar used by the sync above with the present moment; the stored-date checks
// further down then choose which month is shown.
calenderInstance = Calendar.getInstance();
        adapter = new CustomDayAdapter(this);
        // Rebuilds the calendar view for the previous month. The move happens after the new view
        // is inflated but before the adapter is set, because RetrieveMonthData sets the adapter
        // and header from the moved calendar.
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
calendar.removeAllViews();
                LayoutInflater factory = LayoutInflater.from(MainScreen.this);
                final View view1 = factory.inflate(R.layout.other, null);
                calendar.addView(view1);
                CalendarView myView = view1.findViewById(R.id.single_calendar);
                // Steps back one month, then forces day 1. The first step is taken from whatever
                // day is held, and the second makes the result the month key.
                calenderInstance.add(Calendar.MONTH,-1);
                calenderInstance.set(Calendar.DATE,current);
                myView.setFirstValidDay(calenderInstance);
                myView.setOnDayClickListener(MainScreen.this);
                myView.setLongOnDayClickListener(MainScreen.this);
                RetrieveMonthData(calenderInstance,myView);

            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendar.removeAllViews();
                LayoutInflater factory = LayoutInflater.from(MainScreen.this);
                final View view1 = factory.inflate(R.layout.other, null);
                calendar.addView(view1);
                CalendarView myView = view1.findViewById(R.id.single_calendar);
                // Moves forward by current months, which is one, then forces day 1.
                calenderInstance.add(Calendar.MONTH,current);
                calenderInstance.set(Calendar.DATE,current);
                myView.setFirstValidDay(calenderInstance);
                myView.setOnDayClickListener(MainScreen.this);
                myView.setLongOnDayClickListener(MainScreen.this);
                RetrieveMonthData(calenderInstance,myView);
            }
        });
        // First calendar view. It gets its adapter directly here rather than through
        // RetrieveMonthData, so opening the screen never shows the load prompt.
        LayoutInflater factory = LayoutInflater.from(this);
        final View view = factory.inflate(R.layout.other, null);
        calendar.addView(view);
        CalendarView myView = view.findViewById(R.id.single_calendar );
        // "date" is written by onDayClick just before DayView opens. It is read here to come back
        // to the month that was being viewed, then removed so later starts fall back to
        // currentDate.
        if(sharedPreferences.contains("date")){
            try {
                String storedDate = sharedPreferences.getString("date", "");
                
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss.SSS");
                // Must match the format onDayClick writes. If parsing fails, the key is not
                // removed and the calendar stays at the present moment.
                Date date = simpleDateFormat.parse(storedDate);
                calenderInstance.setTime(date);
                calenderInstance.set(Calendar.DATE,current);
                sharedPreferences.edit().remove("date").commit();
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }else if(sharedPreferences.contains("currentDate")){
           try {
               String currentDate = sharedPreferences.getString("currentDate", "");
               // The stored value may be wrapped in double quotes, so a value like
               // "\"yyyy-MM-dd\"" is stripped to yyyy-MM-dd before parsing. That month is shown
               // from day 1.
               currentDate = currentDate.replace("\"", "");
               SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                       "yyyy-MM-dd");
               Date date = simpleDateFormat.parse(currentDate);
               calenderInstance.setTime(date);
               calenderInstance.set(Calendar.DATE, current);
           }catch(ParseException e) {
        e.printStackTrace();
    }
        }else{
            // With neither key present, the current month is shown from day 1.
            calenderInstance.set(Calendar.DATE,current);
        }
        // The first valid day is day 1 of the chosen month.
        myView.setFirstValidDay(calenderInstance);
        myView.setOnDayClickListener(this);
        myView.setLongOnDayClickListener(this);
        myView.setDayAdapter(adapter);
        // Also normalises calenderInstance to day 1 at midnight and, if the month has no status
        // row yet, inserts a Draft row.
        SetHeaderStatus(calenderInstance);
submit.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {
        // Works on a clone so that building the month key does not move the shared calendar. Day 1
        // at 00:00:00.000 gives the same string SetHeaderStatus uses when it reads or creates the
        // month row.
        Calendar newCal = (Calendar) calenderInstance.clone();
        newCal.set(Calendar.DATE, 1);
        newCal.set(Calendar.HOUR_OF_DAY, 0);
        newCal.set(Calendar.MINUTE, 0);
        newCal.set(Calendar.SECOND, 0);
        newCal.set(Calendar.MILLISECOND, 0);
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss.SSS");
        String firstDayOfMonth2 = simpleDateFormat1.format(newCal.getTime());
        database db = new database(MainScreen.this);
        db.open();
        ArrayList<ArrayList<String>> arrlist = db.getPlanStatusByDate(firstDayOfMonth2,sharedPreferences.getString("empid",null));
        db.close();
        // If the month has no status row, the click does nothing. SetHeaderStatus normally creates
        // one, so this arises only if that insert did not happen.
        if(arrlist.size()!=0){
// Column 6 of the month row is the plan status text; valueOf below throws if it is not one of the
// Command names.
String status = arrlist.get(0).get(6);
            String submitStatus;
            Command command = Command.valueOf(status);
            boolean flag = false;
            // Only Draft and Rejected plans can be submitted. For Submitted, Resubmitted or
            // Approved the click does nothing and shows no message.
            switch(command){
                case Draft:
                    flag = true;
                    break;
                case Rejected:
                    flag = true;
                    break;
                default:
                    flag = false;
                    break;
            }
            if(flag){
                // Draft plans are sent with "Submitted" and Rejected plans with "Resubmitted".
                // This is the status handed to SyncData.
                if(status.equals("Draft")){
                    submitStatus = "Submitted";
                }else{
                    submitStatus = "Resubmitted";
                }
                db.open();
                // Column 0 of the month row is the master id that links it to its event rows. With
                // no events there is nothing to send for approval.
                ArrayList<ArrayList<String>> arrlist1 = db.getPlanByMasterId(arrlist.get(0).get(0),sharedPreferences.getString("empid",null));
                db.close();
if(arrlist1.size()==0){
    LayoutInflater factory = LayoutInflater.from(MainScreen.this);
    final View view1 = factory.inflate(R.layout.dialog, null);
    AlertDialog.Builder dialog = new AlertDialog.Builder(
            MainScreen.this);
    dialog.setTitle("Alert");
    dialog.setView(view1);
    TextView content = view1.findViewById(R.id.content);
    content.setText("No events found for approval !!!");
    dialog.setPositiveButton("Ok",
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,
                                    int id) {
                }
            });

    AlertDialog alert = dialog.create();
    alert.setCanceledOnTouchOutside(false);
    alert.show();
}else{
    LayoutInflater factory = LayoutInflater.from(MainScreen.this);
    final View view1 = factory.inflate(R.layout.dialog, null);
    AlertDialog.Builder dialog = new AlertDialog.Builder(
            MainScreen.this);
    dialog.setTitle("Alert");
    dialog.setView(view1);
    TextView content = view1.findViewById(R.id.content);
    content.setText("Would you like to submit your plan for approval?");
    dialog.setPositiveButton("Yes",
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,
                                    int id) {
                    //Connection detection
                    ConnectionDetector connectionDetector = new ConnectionDetector(MainScreen.this);
                    if (connectionDetector.isConnectingToInternet()) {
                        // firstDayOfMonth2 and submitStatus are read inside the listener, which
                        // Java allows because both are effectively final. The last argument is
                        // false here and true in the save-as-draft path.
                        SyncData syncData = new SyncData(firstDayOfMonth2, MainScreen.this, calenderInstance, submitStatus, false);
                        syncData.execute();

                    }else {
                        showDialog("Internet Connection Required");
                    }
                }
            });

    dialog.setNegativeButton("No",
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,
                                    int id) {
                }
            });

    AlertDialog alert = dialog.create();
    alert.setCanceledOnTouchOutside(false);
    alert.show();
}
            }
        }
    }
});
// Same checks as submit, but the plan is sent with its current status unchanged.
submitasDraft.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {
        Calendar newCal = (Calendar) calenderInstance.clone();
        newCal.set(Calendar.DATE, 1);
        newCal.set(Calendar.HOUR_OF_DAY, 0);
        newCal.set(Calendar.MINUTE, 0);
        newCal.set(Calendar.SECOND, 0);
        newCal.set(Calendar.MILLISECOND, 0);
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss.SSS");
        String firstDayOfMonth2 = simpleDateFormat1.format(newCal.getTime());
        database db = new database(MainScreen.this);
        db.open();
        ArrayList<ArrayList<String>> arrlist = db.getPlanStatusByDate(firstDayOfMonth2,sharedPreferences.getString("empid",null));
        db.close();
        if(arrlist.size()!=0){
            String status = arrlist.get(0).get(6);
            // Same status rule as submit: only Draft or Rejected plans may be saved, and any other
            // status ends the click silently.
            Command command = Command.valueOf(status);
            boolean flag = false;
            switch(command){
                case Draft:
                    flag = true;
                    break;
                case Rejected:
                    flag = true;
                    break;
                default:
                    flag = false;
                    break;
            }
            if(flag){
                db.open();
                ArrayList<ArrayList<String>> arrlist1 = db.getPlanByMasterId(arrlist.get(0).get(0),sharedPreferences.getString("empid",null));
                db.close();
                if(arrlist1.size()==0){
                    LayoutInflater factory = LayoutInflater.from(MainScreen.this);
                    final View view1 = factory.inflate(R.layout.dialog, null);
                    AlertDialog.Builder dialog = new AlertDialog.Builder(
                            MainScreen.this);
                    dialog.setTitle("Alert");
                    dialog.setView(view1);
                    TextView content = view1.findViewById(R.id.content);
                    content.setText("No events found for approval !!!");
                    dialog.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                }
                            });

                    AlertDialog alert = dialog.create();
                    alert.setCanceledOnTouchOutside(false);
                    alert.show();
                }else{
                    LayoutInflater factory = LayoutInflater.from(MainScreen.this);
                    final View view1 = factory.inflate(R.layout.dialog, null);
                    AlertDialog.Builder dialog = new AlertDialog.Builder(
                            MainScreen.this);
                    dialog.setTitle("Alert");
                    dialog.setView(view1);
                    TextView content = view1.findViewById(R.id.content);
                    content.setText("Would you like to save your current plan?");
                    dialog.setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    //Connection detection
                                    ConnectionDetector connectionDetector = new ConnectionDetector(MainScreen.this);
                                    if (connectionDetector.isConnectingToInternet()) {
                                        // Passes the existing status, so a Rejected plan stays
                                        // Rejected and a Draft stays Draft when saved. The true
                                        // flag separates this save from a submission.
                                        SyncData syncData = new SyncData(firstDayOfMonth2, MainScreen.this, calenderInstance, status, true);
                                        syncData.execute();

                                    }else {
                                        showDialog("Internet Connection Required");
                                    }
                                }
                            });

                    dialog.setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                }
                            });

                    AlertDialog alert = dialog.create();
                    alert.setCanceledOnTouchOutside(false);
                    alert.show();
                }

            }
        }
    }
});

    }

    @Override
    public void onDayClick(long dateMilis) {

        // The tapped day is written in the format onCreate parses when this screen is rebuilt.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        String formattedDate = simpleDateFormat.format(new Date(dateMilis));
        sharedPreferences.edit().putString("date",formattedDate).commit();
        Intent i = new Intent(MainScreen.this,DayView.class);
        startActivity(i);
        // Finishing means returning from DayView creates a new MainScreen. Its onCreate finds the
        // "date" key and reopens the same month.
        finish();

    }

    @Override
    public boolean onLongDayClick(final long millis, View v) {
        SimpleDateFormat dates = new SimpleDateFormat("MM-dd-yyyy");
        // The customer lookup key comes from the shown month (MM-dd-yyyy), not from the pressed
        // day, so customer names are matched against the month's customer list.
        String formattedDate = dates.format(calenderInstance.getTime());
        ArrayList<ArrayList<String>> callArrlist =  new ArrayList<>();
        ArrayList<ArrayList<String>> marktactArrlist =  new ArrayList<>();
        ArrayList<ArrayList<String>> leaveArrlist =  new ArrayList<>();
        ArrayList<ArrayList<String>> meetingArrlist =  new ArrayList<>();
        ArrayList<ArrayList<String>> holidayArrlist =  new ArrayList<>();

        Calendar newCal = Calendar.getInstance();
        newCal.setTimeInMillis(millis);

        // The day range runs from 00:00:00.000 to 23:59:59 of the pressed day. Both ends are
        // formatted as yyyy-MM-dd HH:mm:ss.SSS for the range query.
        Calendar startOfDayCal = (Calendar) newCal.clone();
        startOfDayCal.set(Calendar.HOUR_OF_DAY, 0);
        startOfDayCal.set(Calendar.MINUTE, 0);
        startOfDayCal.set(Calendar.SECOND, 0);
        startOfDayCal.set(Calendar.MILLISECOND, 0);

        Calendar endOfDayCal = (Calendar) newCal.clone();
        endOfDayCal.set(Calendar.HOUR_OF_DAY, 23);
        endOfDayCal.set(Calendar.MINUTE, 59);
        endOfDayCal.set(Calendar.SECOND, 59);
        ArrayList<ArrayList<String>> events_array = getCallDetailsByStartandEndTime(startOfDayCal,endOfDayCal);

// Sorts each event into one section by its activity id in column 6. For example, id 5 finds index
// 1 and the name "Call". An id missing from activityIds gives indexOf -1, and get(-1) throws
// IndexOutOfBoundsException.
for(int count = 0 ;count<events_array.size();count++){
    ArrayList<String> arrlist_value = events_array.get(count);
    int activityId = Integer.valueOf(arrlist_value.get(6));
    String activityName = activityList.get(actIds.indexOf(activityId));
    if(activityName.equals("Call")){
        callArrlist.add(arrlist_value);
    }
    if(activityName.equals("Marketing Activity")){
        marktactArrlist.add(arrlist_value);
    }
    if(activityName.equals("Leave")){
        leaveArrlist.add(arrlist_value);
    }
    if(activityName.equals("Meeting")){
        meetingArrlist.add(arrlist_value);
    }
    if(activityName.equals("Public Holiday")){
        holidayArrlist.add(arrlist_value);
    }

}
        SimpleDateFormat s = new SimpleDateFormat("dd - MMMM - yyyy");
        String format = s.format(new Date(millis));
        // The dialog opens whenever any event was found, even if every event had id -1 and so
        // every section is empty.
        if(events_array.size()!=0){
            LayoutInflater factory = LayoutInflater.from(v.getContext());
            final View view = factory.inflate(R.layout.events_layout, null);
            AlertDialog.Builder dialog = new AlertDialog.Builder(v.getContext());
            dialog.setTitle("Events Of "+format);
            dialog.setView(view);

            LinearLayout linearLayout = view.findViewById(R.id.container);
            linearLayout.removeAllViews();
            // Sections are added in this order: calls, marketing, meetings, leave, holidays.
            // setContentOnDialog skips empty lists, so only sections with events appear.
            setContentOnDialog(linearLayout,callArrlist,"Calls Activity","#ffffff",R.drawable.callsbkground,formattedDate);
            setContentOnDialog(linearLayout,marktactArrlist,"Marketing Activity","#7E7E7E",R.drawable.marktactbkground,formattedDate);
            setContentOnDialog(linearLayout,meetingArrlist,"Meetings Activity","#ffffff",R.drawable.meetingbkground,formattedDate);
            setContentOnDialog(linearLayout,leaveArrlist,"Leave","#7E7E7E",R.drawable.leavebkground,formattedDate);
            setContentOnDialog(linearLayout,holidayArrlist,"Public Holiday","#ffffff",R.drawable.publicbkground,formattedDate);
            // Converts dp to pixels with rounding. At density 2.0, 10 dp gives (int)(20 + 0.5) =
            // 20 px. The three loop levels match what setContentOnDialog builds: section box,
            // event block and key/value row, padded 10, 5 and 2 dp.
            final float scale = getResources().getDisplayMetrics().density;
            for (int i1 = 0; i1 <linearLayout.getChildCount(); i1++) {
                View view1 = linearLayout.getChildAt(i1);
                if ((view1 instanceof LinearLayout)) {
                    LinearLayout linearLayout1 = (LinearLayout)view1;
                    int m = (int) ((10*scale) + 0.5f);
                    linearLayout1.setPadding(m,m,m,m);
                    for(int j = 0 ;j < linearLayout1.getChildCount(); j++){
                        View view2 = linearLayout1.getChildAt(j);
                        if ((view2 instanceof LinearLayout)){
                            LinearLayout linearLayout2 = (LinearLayout)view2;
                            int l = (int) ((5*scale) + 0.5f);
                            linearLayout2.setPadding(l,l,l,l);
                            for(int k = 0 ;k < linearLayout2.getChildCount(); k++) {
                                View view3 = linearLayout2.getChildAt(k);
                                if ((view3 instanceof LinearLayout)) {
                                    LinearLayout linearLayout3 = (LinearLayout) view3;
                                    int n = (int) ((2*scale) + 0.5f);
                                    linearLayout3.setPadding(n, n, n, n);
                                }
                            }
                        }
                    }
                }
            }

            dialog.setPositiveButton("OK", null);
            AlertDialog alert = dialog.create();
           alert.show();
        }else{
            Toast.makeText(MainScreen.this, "No Events Of "+format, Toast.LENGTH_SHORT).show();
        }
        // Returns true in both branches, whether the dialog or the "no events" toast was shown.
        return true;
    }

    @Override
    public void onBackPressed(){
        // Back closes this activity directly.
        finish();
    }
    /**
     * Shows the month label, then reads the month's status row and applies it to the header,
     * toolbar, status label and submit buttons. The passed calendar is changed in place to day 1
     * at midnight, so callers that pass calenderInstance have the shared calendar normalised.
     */
    public void SetHeaderStatus( Calendar calendar){
        String monthStatus = "";
        SimpleDateFormat sdf1 = new SimpleDateFormat("MMMM - yyyy");
        // The label is formatted before normalising; this does not change the result, because only
        // the day and time are reset below.
        String month = sdf1.format(calendar.getTime());
        monthYear.setText(month);
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss.SSS");
        String firstDayOfMonth = simpleDateFormat.format(calendar.getTime());
        database db = new database(MainScreen.this);
        db.open();
        final ArrayList<ArrayList<String>> data = db.getPlanStatusByDate(firstDayOfMonth,sharedPreferences.getString("empid",null));
        db.close();
        if(data.size()!=0){
            // Column 6 holds the status and column 7 the reason shown when the status label is
            // tapped.
            planStatus.setText(data.get(0).get(6));
            planStatus.setBackgroundColor(getColorByStatus(data.get(0).get(6)));
            planStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                 showDialogForReason(data.get(0).get(7));
                }
            });
            headerLinear.setBackgroundColor(getColorByStatus(data.get(0).get(6)));
            toolbar.setBackgroundColor(getColorByStatus(data.get(0).get(6)));
            // Column 4 of the month row controls the submit buttons: "0" disables both, and any
            // other value enables them.
            String status = data.get(0).get(4);
            if(status.equals("0")){
                submit.setEnabled(false);
                submitasDraft.setEnabled(false);
            }else{
                submit.setEnabled(true);
                submitasDraft.setEnabled(true);
            }
        }else{
            // A month with no row is treated as Draft, and a Draft row is written below so the
            // submit buttons and the next header refresh find it.
            monthStatus = "Draft";
            planStatus.setText(monthStatus);
            planStatus.setBackgroundColor(getColorByStatus(monthStatus));
            // Clears any reason listener left from a month shown earlier, since a new row has no
            // reason text.
            planStatus.setOnClickListener(null);
            headerLinear.setBackgroundColor(getColorByStatus(monthStatus));
            toolbar.setBackgroundColor(getColorByStatus(monthStatus));
            Calendar calendar1 = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss.SSS");
            String CreatedAt_date = sdf.format(calendar1.getTime());
            String UpdatedAt_date = sdf.format(calendar1.getTime());
            db.open();
            // The row is keyed by firstDayOfMonth, which is day 1 at midnight in yyyy-MM-dd
            // HH:mm:ss.SSS, with status Draft and the same timestamp for created and updated.
            db.insertCallPlannerMonthLevel("0",firstDayOfMonth,"","1",sharedPreferences.getString("empid",""),monthStatus,"","0",CreatedAt_date,UpdatedAt_date,sharedPreferences.getString("empid",null));
            db.close();
            submit.setEnabled(true);
            submitasDraft.setEnabled(true);
        }
    }
    /**
     * Draft and Rejected share one colour, and Submitted and Resubmitted share another. Approved
     * falls through to the default colour. A status outside Command throws from valueOf before any
     * colour is chosen.
     */
    public int getColorByStatus(String status){
        int color = 0 ;
        Command command = Command.valueOf(status);
        switch(command){
            case Draft:
                color  = Color.parseColor("#cc0000");
                break;
            case Rejected:
                color  = Color.parseColor("#cc0000");
                break;
            case Resubmitted:
                color  = Color.parseColor("#ffcc00");
                break;
            case Submitted:
                color  = Color.parseColor("#ffcc00");
                break;
            default:
                color  = Color.parseColor("#008000");
                break;
        }
        return color;
    }
    /**
     * Returns this employee's plan rows between the two times, both formatted as yyyy-MM-dd
     * HH:mm:ss.SSS; onLongDayClick passes the start and end of one day.
     */
    private ArrayList<ArrayList<String>> getCallDetailsByStartandEndTime(Calendar beforedate,Calendar afterdate){
        SimpleDateFormat dates1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        SimpleDateFormat dates2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        database db = new database(MainScreen.this);
        db.open();
        ArrayList<ArrayList<String>> arrlist = db.getPlanByStartandEndTime(dates1.format(beforedate.getTime()),dates2.format(afterdate.getTime()),sharedPreferences.getString("empid",null));
        db.close();
        return arrlist;
    }

    /**
     * Appends one section box to linearLayout: a bold heading, then one block per event. Nothing
     * is added for an empty list. The outer loop runs exactly once, so each call adds at most one
     * section.
     */
    private void setContentOnDialog(LinearLayout linearLayout,ArrayList<ArrayList<String>> arrlist, String heading_text, String color, int backgroundDrawable,String date){
       database db = new database(MainScreen.this);
        int call_array_size = arrlist.size();
        if(call_array_size!=0){
            for(int index = 0; index<1 ;index++){
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                param.setMargins(0, 0, 0,5);
                LinearLayout linearLayout_parent = new LinearLayout(MainScreen.this);
                linearLayout_parent.setLayoutParams(param);

                linearLayout_parent.setBackgroundDrawable(getResources().getDrawable(backgroundDrawable));
                linearLayout_parent.setGravity(Gravity.CENTER);
                linearLayout_parent.setOrientation(LinearLayout.VERTICAL);
                TextView textView_activityName = new TextView(MainScreen.this);
                textView_activityName.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                textView_activityName.setText(heading_text);
                textView_activityName.setTextColor(Color.parseColor(color));
                textView_activityName.setTypeface(null, Typeface.BOLD);
                linearLayout_parent.addView(textView_activityName);
for(int index1 = 0; index1 < arrlist.size();index1++){
                ArrayList<String> eventdetails_arrlist = arrlist.get(index1);
                LinearLayout.LayoutParams param_5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                param_5.setMargins(0, 0, 0,3);
                LinearLayout linearLayout_parent_inner = new LinearLayout(MainScreen.this);
                linearLayout_parent_inner.setLayoutParams(param_5);
                linearLayout_parent_inner.setBackgroundDrawable(getResources().getDrawable(R.drawable.bkground));
                linearLayout_parent_inner.setOrientation(LinearLayout.VERTICAL);
    // Each event gives up to three rows: customer name, start time and end time. The first is
    // skipped for meetings, leave and holidays, which match by heading text.
    for(int index2 = 0; index2 < 3;index2++) {
        // Meetings, leave and holidays have no customer row
        if(((heading_text.equals("Meetings Activity"))||(heading_text.equals("Leave"))||(heading_text.equals("Public Holiday")))&&(index2==0)){

        }else {
            String key_name = "", value_name = "";
            if (index2 == 0) {
                db.open();
                // Column 7 of the event is the customer id, looked up within the shown month's
                // customer list; column 2 of the match is the name. No match is shown as "Group
                // Call". The database is opened and closed once per event.
                ArrayList<ArrayList<String>> arrlist1 = db.getDoctorByDateAndID(date, eventdetails_arrlist.get(7), sharedPreferences.getString("empid", null));
                db.close();
                if (arrlist1.size() != 0) {
                    value_name = arrlist1.get(0).get(2);
                } else {
                    value_name = "Group Call";
                }
                key_name = "Customer Name";
            } else if (index2 == 1) {
                key_name = "Start Time";
                String st_time = eventdetails_arrlist.get(3);
                String[] st_time_array = st_time.split(" ");
                // Start and end values are stored as "date time". Splitting at the space and
                // taking part 1 leaves the time, so "yyyy-MM-dd 10:30:00.000" shows
                // "10:30:00.000". A value with no space throws ArrayIndexOutOfBoundsException.
                value_name = st_time_array[1];
            } else if (index2 == 2) {
                key_name = "End Time";
                String et_time = eventdetails_arrlist.get(4);
                String[] et_time_array = et_time.split(" ");
                value_name = et_time_array[1];
            }

            LinearLayout linearLayout_item = new LinearLayout(MainScreen.this);
            linearLayout_item.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

            TextView textView_event = new TextView(MainScreen.this);
            // Both text views ask for full width, so their weights of 70 and 30 set how the row is
            // shared between key and value.
            textView_event.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 70.0f));
            textView_event.setText(key_name);
            textView_event.setTextColor(Color.parseColor("#7E7E7E"));
            textView_event.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

            TextView textView_event_value = new TextView(MainScreen.this);
            textView_event_value.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 30.0f));
            textView_event_value.setText(value_name);
            textView_event_value.setTextColor(Color.parseColor("#7E7E7E"));
            textView_event_value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView_event_value.setTypeface(null, Typeface.BOLD);

            linearLayout_item.addView(textView_event);
            linearLayout_item.addView(textView_event_value);
            linearLayout_parent_inner.addView(linearLayout_item);
        }
    }
                linearLayout_parent.addView(linearLayout_parent_inner);
}
                linearLayout.addView(linearLayout_parent);
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mainmenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == R.id.logout){
            LayoutInflater factory = LayoutInflater.from(MainScreen.this);
                                final View view1 = factory.inflate(R.layout.dialog, null);
                                AlertDialog.Builder dialog = new AlertDialog.Builder(
                                        MainScreen.this);
                                dialog.setTitle("Alert");
                                dialog.setView(view1);
                                TextView content = view1.findViewById(R.id.content);
                                content.setText("Are you sure you want to Logout?");
                                dialog.setPositiveButton("Yes",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                  // Clearing every preference also drops empid and
                                                  // currentDate, so the next login starts with no
                                                  // stored month.
                                                  sharedPreferences.edit().clear().commit();
                                                    Intent i = new Intent(MainScreen.this, login.class);
                                                    startActivity(i);
                                                    finish();
                                                    // Passing 0 for both animations switches to the
                                                    // login screen with no transition.
                                                    overridePendingTransition(0, 0);
                                            }
                                        });

                                dialog.setNegativeButton("No",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                            }
                                        });
                                AlertDialog alert = dialog.create();
                                alert.setCanceledOnTouchOutside(false);
                                alert.show();
            return true;
        }
        if(id == R.id.about){
            PackageManager manager = this.getPackageManager();
            PackageInfo info = null;
            try {
                // The version name comes from the installed package info for this application.
                info = manager.getPackageInfo(this.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String version = info.versionName;
            LayoutInflater factory = LayoutInflater.from(MainScreen.this);
            final View view = factory.inflate(R.layout.about_dialog, null);
            AlertDialog.Builder dialog = new AlertDialog.Builder(MainScreen.this);
            dialog.setTitle("About");
            dialog.setView(view);
            TextView websitelink = view.findViewById(R.id.websitelink);
            websitelink.setPaintFlags(websitelink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            websitelink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse("http://www.vendor-site.example/"));
                        startActivity(i);
                }
            });
            TextView appversion = view.findViewById(R.id.appversion);
            appversion.setText("App Version: "+version);
            dialog.setPositiveButton("Ok",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int id) {

                        }
                    });
            AlertDialog alert = dialog.create();
            alert.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Shared one-button alert used for messages such as the connection warning; the Ok button only
     * closes it.
     */
    void showDialog(String content_text) {
        LayoutInflater factory = LayoutInflater.from(MainScreen.this);
        final View view = factory.inflate(R.layout.dialog, null);
        AlertDialog.Builder dialog = new AlertDialog.Builder(MainScreen.this);
        dialog.setTitle("Alert");
        dialog.setView(view);
        TextView content = view.findViewById(R.id.content);
        content.setText(content_text);
        dialog.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int id) {

                    }
                });
        AlertDialog alert = dialog.create();
        alert.show();
    }
    /**
     * Chooses whether to offer loading the shown month, then sets a fresh adapter and refreshes
     * the header in both cases. The dialog and header use calenderInstance, which is the object
     * both callers pass as calendar.
     */
    public void RetrieveMonthData(Calendar calendar,CalendarView calendarView){
        Calendar newCal = Calendar.getInstance();

try {
    String currentDate = sharedPreferences.getString("currentDate", "");
    currentDate = currentDate.replace("\"", "");
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
            "yyyy-MM-dd");
    // newCal starts at the present moment and, if currentDate parses, becomes day 1 at midnight of
    // that month.
    Date date = simpleDateFormat.parse(currentDate);
    newCal.setTime(date);
    newCal.set(Calendar.DATE, current);
}catch(ParseException e) {
    e.printStackTrace();
}
        // Months before the current one may have planned data on the server
        if ((calendar.before(newCal))) {
            LayoutInflater factory = LayoutInflater.from(MainScreen.this);
            final View view1 = factory.inflate(R.layout.dialog, null);
            AlertDialog.Builder dialog = new AlertDialog.Builder(MainScreen.this);
            dialog.setTitle("Alert");
            dialog.setView(view1);
            TextView content = view1.findViewById(R.id.content);
            content.setText("Would you like to load planned data of selected month?");

            dialog.setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            ConnectionDetector connectionDetector = new ConnectionDetector(MainScreen.this);
                            if (connectionDetector.isConnectingToInternet()) {
                                SimpleDateFormat date = new SimpleDateFormat("MM-dd-yyyy");
                                String date1 = date.format(calenderInstance.getTime());
                                // Both plan data and overall data for the shown month are fetched
                                // with true in the slot that start-up fills with isUpdated.
                                Boolean append = true;
                                new LoadPlanData(MainScreen.this, date1, getWindow().getDecorView(),append).execute();
                                //OverAll Data
                                LoadOverAllData loadOverAllData1 = new LoadOverAllData(calenderInstance, MainScreen.this, date1, true, getWindow().getDecorView(),append,false);
                                loadOverAllData1.execute();

                            }else{
                                showDialog("Internet Connection Required");
                            }
                        }
                    });

            dialog.setNegativeButton("No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });

            AlertDialog alert = dialog.create();
            alert.setCanceledOnTouchOutside(false);
            alert.show();
            // The adapter and header are set right away, while the dialog is still open, not after
            // any load completes.
            adapter = new CustomDayAdapter(this);
            calendarView.setDayAdapter(adapter);
            SetHeaderStatus(calenderInstance);
        }else{
        // Months not before currentDate are shown from local data only.
        adapter = new CustomDayAdapter(this);
        calendarView.setDayAdapter(adapter);
        SetHeaderStatus(calenderInstance);
    }
    }
    /**
     * Builds a dialog with three collapsible lists of customers for the shown month: called more
     * often than planned, less often, or exactly as planned.
     */
    public void CustomDrFrqDialog(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainScreen.this);
        LayoutInflater inflater = LayoutInflater.from(MainScreen.this);
        View customView = inflater.inflate(R.layout.custom_drfreq_dialog, null);
        customView.setPadding(20,20,20,20);
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        // The dialog is made at least half the visible window's width and height; a 1080 px wide
        // frame gives a minimum width of 540 px.
        customView.setMinimumWidth((int)(displayRectangle.width() * 0.5f));
        customView.setMinimumHeight((int)(displayRectangle.height() * 0.5f));
        alertDialogBuilder.setView(customView);
        alertDialogBuilder.setTitle("Customer Frequency");
        final ListView greaterList = customView.findViewById(R.id.greaterListView);
        final ListView lesserList = customView.findViewById(R.id.lesserListView);
        final ListView equalList = customView.findViewById(R.id.equalsListView);
        TextView expand1 = customView.findViewById(R.id.expand1);
        final TextView expand2 = customView.findViewById(R.id.expand2);
        TextView expand3 = customView.findViewById(R.id.expand3);
        final ExpandableRelativeLayout mExpandLayout1 = customView.findViewById(R.id.expandableLayout);
        final ExpandableRelativeLayout mExpandLayout2 = customView.findViewById(R.id.expandableLayout2);
        final ExpandableRelativeLayout mExpandLayout3 = customView.findViewById(R.id.expandableLayout3);
        expand1.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Each header collapses the other two before toggling its own section, so at most
                // one list is open at a time.
                if(mExpandLayout2.isExpanded()){
                    mExpandLayout2.collapse();
                }
                if(mExpandLayout3.isExpanded()){
                    mExpandLayout3.collapse();
                }
                mExpandLayout1.toggle();

            }
        });
        expand2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                if(mExpandLayout1.isExpanded()){
                    mExpandLayout1.collapse();
                }
                if(mExpandLayout3.isExpanded()){
                    mExpandLayout3.collapse();
                }
                mExpandLayout2.toggle();
            }
        });
        expand3.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                if(mExpandLayout1.isExpanded()){
                    mExpandLayout1.collapse();
                }
                if(mExpandLayout2.isExpanded()){
                    mExpandLayout2.collapse();
                }
                mExpandLayout3.toggle();
            }
        });
        // Works on a clone so that the shared calendar is not moved; the month key is formatted as
        // yyyy-MM.
        final Calendar newCal = (Calendar) calenderInstance.clone();
        newCal.set(Calendar.DATE, 1);
        newCal.set(Calendar.HOUR_OF_DAY, 0);
        newCal.set(Calendar.MINUTE, 0);
        newCal.set(Calendar.SECOND, 0);
        newCal.set(Calendar.MILLISECOND, 0);
        SimpleDateFormat dates = new SimpleDateFormat("yyyy-MM");
        String today_date = dates.format(newCal.getTime());
        database db = new database(MainScreen.this);
        db.open();
        ArrayList<ArrayList<String>> docsPlanPerMonthArr = db.getDocPlanPerMonthAndFreq(today_date,sharedPreferences.getString("empid",null));
        ArrayList<DrFreqModel> modalArrayListGreater = new ArrayList<>();
        ArrayList<DrFreqModel> modalArrayListLesser = new ArrayList<>();
        ArrayList<DrFreqModel> modalArrayListEqual = new ArrayList<>();
        for(int i = 0 ;i<docsPlanPerMonthArr.size();i++){
            ArrayList<String> list = docsPlanPerMonthArr.get(i);
            String mdDocName1 = list.get(0);
            // Column 1 is the planned frequency and column 2 the call count. Planned 4 with 6
            // calls goes to the greater list, and 4 with 4 to the equal list. A value that is not
            // a number makes parseInt throw NumberFormatException.
            int freq1 = Integer.parseInt(list.get(1));
            int call_freq1 = Integer.parseInt(list.get(2));
            if(call_freq1>freq1){
            DrFreqModel drFreqModel = new DrFreqModel();
            drFreqModel.setDrName(mdDocName1);
            drFreqModel.setDrFreq(freq1);
            drFreqModel.setDrVisit(call_freq1);
                modalArrayListGreater.add(drFreqModel);
            }else if(call_freq1<freq1) {
                DrFreqModel drFreqModel = new DrFreqModel();
                drFreqModel.setDrName(mdDocName1);
                drFreqModel.setDrFreq(freq1);
                drFreqModel.setDrVisit(call_freq1);
                modalArrayListLesser.add(drFreqModel);
            }else{
                DrFreqModel drFreqModel = new DrFreqModel();
                drFreqModel.setDrName(mdDocName1);
                drFreqModel.setDrFreq(freq1);
                drFreqModel.setDrVisit(call_freq1);
                modalArrayListEqual.add(drFreqModel);
            }
        }
        db.close();
        final DrFreqAdapter greaterListadapter = new DrFreqAdapter(MainScreen.this,modalArrayListGreater );
        final DrFreqAdapter lesserListadapter = new DrFreqAdapter(MainScreen.this,modalArrayListLesser );
        final DrFreqAdapter equalListadapter = new DrFreqAdapter(MainScreen.this,modalArrayListEqual );
        greaterList.setAdapter(greaterListadapter);
        lesserList.setAdapter(lesserListadapter);
        equalList.setAdapter(equalListadapter);
        alertDialogBuilder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.dismiss();
                    }
                });
// create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
// show it
        alertDialog.show();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the storage request made in onCreate is handled; other request codes are ignored.
        switch (requestCode) {
            case REQUEST_PERMISSIONS: {

                // The permissions are checked again instead of reading grantResults. Missing
                // either storage permission sends the user to settings; with both, onCreate runs
                // again past the request.
                if (ActivityCompat.checkSelfPermission(MainScreen.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(MainScreen.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    AlertBox();
                } else {
                    // recreate runs onCreate again, now past the permission check, so the sync and
                    // calendar setup happen.
                    recreate();
                }
            }
        }

    }

    /**
     * Cannot be dismissed without pressing ok. Pressing it opens this app's system settings page,
     * with the result requested under REQUEST_PERMISSIONS.
     */
    public void AlertBox() {
        new AlertDialog.Builder(this).setTitle("Permission Should be Granted").setCancelable(false).setMessage("Please allow permissions to continue").setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent mintent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

                mintent.setData(Uri.fromParts("package", getPackageName(), null));

                startActivityForResult(mintent, REQUEST_PERMISSIONS);
            }
        }).show();
    }
    /**
     * Shows the reason text from column 7 of the month row, set up by SetHeaderStatus when the
     * status label is tapped.
     */
    void showDialogForReason(String reason) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(MainScreen.this);
        dialog.setTitle("Reason");
        dialog.setMessage(reason);
        dialog.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = dialog.create();
        alert.show();
    }

}
