/*
 * Runs as an AsyncTask. onPreExecute shows a blocking dialog. doInBackground reads the month's
 * plan row by firstDayOfMonth and that row's events by its id, builds a form body and POSTs it to
 * savePlan; only after a 200 reply does it rewrite the row with the new status. onPostExecute
 * shows a toast or a snackbar and refreshes MainScreen's header from calendar.
 */
package com.zaldetra.application.prosafeplanner;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Uploads the month's plan row and its events with the given status. On success the month's row
 * keeps that status and MainScreen's header shows it.
 */
public class SyncData extends AsyncTask<Void,Void,Boolean> {
/**
 * This is the stored timestamp form, used both to parse stored dates and to stamp the update.
 */
SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
/**
 * Locale.US keeps the AM/PM marker in English, so a stored 14:05:00.000 goes out with the time
 * 02:05:00 PM after the date.
 */
SimpleDateFormat serverFormatter = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa", Locale.US);
SharedPreferences sharedPreferences;
Activity activity;
String firstDayOfMonth;
Calendar calendar;
String status;
/**
 * Only chooses the snackbar text.
 */
boolean isDraft;
ProgressDialog progressDialog;
    public SyncData(String firstDayOfMonth, Activity activity, Calendar calendar, String status, boolean isDraft){
        this.firstDayOfMonth=firstDayOfMonth;
        this.activity=activity;
        this.calendar=calendar;
        this.status=status;
        this.isDraft=isDraft;
        sharedPreferences = activity.getSharedPreferences("IciAnimalHealthPlanner", Context.MODE_PRIVATE);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setIndeterminate(true);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Sending Data...");
        progressDialog.show();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        String empid = sharedPreferences.getString("empid", null);
        database db = new database(activity);
        try {
            db.open();
            // The first matching row is used; if there is none, get(0) throws and the task returns
            // false.
            ArrayList<String> plan = db.getPlanStatusByDate(firstDayOfMonth, empid).get(0);
            ArrayList<ArrayList<String>> events = db.getPlanByMasterId(plan.get(0), empid);
            // The database is closed before the upload and reopened only after a 200 reply.
            db.close();
            // One line for the month, then one line an event, each URL-encoded form fields.
            StringBuilder body = new StringBuilder();
            // The status sent is the new one, not the one stored.
            body.append("CPM_PlanStatus=").append(URLEncoder.encode(status, "UTF-8"))
                    .append("&CPM_Description=").append(URLEncoder.encode(plan.get(3), "UTF-8"));
            // In each event row, columns 3 and 4 are its times, 6 its activity id, 7 its customer
            // id and 8 its description.
            for (ArrayList<String> event : events) {
                body.append("\nCPI_PlanDateTimeFrom=").append(URLEncoder.encode(toServerDate(event.get(3)), "UTF-8"))
                        .append("&CPI_PlanDateTimeTo=").append(URLEncoder.encode(toServerDate(event.get(4)), "UTF-8"))
                        .append("&fk_CPI_CPA_CallPlannerActivityID=").append(URLEncoder.encode(event.get(6), "UTF-8"))
                        .append("&fk_CPI_DOC_DoctorID=").append(URLEncoder.encode(event.get(7), "UTF-8"))
                        .append("&CPI_Description=").append(URLEncoder.encode(event.get(8), "UTF-8"));
            }
            // The path carries the month as MM-dd-yyyy, so a first day stored as yyyy-MM-01
            // becomes MM-01-yyyy.
            String month = new SimpleDateFormat("MM-dd-yyyy").format(formatter.parse(firstDayOfMonth));
            HttpURLConnection urlConn = (HttpURLConnection) ExtraClass.Request("POST", ExtraClass.url + "FileService.svc/savePlan/" + empid + "/" + month, body.toString(), "application/x-www-form-urlencoded", null);
            // A refused upload leaves the stored row as it was.
            if (urlConn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            db.open();
            // Every value read from the row is written back unchanged except two: the status takes
            // the one sent, and the last stamp is set to now.
            db.updateCallPlannerMonthLevel(Long.parseLong(plan.get(0)), plan.get(1), plan.get(2), plan.get(3), plan.get(4), plan.get(5), status, plan.get(7), plan.get(8), plan.get(9), formatter.format(Calendar.getInstance().getTime()), empid);
            db.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private String toServerDate(String date) throws java.text.ParseException {
        return serverFormatter.format(formatter.parse(date));
    }

    @Override
    protected void onPostExecute(Boolean sent) {
        progressDialog.dismiss();
        if (!sent) {
            Toast.makeText(activity, "Something Went Wrong !!!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Anchored to the window's decor view, since the task holds no view of its own.
        Snackbar snack = Snackbar.make(activity.getWindow().getDecorView(), isDraft ? "Plan Saved As Draft !!!" : "Plan Sent For Approval !!!", Snackbar.LENGTH_SHORT);
        View view = snack.getView();
        view.setBackgroundColor(activity.getResources().getColor(R.color.ColorAccent));
        ((TextView) view.findViewById(R.id.snackbar_text)).setTextSize(15);
        snack.show();
        ((MainScreen) activity).SetHeaderStatus(calendar);
    }
}
