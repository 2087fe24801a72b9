/*
 * Fetches an employee's plan data for one date from a web service on a background thread and
 * rebuilds the local month-level and activity records from it. The XML reply is saved to a cache
 * file and parsed; its first "Data" element holds URL-encoded JSON arrays under "PlanStatus" and
 * "PlanActivities". onPreExecute creates the database helper and shows a progress dialog,
 * doInBackground runs LoadData, and onPostExecute dismisses the dialog and may redraw the
 * calendar. The ids kept from the month-level step are reused by the activity step, so
 * "PlanStatus" must come before "PlanActivities" among the children.
 */
package com.zaldetra.application.prosafeplanner;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.vdesmet.lib.calendar.CalendarView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LoadOverAllData extends AsyncTask<Void,Void,Void> {
/**
 * Output pattern for every stored date string: a server time of "02:30:00 PM" is stored as
 * "14:30:00.000" after the date part.
 */
SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
SharedPreferences sharedPreferences;
Activity activity;
database db;
String date="";
Calendar calendar ;
ProgressDialog progressDialog;
Context context;
View view;
/**
 * Id returned by deletePlannerMonthLevel; passed on when plans are relinked or the month row is
 * updated. Stays 0 until a non-empty PlanStatus array is processed.
 */
long DeletedMasterId = 0;
/**
 * Id returned by insertCallPlannerMonthLevel in overall mode; used as the master id for activity
 * rows. Nothing in month mode sets it, so it stays 0 there.
 */
long InsertedMasterId = 0;
boolean isOverAll=true;
boolean isFirstTimeLoad=true;
boolean isCurrentMonth=true;
/**
 * Overwritten by each month-level record in turn, so after the loop it holds the last record's
 * CPM_PlanStatus.
 */
String PlanStatus="";
    /**
     * The calendar is kept by reference, not copied, so onPostExecute changes the caller's object.
     */
    public LoadOverAllData(Calendar calendar, Activity activity, String date, boolean isOverAll, View view, boolean isFirstTimeLoad, boolean isCurrentMonth){
        this.activity=activity;
        sharedPreferences = activity.getSharedPreferences("IciAnimalHealthPlanner", Context.MODE_PRIVATE);
        this.date=date;
        this.calendar=calendar;
        this.isOverAll=isOverAll;
        this.isFirstTimeLoad=isFirstTimeLoad;
        this.isCurrentMonth=isCurrentMonth;
        this.view=view;
        PlanStatus="";
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Created on the UI thread before any background work, so LoadData can open and close it
        // freely.
        db = new database(activity);
        progressDialog = new ProgressDialog(activity);
        progressDialog.setIndeterminate(true);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancellable, so the dialog stays up until onPostExecute dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Fetching Data...");
        progressDialog.show();
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // LoadData catches every exception, including those rethrown by its inner catches, so this
        // runs after a failed fetch too.
        progressDialog.dismiss();
        if(isFirstTimeLoad){
            ((MainScreen)activity).calendar.removeAllViews();
            View v= LayoutInflater.from(activity).inflate(R.layout.other,null);
            ((MainScreen)activity).calendar.addView(v);
            CalendarView cal = v.findViewById(R.id.single_calendar);
            // Moving the shared calendar to the 1st makes the first day of the month the first
            // valid day, and SetHeaderStatus then sees that same day.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            cal.setFirstValidDay(calendar);
            cal.setOnDayClickListener((MainScreen)activity);
            cal.setLongOnDayClickListener((MainScreen)activity);
            cal.setDayAdapter(new CustomDayAdapter(activity));

            ((MainScreen)activity).SetHeaderStatus(calendar);
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // A missing employee id becomes "", which leaves an empty path segment in the request URL.
        LoadData(sharedPreferences.getString("empid",""),date,activity);
        return null;
    }
    public void LoadData(String empid, String date, final Activity activity){

        String service_name="";
        // The current month always uses the overall endpoint, even when isOverAll is false; only
        // other months honour the flag.
        if(isCurrentMonth){
            service_name="FileService.svc/getPlanOverallData";
        }else{
            service_name="FileService.svc/"+(isOverAll?"getPlanOverallData":"getPlanMonthData");
        }
        // The URL ends in ".../getPlanMonthData/<empid>/<date>", for example with empid "E1" and
        // isOverAll false for a past month.
        service_name=ExtraClass.url+service_name+"/"+ empid+"/"+date;
        try {
            HttpURLConnection urlConn = (HttpURLConnection) ExtraClass.Request("GET",service_name,null,"application/octet-stream",null);
            InputStream s;
            // Codes below 400 are read from the normal stream and others from the error stream,
            // but only a 200 reply is stored below.
            if (urlConn.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST) {
                s = urlConn.getInputStream();
            }
            else {
                s = urlConn.getErrorStream();
            }
            int x;

            // Any other status skips parsing and the snackbar and goes straight to disconnect,
            // with no message shown.
            if(urlConn.getResponseCode()==HttpURLConnection.HTTP_OK){
                File file = new File(activity.getExternalCacheDir(), "test.txt");
                // The file is deleted and recreated, so it always starts empty before the reply is
                // copied in.
                if (!file.exists() ) {
                    file.createNewFile();
                } else {
                    file.delete();
                    file.createNewFile();
                }
                FileOutputStream f = new FileOutputStream(file);

                byte[] buffer = new byte[32 * 1024];
                // The reply is copied in 32 KB chunks until read returns -1 at end of stream.
                while ((x = s.read(buffer)) > 0) {
                    f.write(buffer, 0, x);
                }

                f.close();
                s.close();

                DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                // Do not expand entity references from the downloaded document
                dbFactory.setExpandEntityReferences(false);
                DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();

                Document doc = dBuilder.parse(file);
                doc.getDocumentElement().normalize();

                // Only the first "Data" element is walked; if none exists, item(0) is null and the
                // resulting exception ends in the toast.
                NodeList nList = doc.getElementsByTagName("Data");


                for(int j =0;j<nList.item(0).getChildNodes().getLength();j++){
                    Node n = nList.item(0).getChildNodes().item(j);

                    if (n.getNodeName().equals("PlanStatus")) {
                        // The element's first child holds the text; "[]" skips this section and
                        // leaves stored month-level rows as they are.
                        String PlanStatusRecords = n.getChildNodes().item(0).getNodeValue();
                        if(PlanStatusRecords.equals("[]")){

                        }else {
                            try {
                                JSONArray jsonArray = new JSONArray(URLDecoder.decode(PlanStatusRecords, "UTF-8"));
                                // Every record is checked before the delete below, so a malformed
                                // record aborts with stored data unchanged.
                                readThrough(jsonArray, new String[]{"CPM_PlanMonth", "CPM_CreateDateTime", "CPM_UpdateDateTime"},
                                        "pk_CPM_CallPlannerMonthLevelID", "CPM_Description", "CPM_IsEditable", "CPM_PlanStatus", "CPM_PlanStatusReason", "fk_CPM_EMP_AuthorityEmployeeID");

                                    db.open();
                                    DeletedMasterId=db.deletePlannerMonthLevel(date,isOverAll,sharedPreferences.getString("empid",null));
                                    db.close();

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    // The server sends 12-hour times with an AM/PM marker; "hh"
                                    // with "aa" turns "02:30:00 PM" into hour 14.
                                    Date _date_from = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa").parse(jsonObject.getString("CPM_PlanMonth"));
                                        Date _createdatetime=new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa").parse(jsonObject.getString("CPM_CreateDateTime"));
                                        Date _updatedatetime=new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa").parse(jsonObject.getString("CPM_UpdateDateTime"));
                                    String CPM_PlanMonth = formatter.format(_date_from);
                                    String CPM_CreateDateTime=formatter.format(_createdatetime);
                                    String CPM_UpdateDateTime=formatter.format(_updatedatetime);
                                    PlanStatus=jsonObject.getString("CPM_PlanStatus");
                                    db.open();
                                    // Overall mode inserts a fresh month row and moves plans from
                                    // the deleted id to the new id; month mode updates the row
                                    // identified by DeletedMasterId instead.
                                    if(isOverAll) {
                                        // Only the exact text "True" becomes "1"; any other value,
                                        // such as "true", is stored as "0".
                                        InsertedMasterId=db.insertCallPlannerMonthLevel(jsonObject.getString("pk_CPM_CallPlannerMonthLevelID"), CPM_PlanMonth, jsonObject.getString("CPM_Description"), (jsonObject.getString("CPM_IsEditable").equals("True") ? "1" : "0"), sharedPreferences.getString("empid", ""),
                                                jsonObject.getString("CPM_PlanStatus"),jsonObject.getString("CPM_PlanStatusReason"),jsonObject.getString("fk_CPM_EMP_AuthorityEmployeeID"),CPM_CreateDateTime,CPM_UpdateDateTime,sharedPreferences.getString("empid",null));
                                        db.open();
                                        db.updatePlanByMasterId(String.valueOf(DeletedMasterId),sharedPreferences.getString("empid",null),String.valueOf(InsertedMasterId));
                                        db.close();
                                    }
                                    else{
                                        db.updateCallPlannerMonthLevel(DeletedMasterId,jsonObject.getString("pk_CPM_CallPlannerMonthLevelID"), CPM_PlanMonth, jsonObject.getString("CPM_Description"), (jsonObject.getString("CPM_IsEditable").equals("True") ? "1" : "0"), sharedPreferences.getString("empid", ""),
                                                jsonObject.getString("CPM_PlanStatus"),jsonObject.getString("CPM_PlanStatusReason"),jsonObject.getString("fk_CPM_EMP_AuthorityEmployeeID"),CPM_CreateDateTime,CPM_UpdateDateTime,sharedPreferences.getString("empid",null));
                                    }
                                    db.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Rethrowing hands the error to the outer catch, so the remaining
                                // elements are skipped and the toast is shown.
                                throw new RuntimeException(e);
                            }
                        }
                    }
                    if (n.getNodeName().equals("PlanActivities")) {
                        String PlanActivities = n.getChildNodes().item(0).getNodeValue();
                        if(PlanActivities.equals("[]")){

                        }else {
                            try {
                                JSONArray jsonArray = new JSONArray(URLDecoder.decode(PlanActivities, "UTF-8"));
                                // Checked as a whole before the delete, so a bad activity leaves
                                // the stored activities in place.
                                readThrough(jsonArray, new String[]{"CPI_PlanDateTimeFrom", "CPI_PlanDateTimeTo", "CPI_CreateDateTime", "CPI_UpdateDateTime"},
                                        "pk_CPI_CallPlannerMIOLevelID", "fk_CPI_CPM_CallPlannerMonthLevelID", "CPI_IsEditable", "fk_CPI_CPA_CallPlannerActivityID", "fk_CPI_DOC_DoctorID", "CPI_Description", "CPI_PlanStatus", "CPI_PlanStatusReason", "fk_CPI_EMP_AuthorityEmployeeID");

                                db.open();
                                // Clears activity rows under the month row inserted above; in
                                // month mode InsertedMasterId is 0, so "0" is passed.
                                db.deletePlanByMasterId(String.valueOf(InsertedMasterId),sharedPreferences.getString("empid",null));
                                db.close();


                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    Date _date_from = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa").parse(jsonObject.getString("CPI_PlanDateTimeFrom"));
                                    Date _date_to = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa").parse(jsonObject.getString("CPI_PlanDateTimeTo"));
                                    Date _createdatetime=new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa").parse(jsonObject.getString("CPI_CreateDateTime"));
                                    Date _updatedatetime=new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa").parse(jsonObject.getString("CPI_UpdateDateTime"));
                                    String CPI_PlanDateTimeFrom = formatter.format(_date_from);
                                    String CPI_PlanDateTimeTo = formatter.format(_date_to);
                                    String CPI_CreateDateTime=formatter.format(_createdatetime);
                                    String CPI_UpdateDateTime=formatter.format(_updatedatetime);

                                    db.open();
                                    // Activities are stored only in overall mode; in month mode
                                    // each record is still parsed but nothing is written.
                                    if(isOverAll) {
                                        db.insertCallPlannerMioLevel(String.valueOf(InsertedMasterId), jsonObject.getString("pk_CPI_CallPlannerMIOLevelID"), jsonObject.getString("fk_CPI_CPM_CallPlannerMonthLevelID"), CPI_PlanDateTimeFrom, CPI_PlanDateTimeTo,(jsonObject.getString("CPI_IsEditable").equals("True")?"1":"0"),jsonObject.getString("fk_CPI_CPA_CallPlannerActivityID"),jsonObject.getString("fk_CPI_DOC_DoctorID"),jsonObject.getString("CPI_Description"),jsonObject.getString("CPI_PlanStatus"),jsonObject.getString("CPI_PlanStatusReason"),jsonObject.getString("fk_CPI_EMP_AuthorityEmployeeID"),CPI_CreateDateTime,CPI_UpdateDateTime,sharedPreferences.getString("empid",null));
                                    }
                                    db.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                throw new RuntimeException(e);
                            }
                        }
                    }

                }
                // Removed only on the success path; on failure the file stays until the next call
                // deletes and recreates it.
                if (file.exists()) {
                    file.delete();
                }
                // Snackbar must be shown on the UI thread, hence the post from this background
                // thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Snackbar snack = Snackbar.make(view,"Data Fetching Completed !!!", Snackbar.LENGTH_SHORT);
                        // This local view shadows the field; it is the snackbar's own layout,
                        // whose background and text size are changed.
                        View view = snack.getView();
                        view.setBackgroundColor(activity.getResources().getColor(R.color.ColorAccent));
                        TextView tv = view.findViewById(R.id.snackbar_text);
                        tv.setTextSize(15);

                        snack.show();
                    }
                });


            }
            urlConn.disconnect();

        } catch (Exception e) {
            e.printStackTrace();
            // The toast is posted to the UI thread because this catch runs on the background
            // thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity,"Something Went Wrong !!!",Toast.LENGTH_SHORT).show();
                }
            });

        }

    }

    /**
     * Reads every record's dates and keys once, so that a bad record throws before anything
     * stored is deleted and the stored data stays as it was.
     */
    static void readThrough(JSONArray jsonArray, String[] dateKeys, String... keys) throws Exception {
        // getString throws when a key is missing and parse throws when a date does not fit the
        // pattern, so the first bad record stops the check.
        for (int i = 0; i < jsonArray.length(); i++) {
            for (String key : dateKeys)
                new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa").parse(jsonArray.getJSONObject(i).getString(key));
            for (String key : keys)
                jsonArray.getJSONObject(i).getString(key);
        }
    }
}
