/*
 * Runs one month's download as an AsyncTask. onPreExecute creates the database helper and shows a
 * blocking progress dialog, doInBackground calls LoadData with the stored "empid", and
 * onPostExecute reports the outcome. LoadData fetches an XML reply; for each element under its
 * first Data element it decodes a JSON array, deletes that list's old rows and inserts the new
 * ones. Only when isFirstTimeLoad is set is the calendar rebuilt afterwards, and the activity must
 * then be a MainScreen.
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

import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.util.Calendar;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Fetches the month's lists for the signed-in employee (customers, their classes, bricks and
 * types, and the cities) and replaces what is stored under that month's MM-01-yyyy key.
 */
public class LoadPlanData extends AsyncTask<Void,Void,Boolean> {
SharedPreferences sharedPreferences;
Activity activity;
database db;
/**
 * This is the month key, sent both as the last path segment and as the key of each stored row.
 */
String date="";
ProgressDialog progressDialog;
/**
 * Anchors the success snackbar.
 */
View view;
boolean isFirstTimeLoad=true;
    public LoadPlanData(Activity activity, String date, View view, boolean isFirstTimeLoad){
        this.activity=activity;
        sharedPreferences = activity.getSharedPreferences("IciAnimalHealthPlanner", Context.MODE_PRIVATE);
        this.date=date;
        this.view=view;
        this.isFirstTimeLoad=isFirstTimeLoad;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Created on the UI thread but opened only inside LoadData.
        db = new database(activity);
        progressDialog = new ProgressDialog(activity);
        progressDialog.setIndeterminate(true);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancellable, so the screen stays blocked until the task ends.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Fetching Data...");
        progressDialog.show();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            LoadData(sharedPreferences.getString("empid",""),date);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean loaded) {
        progressDialog.dismiss();
        if(!loaded){
            Toast.makeText(activity,"Something Went Wrong !!!",Toast.LENGTH_SHORT).show();
            return;
        }
        Snackbar snack = Snackbar.make(view,"Data Fetching Completed !!!", Snackbar.LENGTH_SHORT);
        snack.getView().setBackgroundColor(activity.getResources().getColor(R.color.ColorAccent));
        ((TextView) snack.getView().findViewById(R.id.snackbar_text)).setTextSize(15);
        snack.show();
        if(isFirstTimeLoad){
            // As in LoadOverAllData: the shown month is drawn again with what was loaded.
            MainScreen mainScreen = (MainScreen) activity;
            // The old calendar view is dropped and a fresh layout is inflated, so the month is
            // drawn from scratch.
            mainScreen.calendar.removeAllViews();
            View v= LayoutInflater.from(activity).inflate(R.layout.other,null);
            mainScreen.calendar.addView(v);
            CalendarView cal = v.findViewById(R.id.single_calendar);
            cal.setFirstValidDay(mainScreen.calenderInstance);
            cal.setOnDayClickListener(mainScreen);
            cal.setLongOnDayClickListener(mainScreen);
            // A new CustomDayAdapter makes each day's colours be read again from the database.
            cal.setDayAdapter(new CustomDayAdapter(activity));
            mainScreen.SetHeaderStatus(mainScreen.calenderInstance);
        }
    }

    /**
     * The answer is a Data element whose children each hold one list as URL-encoded JSON.
     */
    public void LoadData(String empid, String date) throws Exception {
        // empid and date go into the path as they are, without encoding.
        String service_name=ExtraClass.url+"FileService.svc/getPlanData/"+empid+"/"+date;
        HttpURLConnection urlConn = (HttpURLConnection) ExtraClass.Request("GET",service_name,null,"application/octet-stream",null);
        // A non-200 status throws before the database is opened, so no stored rows change.
        if(urlConn.getResponseCode()!=HttpURLConnection.HTTP_OK){
            throw new IllegalStateException("HTTP "+urlConn.getResponseCode());
        }
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(urlConn.getInputStream());
        // Only the first Data element is read. Its child list also holds whitespace text nodes,
        // which the loop skips.
        NodeList nList = doc.getElementsByTagName("Data").item(0).getChildNodes();
        db.open();
        try {
            // Lists are replaced one at a time, so a failure part-way leaves the earlier lists
            // replaced and the later ones as they were.
            for (int j = 0; j < nList.getLength(); j++) {
                Node n = nList.item(j);
                if (n.getNodeType() != Node.ELEMENT_NODE) {
                    continue;
                }
                // Decoding and parsing come before the delete, so a list that isn't valid JSON
                // throws before its old rows are removed.
                JSONArray jsonArray = new JSONArray(URLDecoder.decode(n.getTextContent(), "UTF-8"));
                // An element with any other name must still parse, but it neither deletes nor
                // inserts anything.
                switch (n.getNodeName()) {
                    case "DoctorClasses":
                        db.deleteDoctorClasses(date, empid);
                        break;
                    case "DoctorBricks":
                        db.deleteDoctorBricks(date, empid);
                        break;
                    case "Doctors":
                        db.deleteDoctors(date, empid);
                        break;
                    case "CustomerTypes":
                        // Customer types are stored without a month or employee, so the whole
                        // table is cleared.
                        db.deleteCustomerTypes(null, null);
                        break;
                    case "Cities":
                        db.deleteCities(date, empid);
                        break;
                }
                // An empty array leaves that list emptied.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject o = jsonArray.getJSONObject(i);
                    switch (n.getNodeName()) {
                        case "DoctorClasses":
                            db.InsertDoctorClasses(o.getInt("Classid"), o.getString("Class"), date, empid);
                            break;
                        case "DoctorBricks":
                            db.InsertDoctorBricks(o.getInt("Brickid"), o.getString("Brick"), date, empid);
                            break;
                        case "Doctors":
                            // getInt and getString throw on a missing or wrongly typed field,
                            // which fails the whole load.
                            db.InsertDoctors(o.getInt("DoctorId"), o.getInt("DoctorCode"), o.getString("DoctorName"), o.getInt("DoctorClass"), o.getInt("DoctorBrick"), o.getInt("DoctorFrequency"), date, empid, o.getString("DoctorTypeId"), o.getString("CityName"));
                            break;
                        case "CustomerTypes":
                            db.InsertCustomerTypes(o.getString("CustomerId"), o.getString("CustomerTypes"));
                            break;
                        case "Cities":
                            db.InsertCities(o.getString("CityName"), date, empid);
                            break;
                    }
                }
            }
        } finally {
            // Runs even when a list fails.
            db.close();
        }
    }
}
