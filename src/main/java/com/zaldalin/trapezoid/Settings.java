/*
 * Shows the app's settings screen: the activity puts a preference fragment in place as its whole
 * content, and that fragment loads its preferences from R.xml.preferences. When the fragment
 * builds its view, it takes the layout made by the superclass and appends three promotional
 * sections below the preference list. The first section is a text line that opens the app's store
 * listing. The other two are each a text and an image that open a URL taken from a string
 * resource. All three sections share one divider drawable read from the theme and one set of
 * layout parameters.
 */
package com.zaldalin.trapezoid;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Settings extends PreferenceActivity {
    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
 
    	// Swapping the fragment into android.R.id.content makes the preference list fill the whole
    	// activity, with no layout file of its own.
    	getFragmentManager().beginTransaction().replace(android.R.id.content, 
    			new TrapazoidPreferenceFragement()).commit();
	}
	/**
	 * Preference screen with promotional links added below the preferences.
	 */
	public static class TrapazoidPreferenceFragement extends PreferenceFragment {
		@Override
 		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
 
        	addPreferencesFromResource(R.xml.preferences);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// Get the super view
			LinearLayout ll = (LinearLayout)super.onCreateView(inflater, container, savedInstanceState);
			// Create divider as horizontal rule
			View divider1 = new View(getActivity().getApplicationContext());
			// Full width and exactly 1 pixel tall; the same params object is reused for the later
			// dividers.
			LinearLayout.LayoutParams divider1Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
			divider1.setLayoutParams(divider1Params);
			// Reads the theme's listDivider drawable so the rules match the look of the preference
			// list.
			TypedArray atrsDivider1 = getActivity().getApplicationContext()
					.getTheme().obtainStyledAttributes(new int[] {
	                android.R.attr.listDivider });
			Drawable divider1Drawable = atrsDivider1.getDrawable(0);
			// The TypedArray is recycled right after the drawable is taken out; the drawable
			// itself is kept and set on all three dividers.
			atrsDivider1.recycle();
			divider1.setBackgroundDrawable(divider1Drawable);
			ll.addView(divider1);

			// Pro Pitch
			TextView tv = new TextView(getActivity().getApplicationContext());
			// The leading and trailing newlines pad the text with a blank line above and below.
			tv.setText("\nClick here to download the Ad-Free version of this app!\n");
			tv.setOnClickListener(new View.OnClickListener() {
				 public void onClick(View view) {
					// The market: URI goes to an installed store app; if no activity can handle
					// it, the catch retries with the web listing URL.
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, 
								Uri.parse("market://details?id=com.zaldalin.trapezoid")));
					}
					catch (ActivityNotFoundException anfe) {
						startActivity(new Intent(Intent.ACTION_VIEW, 
							Uri.parse("http://play.google.com/store/apps/details?id=com.zaldalin.trapezoid")));
					}
				 }
			});
			tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			tv.setGravity(Gravity.CENTER);
			ll.addView(tv);
			
			// ThumbJam Pitch
			View divider2 = new View(getActivity().getApplicationContext());
			divider2.setLayoutParams(divider1Params);
			divider2.setBackgroundDrawable(divider1Drawable);
			ll.addView(divider2);
			
			// Reassigning tv leaves the earlier TextView untouched because it is already attached
			// to ll.
			tv = new TextView(getActivity().getApplicationContext());
			tv.setText(R.string.thumb_jam_text);
			tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			tv.setGravity(Gravity.CENTER);
			ll.addView(tv);
			
			ImageView iv = new ImageView(getActivity().getApplicationContext());
	        iv.setImageResource(R.mipmap.thumbjam);
	        ll.addView(iv);
	        
			// The URL is read from resources each time the image is tapped, not when the view is
			// built.
			View.OnClickListener handler = new View.OnClickListener() {
				 public void onClick(View view) {
					startActivity(new Intent(Intent.ACTION_VIEW, 
							Uri.parse(getString(R.string.thumb_jam_url))));
				 }
			};
			iv.setOnClickListener(handler);
			
			// AppCordions Pitch
			divider2 = new View(getActivity().getApplicationContext());
			divider2.setLayoutParams(divider1Params);
			divider2.setBackgroundDrawable(divider1Drawable);
			ll.addView(divider2);
			
			tv = new TextView(getActivity().getApplicationContext());
			tv.setText(R.string.appcordions_text);
			tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			tv.setGravity(Gravity.CENTER);
			ll.addView(tv);
			
			iv = new ImageView(getActivity().getApplicationContext());
	        iv.setImageResource(R.mipmap.appcordions);
	        ll.addView(iv);
	        
			handler = new View.OnClickListener() {
				 public void onClick(View view) {
					startActivity(new Intent(Intent.ACTION_VIEW, 
							Uri.parse(getString(R.string.appcordions_url))));
				 }
			};
			iv.setOnClickListener(handler);
			
			// Returns the superclass layout with the extras added after the preferences, so the
			// list stays on top.
			return ll;
		}
	}
}
