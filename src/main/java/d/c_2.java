package d;

import android.app.Activity;

/**
 * Base class of the call screens Accept_Call2..5, which use only Activity members on it.
 */
public class c_2 extends Activity {
}
