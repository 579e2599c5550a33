package net.evvirel.PVSolarCalculator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

/**
 * Splash screen with autoclosing Activity
 */

public class SplashScreen extends Activity { 
    // Display time, in milliseconds
    private final int _splashTime= 5000; 
    private volatile boolean _active = true;
 
    /** Called when the activity is first created. */ 
    @Override 
    public void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState);
        // Show the splash screen
        setContentView(R.layout.splash);
        // Thread for displaying the splash screen
        Thread splashTread = new Thread() { @Override public void run() { int waited = 0;
            // Polls in 100 ms steps, so a 5000 ms wait is at most 50 sleeps, and a touch takes
            // effect within about 100 ms.
            try { while(_active && (waited < _splashTime)) { sleep(100);
                if (_active) {waited += 100;}
                // Wait split second for a touch to occur
            }
            } catch(InterruptedException e) {
                // Do nothing
            } finally {
                // Runs in finally, so the next activity starts whether the wait timed out, was cut
                // short by a touch, or was interrupted.
                try { finish(); // Close the activity
                    // Start the next activity
                    startActivity(new Intent("net.evvirel.PVSolarCalculator.PVSolarCalcActivity"));
                    // Interrupt this thread
                    interrupt(); } catch (Exception e) {/*Do nothing*/}
            }
        }};
         
        // Start thread
        splashTread.start();
    }
 
    // A touch ends the splash screen early
    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        if(evt.getAction() == MotionEvent.ACTION_DOWN) {
            _active = false;
        }
        // Consumes every touch event, not only the first press.
        return true;
    }
}
