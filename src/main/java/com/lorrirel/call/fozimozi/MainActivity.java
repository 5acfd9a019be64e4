/*
 * Shows the home layout and wires each of its five buttons to start one screen. A click builds an
 * explicit intent for that screen's class and starts it.
 */
package com.lorrirel.call.fozimozi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Home screen and launcher: one button for each call screen. Both end buttons return here.
 */
public class MainActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        openOnClick(R.id.open_call2, Accept_Call2.class);
        openOnClick(R.id.open_call3, Accept_Call3.class);
        openOnClick(R.id.open_call4, Accept_Call4.class);
        openOnClick(R.id.open_call5, Accept_Call5.class);
        openOnClick(R.id.open_video, Accept_Video.class);
    }

    /**
     * This must run after setContentView. Before that, findViewById finds no button and
     * setOnClickListener would throw; a buttonId missing from the layout fails the same way.
     */
    public void openOnClick(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), screen);
                startActivity(intent);
            }
        });
    }
}
