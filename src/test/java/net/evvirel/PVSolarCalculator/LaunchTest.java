/*
 * Starts the splash screen, touches it, and waits for the screen it starts. It checks that this
 * intent resolves to the calculator activity, then opens the calculator with that same intent and
 * reads four of its starting field values.
 */
package net.evvirel.PVSolarCalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's start: the splash screen, ended by a touch, hands over to the calculator screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void touchOnSplashOpensCalculatorWithDefaults() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // A touch on the middle of the screen, below the action bar, well before the 5 s run out.
        View screen = splash.getWindow().getDecorView();
        // The arguments are down time, event time, action, x, y and meta state. The times are zero
        // and there are no modifier keys.
        splash.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                screen.getWidth() / 2f, screen.getHeight() / 2f, 0));

        // The loop polls for up to 2 s, so a start that comes after the touch is still seen.
        // peekNextStartedActivity does not remove the intent, so polling does not lose it. If
        // nothing is started in time, next stays null and the checks below fail.
        long end = System.currentTimeMillis() + 2000;
        Intent next = null;
        while (next == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            next = shadowOf(splash).peekNextStartedActivity();
        }
        assertTrue(splash.isFinishing());
        // The intent is resolved through the package manager instead of reading its component, so
        // an implicit intent that reaches the calculator also passes.
        assertEquals(PVSolarCalcActivity.class.getName(), splash.getPackageManager()
                .resolveActivity(next, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);

        // The calculator is built from the intent the splash sent, not from a fresh one.
        PVSolarCalcActivity calc = Robolectric.buildActivity(PVSolarCalcActivity.class, next).setup().get();
        assertEquals("10", text(calc, R.id.pVSurface));
        assertEquals("12", text(calc, R.id.pNominalVoltage));
        assertEquals("75", text(calc, R.id.pCapacityBattery));
        // Energy need is the only one of these fields that starts empty.
        assertEquals("", text(calc, R.id.pEnergyNeed));
    }

    /**
     * This throws ClassCastException if the id does not belong to an EditText.
     */
    private static String text(PVSolarCalcActivity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }
}
