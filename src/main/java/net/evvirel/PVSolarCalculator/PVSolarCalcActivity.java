/*
 * Sizes a solar panel and battery setup from figures typed into edit fields, and writes the
 * results into text views. One button works forward from the panel surface to stored energy,
 * battery counts, energy averages and cost. The other works back from a stated energy need to
 * battery counts and the surface required. Each step parses its inputs from view text and writes a
 * rounded result back as text, so later steps read earlier results from the views and the call
 * order in calculateFromSource and calculateFromNeed matters. Inputs are restored from shared
 * preferences in onCreate and saved in onStop.
 */
package net.evvirel.PVSolarCalculator;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class PVSolarCalcActivity extends Activity {

    // data from UI
    private EditText mSunHourPerDay;
    private EditText mPvEff;
    private EditText mMainEff;
    private EditText mPVSurface;
    private EditText mMaxSolarWattPerSM;
    private EditText mNominalVoltage;
    private EditText mCapacityBattery;
    private TextView mResultsCalculation;
    private TextView mNbreBattery;
    private TextView mNbreBatteryEco;
    private EditText mEnergyNeed;
    private Button mCalcfromSource;
    private Button mCalcfromNeed;
    /**
     * Scratch value that each calculation method overwrites before using it; no step reads another
     * step's value from here, because results pass between steps through view text.
     */
    private double fCalcResult = 0;
    private TextView mAvgWResult;
    private TextView mMonthWhResult;
    private TextView mDayWhResult;
    private TextView mYearWhResult;
    private EditText mBattEff;
    private EditText mInverterEff;
    private EditText mPanelCost;
    private EditText mBatteryCost;
    private EditText mPanelLifeYr;
    private EditText mBatteryLifeYr;
    private TextView mTotalCost;
    private TextView mCostperKWh;

	private AdView mAdView;
   
    /**
     * Preference file name used by both savePref and loadPref; the two must agree for saved inputs
     * to come back.
     */
    private static final String PREFS_NAME = "MyPrefsFile";
	
    public static final String TAG = "PvSolarCalculator";

    /** Called when the activity is first created. */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        		
        // Look up the AdView as a resource and load a request.
        mAdView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        
        // Keeps the soft keyboard from opening on its own when the screen is shown.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
        // Order matters: views must be looked up before anything sets their text, and loadPref
        // runs after the defaults so that stored entries replace them, while a default stays
        // wherever no key was stored.
        initInterface();
    	populateInitalValues();
    	loadPref();
    	
        // Monitor button click
        mCalcfromSource.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
        		// Results are blanked first, so a calculation that throws partway leaves blanks
        		// rather than figures from the previous run mixed with new ones.
        		blankResults();
                calculateFromSource();
            }
        });

        mCalcfromNeed.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                blankResults();
                calculateFromNeed();
            }
        });
    }

    @Override
	public void onPause() {
		// The ad view is paused before the activity pauses, resumed after it resumes, and
		// destroyed before the activity is torn down.
		if (mAdView != null) {
		    mAdView.pause();
		}
		super.onPause();
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    if (mAdView != null) {
	        mAdView.resume();
	    }
	}
	
	@Override
	public void onDestroy() {
		if (mAdView != null) {
			mAdView.destroy();
		}
		super.onDestroy();
	}
	
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.mainmenu, menu);
        return true;
    }

    /**
     * Stores every input field, but none of the results, as text under its own key; commit writes
     * synchronously. An empty field is stored as an empty string, and loadPref restores it as
     * empty.
     */
    private void savePref(){
        // Form's settings persistance
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // The keys here must match the ones read in loadPref.
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("PVSurface", mPVSurface.getText().toString());
        editor.putString("MaxSolEnlight", mMaxSolarWattPerSM.getText().toString());
        editor.putString("NomVoltage", mNominalVoltage.getText().toString());
        editor.putString("PVEff", mPvEff.getText().toString());
        editor.putString("CorrEff", mMainEff.getText().toString());
        editor.putString("SunPerDay", mSunHourPerDay.getText().toString());
        editor.putString("CapacityBattery", mCapacityBattery.getText().toString());
        editor.putString("EnergyNeed", mEnergyNeed.getText().toString());
        editor.putString("effBattery", mBattEff.getText().toString());
        editor.putString("effInverter", mInverterEff.getText().toString());
        editor.putString("panelCost", mPanelCost.getText().toString());
        editor.putString("battCost", mBatteryCost.getText().toString());
        editor.putString("panelLife", mPanelLifeYr.getText().toString());
        editor.putString("battLife", mBatteryLifeYr.getText().toString());
        // Commit the edits!
        editor.commit();  
    }

    private void loadPref(){
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Each field's default is assigned first and used only when its key is missing, as on
        // first launch; a stored empty string is kept as is. These defaults match
        // populateInitalValues, but result views are not touched here.
        String pString="10";
        pString = settings.getString("PVSurface", pString);
        mPVSurface.setText(pString);
        
        pString="1000";
        pString = settings.getString("MaxSolEnlight", pString);
        mMaxSolarWattPerSM.setText(pString);
        
        pString="14";
        pString = settings.getString("PVEff", pString);
        mPvEff.setText(pString);
        
        pString="12";
        pString = settings.getString("NomVoltage", pString);
        mNominalVoltage.setText(pString);
        
        pString="40";
        pString = settings.getString("CorrEff", pString);
        mMainEff.setText(pString);
        
        pString="5";
        pString = settings.getString("SunPerDay", pString);
        mSunHourPerDay.setText(pString);

        pString="75";
        pString = settings.getString("CapacityBattery", pString);
        mCapacityBattery.setText(pString);

        // The energy need has no default, so a fresh install starts with only the from-source
        // calculation usable.
        pString="";
        pString = settings.getString("EnergyNeed", pString);
        mEnergyNeed.setText(pString);

        pString="100";
        pString = settings.getString("effBattery", pString);
        mBattEff.setText(pString);
        
        pString="100";
        pString = settings.getString("effInverter", pString);
        mInverterEff.setText(pString);

        pString="300";
        pString = settings.getString("panelCost", pString);
        mPanelCost.setText(pString);
        
        pString="200";
        pString = settings.getString("battCost", pString);
        mBatteryCost.setText(pString);
        
        pString="20";
        pString = settings.getString("panelLife", pString);
        mPanelLifeYr.setText(pString);
        
        pString="5";
        pString = settings.getString("battLife", pString);
        mBatteryLifeYr.setText(pString);
        

    }
    
	/**
	 * Resets every input to its built-in default and blanks every result. clearData also uses
	 * this, and because onStop saves whatever the fields hold, the defaults then replace the
	 * stored values.
	 */
	private void populateInitalValues() {
        // set initial values
        mMaxSolarWattPerSM.setText("1000");
        mPVSurface.setText("10");
        mPvEff.setText("14");
        mMainEff.setText("40");
        mSunHourPerDay.setText("5");
        mNominalVoltage.setText("12");
        mResultsCalculation.setText("");
        mCapacityBattery.setText("75");
        mNbreBattery.setText("");
        mNbreBatteryEco.setText("");
        mEnergyNeed.setText("");
        mAvgWResult.setText("");
        mMonthWhResult.setText("");
        mDayWhResult.setText("");
        mYearWhResult.setText("");
        mBattEff.setText("100");
        mInverterEff.setText("100");
        mPanelCost.setText("300");
        mPanelLifeYr.setText("20");
        mBatteryCost.setText("200");
        mBatteryLifeYr.setText("5");
        mCostperKWh.setText("");
        mTotalCost.setText("");
	}

	/** Blanks every result field, the ones that later steps read included. */
	private void blankResults() {
		for (TextView result : new TextView[] {mResultsCalculation, mNbreBattery, mNbreBatteryEco,
				mAvgWResult, mMonthWhResult, mDayWhResult, mYearWhResult, mTotalCost, mCostperKWh}) {
			result.setText("");
		}
	}

	/**
	 * Binds each field to its layout view; this must run before any other method here touches a
	 * view, since those references start out null.
	 */
	protected void initInterface() {
        // init all UI definition
        mSunHourPerDay = (EditText) findViewById(R.id.pSunHourPerDay);
        mPvEff = (EditText) findViewById(R.id.PvEff);
        mMainEff = (EditText) findViewById(R.id.MainEff);
        mPVSurface = (EditText) findViewById(R.id.pVSurface);
        mMaxSolarWattPerSM = (EditText) findViewById(R.id.pMaxSolarWattPerSM);
        mResultsCalculation = (TextView) findViewById(R.id.pResultsCalculation);
        mNominalVoltage = (EditText) findViewById(R.id.pNominalVoltage);
        mNbreBattery = (TextView) findViewById(R.id.pNbreBattery);
        mCapacityBattery = (EditText) findViewById(R.id.pCapacityBattery);
        mNbreBatteryEco = (TextView) findViewById(R.id.pNbreBatteryEco);
        mEnergyNeed = (EditText) findViewById(R.id.pEnergyNeed);
        mCalcfromSource = (Button) findViewById(R.id.pCalcfromSource);
        mCalcfromNeed = (Button) findViewById(R.id.pCalcfromNeed);
        mAvgWResult = (TextView) findViewById(R.id.AvgWhResult);
        mMonthWhResult = (TextView) findViewById(R.id.MonthWhResult);
        mDayWhResult = (TextView) findViewById(R.id.DayWhResult);
        mYearWhResult = (TextView) findViewById(R.id.YearWhResult);
        mBattEff = (EditText) findViewById(R.id.peffBattery);
        mInverterEff = (EditText) findViewById(R.id.peffInverter);
        mPanelCost = (EditText) findViewById(R.id.panelCost);
        mPanelLifeYr = (EditText) findViewById(R.id.panelLife);
        mBatteryCost = (EditText) findViewById(R.id.battCost);
        mBatteryLifeYr = (EditText) findViewById(R.id.battLife);
        mTotalCost = (TextView) findViewById(R.id.TotalCostfor20Y);
        mCostperKWh = (TextView) findViewById(R.id.CostperKWh);
	}

	/**
	 * Reads mPVSurface, mNbreBatteryEco and mYearWhResult, so both button flows call it last. With
	 * the defaults, ceil(10)*300*20/20 = 3000, plus ceil(3)*200*20/5 = 2400, gives 5400.0.
	 */
	protected void calcCost() {
		 //Cost = Panel * 20 /life + Bcost * 20/ life
		 //ceil(surface) * Panel Cost * 20 / Panel life
		 // + ceil(eco batteries) * battery Cost * 20 / Battery life
		 double fTotalCost=(Math.ceil(Double.valueOf(mPVSurface.getText().toString()))
				 	*Double.valueOf(mPanelCost.getText().toString())*20)/Double.valueOf(mPanelLifeYr.getText().toString())
				 +(Math.ceil(Double.valueOf(mNbreBatteryEco.getText().toString()))
				 		*Double.valueOf(mBatteryCost.getText().toString())*20)/Double.valueOf(mBatteryLifeYr.getText().toString());
		 // Rounds to cents by multiplying by 100, rounding to a long and dividing by 100.0.
		 fTotalCost= (Math.round(fTotalCost * 100)) / 100.0;
		 mTotalCost.setText(String.valueOf(fTotalCost));
		 
		 // Divides the total by twenty times the yearly figure and keeps three decimals: 5400 /
		 // (1021.99*20) = 0.26419, shown as 0.264.
		 double fCostperKWh= Math.round((fTotalCost/ (Double.valueOf(mYearWhResult.getText().toString())*20) *1000))/1000.0;
		 mCostperKWh.setText(String.valueOf(fCostperKWh));
	}

	/*
	 * Calculate Energy produced from panel
	 */
	protected void calcEnergyFromPanel() {
		// The need field is cleared because the results about to be shown come from the panel
		// figures, not from a stated need.
		mEnergyNeed.setText("");
		// With the defaults: 1000*14/100 = 140, *10 = 1400, *40/100 = 560, *5 = 2800, /12 =
		// 233.333, shown as 233.33. This method has no try, so a blank or non-numeric field throws
		// NumberFormatException up to calculateFromSource, which then skips the remaining steps.
		fCalcResult = (Double.valueOf(mMaxSolarWattPerSM.getText().toString())
								*Double.valueOf(mPvEff.getText().toString())/100
									*Double.valueOf(mPVSurface.getText().toString())
									*Double.valueOf(mMainEff.getText().toString())/100
									*Double.valueOf(mSunHourPerDay.getText().toString()))
										/Double.valueOf(mNominalVoltage.getText().toString());
		fCalcResult= (Math.round(fCalcResult * 100)) / 100.0;
		mResultsCalculation.setText(String.valueOf(fCalcResult));
	}
	
	/*
	 * Calculate needed energy in the battery from consumer need
	 */
	protected void calcEnergyFromNeed () {
		//batteryEnergyNeed = ((needed * 24/ MainVoltage)
		 fCalcResult = 24 *Double.valueOf(mEnergyNeed.getText().toString())/Double.valueOf(mNominalVoltage.getText().toString());
		 // A need of 100 at 12 volts gives 24*100/12 = 200, shown as 200.0. Only the displayed
		 // text is rounded; fCalcResult keeps the raw quotient.
		 mResultsCalculation.setText(String.valueOf((Math.round(fCalcResult * 100)) / 100.0));
	}
	
	/** 
	 *  Calculate needed batteries autommatically from consumer need
	 * @param EnergyFromNeed 
	 **/
	private void calcBatteriesFromNeed (double EnergyFromNeed) {
		//PentoBatt = ceil(batteryEnergyNeed / BattCap / BattEff / ConvEff);	
		fCalcResult=(EnergyFromNeed/Double.valueOf(mCapacityBattery.getText().toString())/ getRatioEffBattery()/getRatioEffInverter());
		// Rounds up to whole batteries: 200/75 = 2.67 becomes 3.0.
		fCalcResult=Math.ceil(fCalcResult);
        mNbreBattery.setText(String.valueOf(fCalcResult));
	}
	
	/**
     * Calculate necessary surface from consumer need
     * */
    protected void calculateSurfaceFromNeed() {
        // Divides the stored energy shown in mResultsCalculation by what one unit of surface
        // yields per day at the nominal voltage, then by both efficiencies. With a result of 200
        // and the defaults: 1000*0.14*0.40 = 56, then *5/12 = 23.33, and 200/23.33 gives 8.57.
        // This overwrites the surface input, which calcCost then reads.
        try{
        //SolARea = batteryEnergyNeed / ((MaxSol * PvEff / div2) * CorrEff / div2 * SunPerDay / MainVoltage) / BattEff / ConvEff;
        fCalcResult=(Double.valueOf(mResultsCalculation.getText().toString())
                        	/((Double.valueOf(mMaxSolarWattPerSM.getText().toString())
                        			*Double.valueOf(mPvEff.getText().toString())/100.00
                        			*Double.valueOf(mMainEff.getText().toString())/100.00)
                        				*Double.valueOf(mSunHourPerDay.getText().toString())
                        					/Double.valueOf(mNominalVoltage.getText().toString())))
                        					/getRatioEffBattery()
                        					/getRatioEffInverter();
        fCalcResult=(Math.round(fCalcResult * 100)) / 100.00;


        mPVSurface.setText(String.valueOf(fCalcResult));
        }catch(Exception e){
        	// Blanked so that calcCost fails too, and does not cost the user's old surface.
        	mPVSurface.setText("");
        	System.out.print("calculateSurface: " + e.toString());
        }    
    }

    /**
     * @return efficiency of battery
     */
    private double getRatioEffBattery() {
        // The percentage is entered as a whole number, so 85 becomes 0.85. A blank field throws
        // NumberFormatException into the caller's try.
        return Double.valueOf(mBattEff.getText().toString())/100.00;
    }
    
    /**
     * @return efficiency of inverter
     */
    private double getRatioEffInverter() {
    	return Double.valueOf(mInverterEff.getText().toString())/100.00;
    }
    
    /**
     * Calculate average, month, day, year Energy needed
     * @param EnergyNeeded: energy needed from user
     */
    protected void calculateAverageEnergyNeeded(double EnergyNeeded) {
        
        // Turns the battery-side figure into a day figure by multiplying by the nominal voltage,
        // then derives four values from it, each rounded to two decimals. With 200 at 12 volts:
        // day 2400.0, average 2400/24 = 100.0, year 2400*365/1000 = 876.0, month 876/12 = 73.0.
        try{
    
                // Calc Average W needed= main volt * energy/ 24 
                fCalcResult=(Double.valueOf(mNominalVoltage.getText().toString())*EnergyNeeded);
                fCalcResult= (Math.round(fCalcResult * 100/24)) / 100.00;
                mAvgWResult.setText(String.valueOf(fCalcResult));
                // Calc year Wh= maiN volt * energy * 365 / 1000
                fCalcResult=(Double.valueOf(mNominalVoltage.getText().toString())*EnergyNeeded);
                fCalcResult= (Math.round(fCalcResult * 365*100/1000)) / 100.00;
                mYearWhResult.setText(String.valueOf(fCalcResult));
                // Calc month Wh= year Wh / 12
                fCalcResult=fCalcResult / 12;
                fCalcResult= (Math.round(fCalcResult * 100)) / 100.00;
                mMonthWhResult.setText(String.valueOf(fCalcResult));
                // Calc day Wh= main volt * energy
                fCalcResult=(Double.valueOf(mNominalVoltage.getText().toString())*EnergyNeeded);
                fCalcResult= (Math.round(fCalcResult * 100)) / 100.00;
                mDayWhResult.setText(String.valueOf(fCalcResult));

        }catch(Exception e){
        	System.out.print("calculateAverageEnergy: " + e.toString());
        }
    }

    /**
     * Calculate average, month, day, year Energy produced
     * @param EnergyProduced: energy produced by the panels
     */
    protected void calculateAverageEnergyProduced(double EnergyProduced) {
        
        // Works like calculateAverageEnergyNeeded, except that the day figure is first scaled by
        // the inverter and battery ratios. With the panel defaults (233.33 at 12 volts, both
        // efficiencies 100): day 2799.96, year 2799.96*365/1000 rounded to 1021.99, month 85.17.
        try{
    
                // Calc Average W = main volt * energy * effinv * effbatt / 24
                fCalcResult=(Double.valueOf(mNominalVoltage.getText().toString())*EnergyProduced
                		*getRatioEffInverter()*getRatioEffBattery());
                fCalcResult= (Math.round(fCalcResult * 100/24)) / 100.00;
                mAvgWResult.setText(String.valueOf(fCalcResult));
                // Calc year Wh= maiN volt * energy * 365 / 1000
                fCalcResult=(Double.valueOf(mNominalVoltage.getText().toString())*EnergyProduced
                		*getRatioEffInverter()*getRatioEffBattery());
                fCalcResult= (Math.round(fCalcResult * 365*100/1000)) / 100.00;
                mYearWhResult.setText(String.valueOf(fCalcResult));
                // Calc month Wh= year Wh / 12
                fCalcResult=fCalcResult / 12;
                fCalcResult= (Math.round(fCalcResult * 100)) / 100.00;
                mMonthWhResult.setText(String.valueOf(fCalcResult));
                // Calc day Wh= main volt * energy * effinv * effbatt
                fCalcResult=(Double.valueOf(mNominalVoltage.getText().toString())*EnergyProduced
                		*getRatioEffInverter()*getRatioEffBattery());
                fCalcResult= (Math.round(fCalcResult * 100)) / 100.00;
                mDayWhResult.setText(String.valueOf(fCalcResult));

        }catch(Exception e){
        	System.out.print("calculateAverageEnergy: " + e.toString());
        }
    }

    /**
     * Calculate needed batteries from Source
     */
    protected void calculateNbreBatteriesFromSource() {
        try{
        double batteryEnergyNeed = Double.valueOf(mResultsCalculation.getText().toString());
        // Unlike the need path, no efficiencies are applied here. With the defaults, 233.33/75 =
        // 3.11, which rounds up to 4.0. A failure leaves mNbreBattery blank and is only printed,
        // so calculateFromSource continues.
        fCalcResult=(batteryEnergyNeed/Double.valueOf(mCapacityBattery.getText().toString()));
        fCalcResult=Math.ceil(fCalcResult);
        mNbreBattery.setText(String.valueOf(fCalcResult));
        }catch(Exception e){
        	System.out.print("calculateNbreBatteries: " + e.toString());
        }    
    }

    /**
     * Calculate needed eco batteries from Source
     */
    protected void calculateNbreBatteriesEcoFromSource(double EnergyCumuled) {
        try{
        // Only the share of the day without sun, 1 - hours/24, is counted: 233.33*(1-5/24) =
        // 184.72, divided by 75 is 2.46, rounded up to 3.0. If this fails, the eco count stays
        // blank and calcCost later throws while parsing it.
        fCalcResult=(EnergyCumuled*(1-(Double.valueOf(mSunHourPerDay.getText().toString())/24))/Double.valueOf(mCapacityBattery.getText().toString()));
        fCalcResult=Math.ceil(fCalcResult);
        mNbreBatteryEco.setText(String.valueOf(fCalcResult));
        }catch(Exception e){
        	System.out.print("calculateNbreBatteries: " + e.toString());
        }    
    }

    /**
     *  Calculate needed eco batteries from consumer need
     * @param EnergyCumuled 
     **/
    protected void calculateNbreBatteriesEcoFromNeed (double EnergyCumuled) {
        //PentoBatt = ceil(batteryEnergyNeed * (1 - SunPerDay / 24) / BattEff / ConvEff / BattCap);   
        try{
            // Same night share as the source version, but also divided by both efficiency ratios:
            // 200*(19/24) = 158.33, divided by 75 is 2.11, rounded up to 3.0.
            fCalcResult = (EnergyCumuled*(1-(Double.valueOf(mSunHourPerDay.getText().toString()) / 24))/getRatioEffBattery()/getRatioEffInverter()/Double.valueOf(mCapacityBattery.getText().toString()));
           fCalcResult=Math.ceil(fCalcResult);
           mNbreBatteryEco.setText(String.valueOf(fCalcResult));
           }catch(Exception e){
        	   System.out.print("calculateNbreBatteries: " + e.toString());
           }    
}

    /**
     * Calculate when "calculate from source" is clicked
     */
    protected void calculateFromSource() {
        try{
            // An empty surface shows a message and skips every step. Any other bad number is
            // caught below and printed, leaving the results written before the failing step and
            // blanks after it.
            if(mPVSurface.getText().toString().compareTo("")==0) {
                Toast.makeText(this, this.getString(R.string.calculateFromSourceError),Toast.LENGTH_SHORT).show();
    
            } else {
            	// Battery capacity
            	calcEnergyFromPanel();
            	// Nbre Batteries
            	calculateNbreBatteriesFromSource();
                // Nbre battery for economy
            	calculateNbreBatteriesEcoFromSource(Double.valueOf(mResultsCalculation.getText().toString()));
            	// Energy average
                calculateAverageEnergyProduced(Double.valueOf(mResultsCalculation.getText().toString()));
                // Cost
                calcCost();
            }
        }catch(Exception e) { 
        	System.out.print("calculateFromSource: " + e.toString());
        }
    }

    /**
     * Calculate when "calculate from need" is clicked
     */
    protected void calculateFromNeed() {
        try{
            // An empty need shows a message, and no step runs.
            if(mEnergyNeed.getText().toString().compareTo("")==0) {
                Toast.makeText(this, this.getString(R.string.calculateFromNeedError),Toast.LENGTH_SHORT).show();
    
            } else {
            	// Battery capacity
            	calcEnergyFromNeed();
            	// Energy average        
            	calculateAverageEnergyNeeded(Double.valueOf(mResultsCalculation.getText().toString()));
            	// Calculate number of battery needed
            	calcBatteriesFromNeed(Double.valueOf(mResultsCalculation.getText().toString()));
            	// Calculate number of battery for economy
            	calculateNbreBatteriesEcoFromNeed(Double.valueOf(mResultsCalculation.getText().toString()));
            	// Calculate surface needed
            	calculateSurfaceFromNeed();
                // Cost
                calcCost();
            }
        }catch(Exception e) { 
        	System.out.print("calculateFromSource: " + e.toString());
        }
    }

    // ************************************************************************ //
    /*
     * Menu stuff
     * 
     * 
     * 
     * **/
    public boolean onOptionsItemSelected(MenuItem item) { 
        boolean returnValue = false; 
        // Each handled item returns true to mark the selection as consumed; any other id goes to
        // the superclass handler.
        switch (item.getItemId()) { 
        case R.id.clear: 
        	clearData(); 
            returnValue = true; 
            break; 
        case R.id.help: 
        	showHelp(); 
            returnValue = true; 
            break; 
        case R.id.links: 
        	showLinks(); 
            returnValue = true; 
            break; 
        case R.id.noads: 
        	noads(); 
            returnValue = true; 
            break; 
        case R.id.about: 
        	showAbout(); 
            returnValue = true; 
            break; 
		default:
			returnValue = super.onOptionsItemSelected(item);
			break;
        } 
        return returnValue;
    }

    protected void clearData() {
        try{
        	populateInitalValues();
        }catch(Exception e) { 
        	System.out.print("clear: " + e.toString());
        }
    }
    
    protected void showHelp() {
        try{
        	Intent i = new Intent(this,Help.class);
        	startActivity(i);
        }catch(Exception e) { 
        	System.out.print("showHelp: " + e.toString());
        }
    }

    protected void showAbout() {
        try{
            // If no installed app can open the page, startActivity throws
            // ActivityNotFoundException, which is caught and printed here.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.pvcalc.example/android/"));
            startActivity(i);
        }catch(Exception e) { 
        	System.out.print("showAbout: " + e.toString());
        }
    }

    protected void showLinks() {
        try{
        	Intent i = new Intent(this,Links.class);
        	startActivity(i);
        }catch(Exception e) { 
        	System.out.print("showLinks: " + e.toString());
        }
    }
    
    protected void noads() {
        try{
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The market: address needs an app that resolves it; without one, startActivity throws
            // and the catch only prints.
            intent.setData(Uri.parse("market://details?id=net.evvirel.PVSolarCalculatorS"));
            startActivity(intent);
        }catch(Exception e) { 
        	System.out.print("showLinks: " + e.toString());
        }
    }
    
    protected void onStop(){
	   super.onStop();
       // Saving on every stop keeps the fields as they were when the screen left view, and
       // loadPref reads them back in the next onCreate.
       savePref(); 
    }

}
