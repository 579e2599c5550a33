/*
 * Opens a new calculator screen before each test and drives it the way a user would: it sets field
 * text, clicks buttons and picks menu items. It then reads the fields back or inspects the intents
 * the screen started. The three arrays pair each field id with its expected text by index, so
 * their orders must match the screen.
 */
package net.evvirel.PVSolarCalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The calculator screen's jobs, driven through its fields, buttons and menu. */
@RunWith(RobolectricTestRunner.class)
public class PVSolarCalcActivityTest {

    /**
     * Every input field, in the order used by DEFAULTS and by typeNumbersInAllInputs.
     */
    private static final int[] INPUTS = {R.id.pMaxSolarWattPerSM, R.id.pVSurface, R.id.PvEff,
            R.id.MainEff, R.id.pSunHourPerDay, R.id.pNominalVoltage, R.id.pCapacityBattery,
            R.id.pEnergyNeed, R.id.peffBattery, R.id.peffInverter, R.id.panelCost, R.id.panelLife,
            R.id.battCost, R.id.battLife};
    /**
     * Starting text of each INPUTS field at the same index; only energy need starts empty.
     */
    private static final String[] DEFAULTS = {"1000", "10", "14", "40", "5", "12", "75", "", "100",
            "100", "300", "20", "200", "5"};
    /**
     * Result fields in the order that every assertShows call on them lists its figures.
     */
    private static final int[] RESULTS = {R.id.pResultsCalculation, R.id.pNbreBattery,
            R.id.pNbreBatteryEco, R.id.YearWhResult, R.id.MonthWhResult, R.id.DayWhResult,
            R.id.AvgWhResult, R.id.TotalCostfor20Y, R.id.CostperKWh};

    private ActivityController<PVSolarCalcActivity> controller;
    private PVSolarCalcActivity activity;

    /**
     * Runs before each test, so every test starts from a newly created screen.
     */
    @Before
    public void open() {
        controller = Robolectric.buildActivity(PVSolarCalcActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void calculatesFromSource() {
        click(R.id.pCalcfromSource);
        // With the defaults the figures agree with each other: 233.33 × 12 = 2799.96 a day, 233.33
        // / 75 = 3.11, so 4.0 and 3.0 are that value rounded up and down. 2799.96 × 365 / 1000 =
        // 1021.99, which gives 85.17 a month, and 2799.96 / 24 = 116.67. Finally 5400 / (1021.99 ×
        // 20) = 0.264.
        assertShows(RESULTS, "233.33", "4.0", "3.0", "1021.99", "85.17", "2799.96", "116.67",
                "5400.0", "0.264");
    }

    @Test
    public void calculatesFromNeed() {
        type(R.id.pEnergyNeed, "100");
        click(R.id.pCalcfromNeed);
        // 100 × 24 = 2400 a day, 2400 / 12 = 200.0, and 200 / 75 = 2.67, which rounds to 3.0 both
        // ways. 2400 × 365 / 1000 = 876.0, and 5100 / (876 × 20) = 0.291.
        assertShows(RESULTS, "200.0", "3.0", "3.0", "876.0", "73.0", "2400.0", "100.0", "5100.0",
                "0.291");
        // 2400 / (1000 × 0.14 × 0.40 × 5) = 8.57; this is the surface written back into its input
        // field.
        assertEquals("8.57", text(R.id.pVSurface));
    }

    /**
     * Each button reports an empty required field with its own error string and shows no result.
     */
    @Test
    public void emptyCheckedFieldShowsItsToastAndNoResult() {
        type(R.id.pVSurface, "");
        click(R.id.pCalcfromSource);
        assertEquals(activity.getString(R.string.calculateFromSourceError), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.pResultsCalculation));

        click(R.id.pCalcfromNeed);
        assertEquals(activity.getString(R.string.calculateFromNeedError), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.pResultsCalculation));
    }

    @Test
    public void badFieldStopsOnlyTheStepsThatReadIt() {
        // The first step fails: nothing is shown.
        type(R.id.pNominalVoltage, "twelve");
        click(R.id.pCalcfromSource);
        assertShows(RESULTS, "", "", "", "", "", "", "", "", "");

        // After a calculation, a later step fails: the steps that read the emptied field show no
        // stale figure, and the steps that do not read it still show their results.
        type(R.id.pNominalVoltage, "12");
        click(R.id.pCalcfromSource);
        type(R.id.pCapacityBattery, "");
        click(R.id.pCalcfromSource);
        // An empty battery capacity blanks the two battery counts and both cost figures, which
        // depend on the battery count. The Ah figure and the energy figures stay shown.
        assertShows(RESULTS, "233.33", "", "", "1021.99", "85.17", "2799.96", "116.67", "", "");

        type(R.id.pCapacityBattery, "75");
        type(R.id.peffBattery, "");
        click(R.id.pCalcfromSource);
        // With battery efficiency empty, the total cost still shows. Cost per kWh is blanked
        // together with the energy figures it is divided by.
        assertShows(RESULTS, "233.33", "4.0", "3.0", "", "", "", "", "5400.0", "");

        // From need, a surface that can't be worked out is not costed from the old input.
        type(R.id.peffBattery, "100");
        type(R.id.PvEff, "");
        type(R.id.pEnergyNeed, "100");
        click(R.id.pCalcfromNeed);
        // The surface field is blanked, and the total cost below is blanked with it.
        assertEquals("", text(R.id.pVSurface));
        assertShows(RESULTS, "200.0", "3.0", "3.0", "876.0", "73.0", "2400.0", "100.0", "", "");
    }

