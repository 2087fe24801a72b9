package com.zaldetra.application.prosafeplanner;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import fileservice.FileService;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the server stand-in for each test and runs the app's AsyncTasks in line, so that a
 * click's whole round trip is done when the main looper is idled.
 */
public abstract class PlannerTestBase {
    static FileService server;
    final SimpleDateFormat stamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    Application app;
    SharedPreferences prefs;
    /** Midnight of the first of this month, the key form of the month's status row. */
    Calendar month;

    @Before
    public void setUpApp() throws Exception {
        server = FileService.start(0, "stubs/server/data.txt");
        ExtraClass.url = "http://localhost:" + server.port() + "/";
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("IciAnimalHealthPlanner", Context.MODE_PRIVATE);
        month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.set(Calendar.HOUR_OF_DAY, 0);
        month.set(Calendar.MINUTE, 0);
        month.set(Calendar.SECOND, 0);
        month.set(Calendar.MILLISECOND, 0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** What a sign-in of employee 101 stores, and the storage permissions granted. */
    void signedIn() {
        prefs.edit().putString("empid", "101").putString("username", "Ali Raza")
                .putString("currentDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date())).commit();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The server's decoded answer to a GET, as the app would read it. */
    static String serverGet(String service) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(ExtraClass.url + "FileService.svc/" + service).openConnection();
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return URLDecoder.decode(out.toString("UTF-8"), "UTF-8");
        }
    }

    /** Uploads a month to the server as the app's SyncData does. */
    static void serverSave(String empid, String month, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) ExtraClass.Request("POST", ExtraClass.url + "FileService.svc/savePlan/" + empid + "/" + month, body, "application/x-www-form-urlencoded", null);
        if (conn.getResponseCode() != 200) {
            throw new IllegalStateException("savePlan answered " + conn.getResponseCode());
        }
    }
}
