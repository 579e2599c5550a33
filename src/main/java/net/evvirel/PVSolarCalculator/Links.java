/*
 * Shows a screen of three text views, each given a fixed web address that is turned into a
 * tappable link. onCreate inflates the layout and then calls setLinks, which repeats the same four
 * steps for each view: find it, set its text, linkify it, and install a movement method so taps
 * open the link.
 */
package net.evvirel.PVSolarCalculator;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

public class Links extends Activity {

    private TextView mTextLink1;
    private TextView mTextLink2;
    private TextView mTextLink3;

	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.links);
    	setLinks();
    }	
    
    private void setLinks() {
        mTextLink1 = (TextView) findViewById(R.id.link_1);
        // Clearing the mask drops any auto-link flags set in the layout, so the explicit Linkify
        // call below is the only source of link spans.
        mTextLink1.setAutoLinkMask(0);
        String text="http://en.wikipedia.org/wiki/Photovoltaics";
        mTextLink1.setText(Html.fromHtml(text));
        Linkify.addLinks(mTextLink1, Linkify.WEB_URLS);
        // Without LinkMovementMethod the link spans are drawn, but tapping them does nothing.
        mTextLink1.setMovementMethod(LinkMovementMethod.getInstance());
        
        mTextLink2 = (TextView) findViewById(R.id.link_2);
        mTextLink2.setAutoLinkMask(0);
        text="http://en.wikipedia.org/wiki/Solar_tracker";
        mTextLink2.setText(Html.fromHtml(text));
        Linkify.addLinks(mTextLink2, Linkify.WEB_URLS);
        mTextLink2.setMovementMethod(LinkMovementMethod.getInstance());
        

        mTextLink3 = (TextView) findViewById(R.id.link_3);
        mTextLink3.setAutoLinkMask(0);
        text="http://en.wikipedia.org/wiki/Inverter_(electrical)";
        mTextLink3.setText(Html.fromHtml(text));
        Linkify.addLinks(mTextLink3, Linkify.WEB_URLS);
        mTextLink3.setMovementMethod(LinkMovementMethod.getInstance());
	}

}