    @Test
    public void inputsAreKeptWhenTheScreenOpensAgain() {
        // Each field gets a different number, so a value restored into the wrong field would fail
        // the check.
        typeNumbersInAllInputs();
        controller.pause().stop().destroy();

        // The new instance is built without a saved-state bundle, so the values must come back
        // from storage outside the instance state.
        activity = Robolectric.buildActivity(PVSolarCalcActivity.class).setup().get();
        for (int i = 0; i < INPUTS.length; i++) {
            assertEquals(String.valueOf(i + 1), text(INPUTS[i]));
        }
    }

    @Test
    public void menuClearResetsInputsAndBlanksResults() {
        typeNumbersInAllInputs();
        click(R.id.pCalcfromSource);
        // This confirms a result was shown, so the blank check after Clear shows that Clear
        // removed it.
        assertFalse(text(R.id.pResultsCalculation).isEmpty());

        shadowOf(activity).clickMenuItem(R.id.clear);
        assertShows(INPUTS, DEFAULTS);
        assertShows(RESULTS, "", "", "", "", "", "", "", "", "");
    }

    @Test
    public void menuAboutAndNoAdsOpenTheirPages() {
        shadowOf(activity).clickMenuItem(R.id.about);
        // getNextStartedActivity removes the intent it returns, so the next call sees only the
        // intent from the no-ads item.
        assertView("http://www.pvcalc.example/android/", shadowOf(activity).getNextStartedActivity());

        shadowOf(activity).clickMenuItem(R.id.noads);
        assertView("market://details?id=net.evvirel.PVSolarCalculatorS", shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void optionsMenuHasItsFiveItems() {
        // The PopupMenu serves only as a source of an empty Menu for onCreateOptionsMenu to fill.
        Menu menu = new PopupMenu(activity, activity.findViewById(R.id.pCalcfromSource)).getMenu();
        assertTrue(activity.onCreateOptionsMenu(menu));
        int[] ids = {R.id.clear, R.id.help, R.id.links, R.id.noads, R.id.about};
        int[] titles = {R.string.menu_clear, R.string.menu_help, R.string.menu_links,
                R.string.menu_noads, R.string.menu_about};
        assertEquals(5, menu.size());
        // Both title and id are checked by position, so the order of the items is part of what is
        // tested.
        for (int i = 0; i < ids.length; i++) {
            assertEquals(activity.getString(titles[i]), menu.getItem(i).getTitle().toString());
            assertEquals(ids[i], menu.getItem(i).getItemId());
        }
    }

    @Test
    public void menuHelpOpensTheHelpText() {
        Help help = openFromMenu(R.id.help, Help.class);
        // This depends on the help layout's nesting: a scroll view whose first child holds the
        // texts. Child 0 is not checked, and the two labels sit at 1 and 2, so a reordered layout
        // breaks the test.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup texts = (ViewGroup) scroll.getChildAt(0);
        assertEquals(help.getString(R.string.expl1Label), ((TextView) texts.getChildAt(1)).getText().toString());
        assertEquals(help.getString(R.string.expl2Label), ((TextView) texts.getChildAt(2)).getText().toString());
    }

    @Test
    public void menuLinksOpensThreeTappableLinks() {
        Links links = openFromMenu(R.id.links, Links.class);
        int[] ids = {R.id.link_1, R.id.link_2, R.id.link_3};
        String[] addresses = {"http://en.wikipedia.org/wiki/Photovoltaics",
                "http://en.wikipedia.org/wiki/Solar_tracker",
                "http://en.wikipedia.org/wiki/Inverter_(electrical)"};
        for (int i = 0; i < ids.length; i++) {
            TextView link = (TextView) links.findViewById(ids[i]);
            assertEquals(addresses[i], link.getText().toString());
            // The visible address alone is not enough: the text must carry exactly one URLSpan
            // with the same address, so the link can be tapped.
            URLSpan[] spans = ((Spanned) link.getText()).getSpans(0, link.length(), URLSpan.class);
            assertEquals(1, spans.length);
            assertEquals(addresses[i], spans[0].getURL());
        }
    }

    /** Picks the menu item, checks that it starts the screen, and opens the screen with that intent. */
    private <T extends Activity> T openFromMenu(int itemId, Class<T> screen) {
        shadowOf(activity).clickMenuItem(itemId);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Only the class name is compared, not the package.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The screen is built from the intent the menu started, not from a new one.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private void typeNumbersInAllInputs() {
        for (int i = 0; i < INPUTS.length; i++) {
            // Writes 1 to 14 in field order, so each value equals its index plus one.
            type(INPUTS[i], String.valueOf(i + 1));
        }
    }

    private void type(int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Extra expected values are ignored; if there are fewer values than ids, it throws
     * ArrayIndexOutOfBoundsException.
     */
    private void assertShows(int[] ids, String... expected) {
        for (int i = 0; i < ids.length; i++) {
            assertEquals(expected[i], text(ids[i]));
        }
    }

    private static void assertView(String address, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Compares the parsed Uri, so the address must match exactly.
        assertEquals(Uri.parse(address), intent.getData());
    }
}
