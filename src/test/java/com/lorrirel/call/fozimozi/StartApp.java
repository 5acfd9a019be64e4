/*
 * Opens the home screen as the launcher would and prints that screen's class name and the text of
 * each of its buttons to standard output. It finds the screen through the package's launch intent
 * rather than naming MainActivity, so it follows the manifest.
 */
package com.lorrirel.call.fozimozi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric, which stands in for Android: opens the activity that the
 * launcher's intent names and prints the buttons of that home screen. Not part of the test run;
 * README says how to start it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class named by the launch intent must be an Activity; asSubclass throws otherwise.
        Class<? extends Activity> home = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(home, launch).setup().get();
        // Takes the first child of the content frame, the root of the inflated layout, and assumes
        // every child of it is a Button; any other view fails the cast below.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println(screen.getClass().getSimpleName() + " started from the launcher, showing:");
        for (int i = 0; i < buttons.getChildCount(); i++) {
            System.out.println("  [" + ((Button) buttons.getChildAt(i)).getText() + "]");
        }
    }
}
