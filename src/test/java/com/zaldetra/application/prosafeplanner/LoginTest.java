/*
 * Drives the login screen under Robolectric and checks what each kind of sign-in leaves behind.
 * signIn builds and sets up the activity, fills the user name and password fields, clicks sign in
 * and drains the main looper. Each test then reads the shared preferences, the latest toast and
 * the next started activity. A stored empid is the marker of a signed-in employee, so the last
 * test shows that its presence alone moves the screen on.
 */
package com.zaldetra.application.prosafeplanner;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends PlannerTestBase {

    private login signIn(String user, String password) {
        login activity = Robolectric.buildActivity(login.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_username)).setText(user);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        activity.findViewById(R.id.sign_in).performClick();
        // Draining the looper runs the work the click posted, so callers see the toast, the
        // preferences and the started activity.
        idleMainLooper();
        return activity;
    }

    @Test
    public void acceptedSignInStoresTheEmployeeAndOpensTheMonth() {
        login activity = signIn("ali", "ali123");
        assertEquals("101", prefs.getString("empid", null));
        assertEquals("Ali Raza", prefs.getString("username", null));
        // currentDate must be today in yyyy-MM-dd form, matching the date the test itself formats.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), prefs.getString("currentDate", null));
        assertEquals(MainScreen.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The login screen finishes itself after starting the month screen, so it does not stay
        // behind it.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedSignInKeepsTheScreen() {
        login activity = signIn("ali", "wrong");
        assertEquals("Invalid User Name or Password", ShadowToast.getTextOfLatestToast());
        // A refusal must leave empid unset, or a later launch would skip this screen.
        assertNull(prefs.getString("empid", null));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emptyFieldOrNoConnectionSendsNothing() {
        // An empty password is refused before the network is looked at.
        signIn("ali", "");
        assertEquals("Enter User Name and Password", ShadowToast.getTextOfLatestToast());
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the second attempt has both fields filled and still stores no
        // employee.
        shadowOf(cm).setActiveNetworkInfo(null);
        signIn("ali", "ali123");
        assertEquals("Internet Connection Required", ShadowToast.getTextOfLatestToast());
        assertNull(prefs.getString("empid", null));
    }

    @Test
    public void storedEmployeeOpensStraightOnTheMonth() {
        // With empid already stored, setup alone opens the month screen, with no click.
        prefs.edit().putString("empid", "101").commit();
        login activity = Robolectric.buildActivity(login.class).setup().get();
        assertEquals(MainScreen.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
