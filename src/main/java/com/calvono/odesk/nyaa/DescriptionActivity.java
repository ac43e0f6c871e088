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

/**
 * Shows one entry from one of five lists: "code" picks the list and "index" is the row's position
 * in it. Codes 0 to 4 match the order of the list fields below.
 */
public class DescriptionActivity extends Activity {

	Button home, aniDB, b;
	TextView t1, t2, d2, d3;
	private AdView adView;
	int index = 0, code;
	ShowPOJO show;
	ArrayList<ShowPOJO> list = new ArrayList<ShowPOJO>();
	ArrayList<ShowPOJO> list_temporary = new ArrayList<ShowPOJO>();
	ArrayList<ShowPOJO> list1 = new ArrayList<ShowPOJO>();
	ArrayList<ShowPOJO> list2 = new ArrayList<ShowPOJO>();
	ArrayList<ShowPOJO> list3 = new ArrayList<ShowPOJO>();
	ArrayList<ShowPOJO> list4 = new ArrayList<ShowPOJO>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.description_layout);
		new AppRate(this).setMinDaysUntilPrompt(2).setMinLaunchesUntilPrompt(5)
				.init();
		// Rebuilds the currently airing list in the same order ListAdapter shows it, so the tapped
		// row's index points at the same show here. Entries with color "#6BCF51" come first, then
		// the rest, and ids are numbered from 1 in that order.
		list_temporary = MainActivity.calvono.getCurrentlyAiring("Currently Airing");
		int counterNumber = 1, i;
		for (i = 0; i < list_temporary.size(); i++) {
			if (list_temporary.get(i).getColor().equals("#6BCF51")) {
				list_temporary.get(i).setId(counterNumber);
				counterNumber ++;
				list.add(list_temporary.get(i));
				// After removing at i, the next element moves down into i, so i is stepped back to
				// avoid skipping it. For example, [X, G1, Y, G2] becomes list [G1, G2, X, Y] with
				// ids 1 to 4.
				list_temporary.remove(i);
				i--;
			}
		}
		for (i = 0; i < list_temporary.size(); i++) {
				list_temporary.get(i).setId(counterNumber);
				counterNumber ++;
				list.add(list_temporary.get(i));
		}
		list1 = MainActivity.calvono.getRecentlyStarted("Recntly Started");
		list2 = MainActivity.calvono.getStartingSoon("Starting Soon");
		list3 = MainActivity.calvono.getEndingSoon("Ending Soon");
		list4 = MainActivity.calvono.getRecentlyEnded("Recently Ended");

		// Without extras, index and code stay 0, which opens the first currently airing entry.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			index = extras.getInt("index");
			code = extras.getInt("code");
		}
		b = (Button) findViewById(R.id.number);
		t1 = (TextView) findViewById(R.id.textView1);
		t2 = (TextView) findViewById(R.id.detail1);
		d2 = (TextView) findViewById(R.id.detail2);
		d3 = (TextView) findViewById(R.id.detail3);

		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		// Create an ad request.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
				.build();

		// Add the AdView to the view hierarchy.
		AdView r = (AdView) findViewById(R.id.adView);
		r.addView(adView);
		adView.loadAd(adRequest);

		// Only codes 0 to 4 assign show, and the lines after this chain read show, so every caller
		// must send one of these codes.
		if (code == 0) {
			show = list.get(index);
			t1.setText(show.getSeries());
			t2.setText("Season : " + show.getSeason() + "\n" + "\n"
					+ "Station : " + show.getStation() + "\n" + "\n"
					+ "Company : " + show.getCompany() + "\n" + "\n"
					+ "Air Time : " + show.getAirTime() + "\n");
			// Entries with color "#6BCF51" show "Currently Airing" in place of an ETA.
			if (show.getColor().equals("#6BCF51")) {
				d2.setText("ETA : " + "Currently Airing" + "\n");
			}
			else {
				d2.setText("ETA : " + show.getETA() + "\n");
			}
			if (show.getEps().length() != 0)
				d3.setText("Episodes : " + show.getEps() + "\n" + "\n"
						+ "Life : " + "N/A");
			else
				d3.setText("Episodes : N/A" + "\n" + "\n" + "Life : N/A");
		} else if (code == 1) {
			show = list1.get(index);
			t1.setText(show.getSeries());
			t2.setText("Season : " + show.getSeason() + "\n" + "\n"
					+ "Station : " + show.getStation() + "\n" + "\n"
					+ "Company : " + show.getCompany() + "\n" + "\n"
					+ "Air Time : " + show.getAirTime() + "\n" + "\n"
					+ "Age : " + show.getExtraField());
			if (show.getEps().length() != 0)
				d3.setText("Episodes : " + show.getEps() + "\n" + "\n"
						+ "Life : " + "N/A");
			else
				d3.setText("Episodes : N/A" + "\n" + "\n" + "Life : N/A");
		} else if (code == 2) {
			show = list2.get(index);
			t1.setText(show.getSeries());
			t2.setText("Season : " + show.getSeason() + "\n" + "\n"
					+ "Station : " + show.getStation() + "\n" + "\n"
					+ "Company : " + show.getCompany() + "\n" + "\n"
					+ "Air Time : " + show.getAirTime() + "\n" + "\n"
					+ "Starting On : " + show.getExtraField());
			if (show.getETA().length() != 0)
				d3.setText("Episodes : " + show.getETA() + "\n" + "\n"
						+ "Life : " + "N/A");
			else
				d3.setText("Episodes : N/A" + "\n" + "\n" + "Life : N/A");
		} else if (code == 3) {
			show = list3.get(index);
			t1.setText(show.getSeries());
			t2.setText("Season : " + show.getSeason() + "\n" + "\n"
					+ "Station : " + show.getStation() + "\n" + "\n"
					+ "Company : " + show.getCompany() + "\n" + "\n"
					+ "Air Time : " + show.getAirTime() + "\n" + "\n"
					+ "Ending On : " + show.getETA());
			if (show.getEps().length() != 0)
				d3.setText("Episodes : " + show.getEps() + "\n" + "\n"
						+ "Life : " + show.getExtraField());
			else
				d3.setText("Episodes : N/A" + "\n" + "\n" + "Life : "
						+ show.getExtraField());
		} else if (code == 4) {
			show = list4.get(index);
			t1.setText(show.getSeries());
			t2.setText("Season : " + show.getSeason() + "\n" + "\n"
					+ "Station : " + show.getStation() + "\n" + "\n"
					+ "Company : " + show.getCompany() + "\n" + "\n"
					+ "Air Time : " + show.getAirTime() + "\n" + "\n"
					+ "Ended On : " + show.getETA());
			if (show.getEps().length() != 0)
				d3.setText("Episodes : " + show.getEps() + "\n" + "\n"
						+ "Life : " + "N/A");
			else
				d3.setText("Episodes : N/A" + "\n" + "\n" + "Life : N/A");
		}

		// Only the code 0 path sets ids in this method. The other lists show whatever id their
		// entries already hold.
		b.setText("#" + show.getId());
		// An empty color keeps the layout's text color. Any other value must be a format
		// Color.parseColor accepts, or it throws.
		if (show.getColor().length() != 0) {
			t1.setTextColor(Color.parseColor(show.getColor()));
			d2.setTextColor(Color.parseColor(show.getColor()));
		}

		// Titles longer than 30 characters drop to 15sp so they fit on the screen.
		if (t1.getText().toString().length() > 30)
			t1.setTextSize(15);
		home = (Button) findViewById(R.id.home);
		aniDB = (Button) findViewById(R.id.aniDB);
		home.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Only a null link is turned into the toast. Any other string is handed to the
				// browser intent.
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
