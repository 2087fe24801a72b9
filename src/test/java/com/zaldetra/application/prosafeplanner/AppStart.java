/*
 * Runs under Robolectric with native graphics, so drawing the launched activity's decor view
 * yields real pixels for the PNG.
 */
package com.zaldetra.application.prosafeplanner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import fileservice.FileService;

/**
 * The start (see README): the host's part only. Starts the server stand-in, launches the app's
 * launcher activity as the system would, and saves the screen it shows to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        FileService server = FileService.start(0, "stubs/server/data.txt");
        // Every later request builds its address from ExtraClass.url, so the app talks to this
        // server. The trailing "/" is needed because service names are appended to it.
        ExtraClass.url = "http://localhost:" + server.port() + "/";
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // The class comes from the manifest's launch intent, so the test follows whichever
            // activity is declared as the launcher.
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            // setup drives the activity through create, start and resume, so its view is laid out
            // and has a size.
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            View screen = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File png = new File("target/start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Started " + launcher.getSimpleName() + " against " + ExtraClass.url + "; its screen is in " + png);
        } finally {
            // Stops the server even when launching or saving fails.
            server.stop();
        }
    }
}
