/*
 * Shows the full details of one show picked from one of five lists. onCreate fetches all five
 * lists from MainActivity.calvono and rebuilds the currently airing list in the same order
 * ListAdapter uses. It then reads the "index" and "code" extras: code picks the list (0 currently
 * airing, 1 recently started, 2 starting soon, 3 ending soon, 4 recently ended) and index picks
 * the entry. The chosen show fills the text views and its color tints the title. The home and
 * AniDB buttons open the show's links in a browser, and a banner ad is added to the layout's
 * container.
 */
package com.calvono.odesk.nyaa;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.tjeannin.apprate.AppRate;

import java.util.ArrayList;

public class DescriptionActivity extends Activity {

	Button home, aniDB, number;
	TextView title, detail1, detail2, detail3;
	private AdView adView;
	/**
	 * Both are filled from the intent extras and stay 0 when the intent carries none, which
	 * selects the first show of the currently airing list.
	 */
	int index = 0, code;
	/**
	 * The show on screen; the button listeners read it at tap time, so it must be assigned before
	 * any tap.
	 */
	ShowPOJO show;
	ArrayList<ShowPOJO> currentlyAiring = new ArrayList<ShowPOJO>();
	ArrayList<ShowPOJO> unordered = new ArrayList<ShowPOJO>();
	ArrayList<ShowPOJO> startedRecently = new ArrayList<ShowPOJO>();
	ArrayList<ShowPOJO> startingSoon = new ArrayList<ShowPOJO>();
	ArrayList<ShowPOJO> endingSoon = new ArrayList<ShowPOJO>();
	ArrayList<ShowPOJO> recentlyEnded = new ArrayList<ShowPOJO>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.description_layout);
		// AppRate is set to wait for at least 2 days and 5 launches before it asks the user to
		// rate the app.
		new AppRate(this).setMinDaysUntilPrompt(2).setMinLaunchesUntilPrompt(5)
				.init();
		// Entries whose color is #6BCF51 are moved to the front and numbered first, then the rest
		// follow in their original order. This matches the order ListAdapter shows, so a list
		// position picks the same show here. The removals edit the list object that
		// getCurrentlyAiring returned.
		unordered = MainActivity.calvono.getCurrentlyAiring("Currently Airing");
		int counterNumber = 1, i;
		for (i = 0; i < unordered.size(); i++) {
			if (unordered.get(i).getColor().equals("#6BCF51")) {
				unordered.get(i).setId(counterNumber);
				counterNumber ++;
				currentlyAiring.add(unordered.get(i));
				// After removing at i, the next element moves down into i, so i is stepped back to
				// avoid skipping it. For example, [X, G1, Y, G2] becomes currentlyAiring [G1, G2, X, Y]
				// with ids 1 to 4.
				unordered.remove(i);
				i--;
			}
		}
		// The entries left in unordered keep their order and continue the numbering after the
		// moved group.
		for (i = 0; i < unordered.size(); i++) {
				unordered.get(i).setId(counterNumber);
				counterNumber ++;
				currentlyAiring.add(unordered.get(i));
		}
		startedRecently = MainActivity.calvono.getRecentlyStarted("Recntly Started");
		startingSoon = MainActivity.calvono.getStartingSoon("Starting Soon");
		endingSoon = MainActivity.calvono.getEndingSoon("Ending Soon");
		recentlyEnded = MainActivity.calvono.getRecentlyEnded("Recently Ended");

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			index = extras.getInt("index");
			code = extras.getInt("code");
		}
		number = findViewById(R.id.number);
		title = findViewById(R.id.textView1);
		detail1 = findViewById(R.id.detail1);
		detail2 = findViewById(R.id.detail2);
		detail3 = findViewById(R.id.detail3);

		// The banner is built in code with a fixed size and unit id. It is placed inside the
		// layout's container before the request is loaded.
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		// Create an ad request.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
				.build();

		// Add the AdView to the view hierarchy.
		AdView adContainer = findViewById(R.id.adView);
		adContainer.addView(adView);
		adView.loadAd(adRequest);

		// code must be 0 to 4 so that show is assigned before the lines after this chain use it.
		if (code == 0) {
			show = currentlyAiring.get(index);
			title.setText(show.getSeries());
			detail1.setText("Season : " + show.getSeason() + "\n" + "\n"
					+ "Station : " + show.getStation() + "\n" + "\n"
					+ "Company : " + show.getCompany() + "\n" + "\n"
					+ "Air Time : " + show.getAirTime() + "\n");
			// Shows with the #6BCF51 color get a fixed "Currently Airing" label instead of their
			// ETA.
			if (show.getColor().equals("#6BCF51")) {
				detail2.setText("ETA : " + "Currently Airing" + "\n");
			}
			else {
				detail2.setText("ETA : " + show.getETA() + "\n");
			}
			// An empty episode string is shown as "N/A", and Life reads "N/A" in both cases of
			// this branch.
			if (show.getEps().length() != 0)
				detail3.setText("Episodes : " + show.getEps() + "\n" + "\n"
						+ "Life : " + "N/A");
			else
				detail3.setText("Episodes : N/A" + "\n" + "\n" + "Life : N/A");
		} else if (code == 1) {
			show = startedRecently.get(index);
			title.setText(show.getSeries());
			detail1.setText("Season : " + show.getSeason() + "\n" + "\n"
					+ "Station : " + show.getStation() + "\n" + "\n"
					+ "Company : " + show.getCompany() + "\n" + "\n"
					+ "Air Time : " + show.getAirTime() + "\n" + "\n"
					+ "Age : " + show.getExtraField());
			if (show.getEps().length() != 0)
				detail3.setText("Episodes : " + show.getEps() + "\n" + "\n"
						+ "Life : " + "N/A");
			else
				detail3.setText("Episodes : N/A" + "\n" + "\n" + "Life : N/A");
		} else if (code == 2) {
			show = startingSoon.get(index);
			title.setText(show.getSeries());
			detail1.setText("Season : " + show.getSeason() + "\n" + "\n"
					+ "Station : " + show.getStation() + "\n" + "\n"
					+ "Company : " + show.getCompany() + "\n" + "\n"
					+ "Air Time : " + show.getAirTime() + "\n" + "\n"
					+ "Starting On : " + show.getExtraField());
			if (show.getETA().length() != 0)
				detail3.setText("Episodes : " + show.getETA() + "\n" + "\n"
						+ "Life : " + "N/A");
			else
				detail3.setText("Episodes : N/A" + "\n" + "\n" + "Life : N/A");
		} else if (code == 3) {
			// For ending soon, getETA supplies the end date and getExtraField supplies the Life
			// line.
			show = endingSoon.get(index);
			title.setText(show.getSeries());
			detail1.setText("Season : " + show.getSeason() + "\n" + "\n"
					+ "Station : " + show.getStation() + "\n" + "\n"
					+ "Company : " + show.getCompany() + "\n" + "\n"
					+ "Air Time : " + show.getAirTime() + "\n" + "\n"
					+ "Ending On : " + show.getETA());
			if (show.getEps().length() != 0)
				detail3.setText("Episodes : " + show.getEps() + "\n" + "\n"
						+ "Life : " + show.getExtraField());
			else
				detail3.setText("Episodes : N/A" + "\n" + "\n" + "Life : "
						+ show.getExtraField());
		} else if (code == 4) {
			show = recentlyEnded.get(index);
			title.setText(show.getSeries());
			detail1.setText("Season : " + show.getSeason() + "\n" + "\n"
					+ "Station : " + show.getStation() + "\n" + "\n"
					+ "Company : " + show.getCompany() + "\n" + "\n"
					+ "Air Time : " + show.getAirTime() + "\n" + "\n"
					+ "Ended On : " + show.getETA());
			if (show.getEps().length() != 0)
				detail3.setText("Episodes : " + show.getEps() + "\n" + "\n"
						+ "Life : " + "N/A");
			else
				detail3.setText("Episodes : N/A" + "\n" + "\n" + "Life : N/A");
		}

		// For the currently airing list, the id is the running number assigned above; for example,
		// the third show in the rebuilt list shows "#3". The other lists keep the ids they came
		// with.
		number.setText("#" + show.getId());
		// Color.parseColor throws IllegalArgumentException on an empty string, so the tint is
		// skipped when the show has no color.
		if (show.getColor().length() != 0) {
			title.setTextColor(Color.parseColor(show.getColor()));
			detail2.setTextColor(Color.parseColor(show.getColor()));
		}

		// Titles longer than 30 characters are drawn at 15 sp instead of the layout size.
		if (title.getText().toString().length() > 30)
			title.setTextSize(15);
		home = findViewById(R.id.home);
		aniDB = findViewById(R.id.aniDB);
		home.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View view) {

				// A null link shows a short toast instead of opening a browser. Any non-null
				// string is parsed into a Uri and handed to ACTION_VIEW.
				if (show.getHomeLink() != null) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
							.parse(show.getHomeLink()));
					startActivity(browserIntent);
				} else
					Toast.makeText(getApplicationContext(),
							"Link not available", Toast.LENGTH_SHORT).show();
			}

		});

		aniDB.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Same rule as the home button, applied to the AniDB link.
				if (show.getAniDBLink() != null) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
							.parse(show.getAniDBLink()));
					startActivity(browserIntent);
				} else
					Toast.makeText(getApplicationContext(),
							"Link not availible", Toast.LENGTH_SHORT).show();

			}

		});
	}

	/**
	 * These lifecycle overrides only call the superclass.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
