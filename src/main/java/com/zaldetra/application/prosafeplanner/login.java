/*
 * Decides the first screen: if "empid" is stored in the "IciAnimalHealthPlanner" preferences, it
 * goes straight to MainScreen; otherwise it shows the form. A tap checks that both fields are
 * filled and that a network is connected, then runs SignIn, which POSTs the form-encoded
 * credentials to FileService.svc/login. SignIn's result type carries the outcome: a JSONObject is
 * a reply to store, null is a refusal, and an Exception is a failure.
 */
package com.zaldetra.application.prosafeplanner;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;

/**
 * The launcher: the server checks the user name and password, and a sign-in it accepts stores
 * "empid", "username" and "currentDate" (yyyy-MM-dd) before MainScreen opens. While "empid" is
 * stored, the app opens straight on MainScreen; MainScreen's logout clears it.
 */
public class login extends AppCompatActivity {
    SharedPreferences sharedPreferences;
    EditText username, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = getSharedPreferences("IciAnimalHealthPlanner", MODE_PRIVATE);
        if (sharedPreferences.contains("empid")) {
            openMainScreen();
            // Returning here skips setContentView for an activity that is already finishing.
            return;
        }
        setContentView(R.layout.login);
        username = findViewById(R.id.login_username);
        password = findViewById(R.id.login_password);
        Button signIn = findViewById(R.id.sign_in);
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the user name is trimmed; the password is sent as typed, spaces included.
                String user = username.getText().toString().trim();
                String pass = password.getText().toString();
                if (user.isEmpty() || pass.isEmpty()) {
                    Toast.makeText(login.this, "Enter User Name and Password", Toast.LENGTH_SHORT).show();
                } else if (!new ConnectionDetector(login.this).isConnectingToInternet()) {
                    Toast.makeText(login.this, "Internet Connection Required", Toast.LENGTH_SHORT).show();
                } else {
                    // A new task is created on each tap, since an AsyncTask runs only once.
                    new SignIn(user, pass).execute();
                }
            }
        });
    }

    void openMainScreen() {
        startActivity(new Intent(login.this, MainScreen.class));
        // finish() keeps login out of the back stack, so pressing back on MainScreen does not
        // return here.
        finish();
    }

    /**
     * Answers the server's JSON reply, null when the server refuses the sign-in, or an exception
     * when the server can't be reached.
     */
    class SignIn extends AsyncTask<Void, Void, Object> {
        final String user, pass;
        ProgressDialog progressDialog;

        SignIn(String user, String pass) {
            this.user = user;
            this.pass = pass;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(login.this);
            progressDialog.setIndeterminate(true);
            // Not cancellable, so the form can't be used again while the request runs.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Signing In...");
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Void... voids) {
            try {
                // URLEncoder stops an "&" or "=" inside a field from splitting the body, so the
                // password "a&b" goes out as "a%26b".
                String body = "username=" + URLEncoder.encode(user, "UTF-8") + "&password=" + URLEncoder.encode(pass, "UTF-8");
                HttpURLConnection urlConn = (HttpURLConnection) ExtraClass.Request("POST", ExtraClass.url + "FileService.svc/login", body, "application/x-www-form-urlencoded", null);
                // Any status other than 200 counts as a refused sign-in, not as a failure.
                if (urlConn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                InputStream s = urlConn.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int x;
                // Copies the reply in 4096-byte chunks until read reports the end of the stream.
                while ((x = s.read(buffer)) > 0) {
                    out.write(buffer, 0, x);
                }
                s.close();
                // A reply that is not a JSON object throws here and is reported as a failure.
                return new JSONObject(out.toString("UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
                // The exception is returned rather than thrown, so onPostExecute on the UI thread
                // can tell it apart from a refusal.
                return e;
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            progressDialog.dismiss();
            if (result instanceof JSONObject) {
                JSONObject employee = (JSONObject) result;
                // optString stores an empty string for any field the reply lacks. commit writes
                // synchronously, so MainScreen reads the new values.
                sharedPreferences.edit()
                        .putString("empid", employee.optString("EmployeeID"))
                        .putString("username", employee.optString("EmployeeName"))
                        .putString("currentDate", employee.optString("CurrentDate"))
                        .commit();
                openMainScreen();
            } else if (result == null) {
                Toast.makeText(login.this, "Invalid User Name or Password", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(login.this, "Something Went Wrong !!!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
