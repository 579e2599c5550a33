/*
 * Inflates the help layout as the screen's whole content; it keeps no state and reads no input.
 */
package net.evvirel.PVSolarCalculator;

import android.app.Activity;
import android.os.Bundle;

/**
 * Screen of help text on the two calculations and their inputs.
 */
public class Help extends Activity {

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);
    }

}
