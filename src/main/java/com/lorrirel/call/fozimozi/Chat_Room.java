package com.lorrirel.call.fozimozi;

import android.app.Activity;

/**
 * The screen that add call opens from a call screen.
 */
public class Chat_Room extends Activity {
}
