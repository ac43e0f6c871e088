/*
 * Shows the recently started shows in a pull-to-refresh list. On create, LoadList builds a
 * ListAdapterSR in the background and installs it with a click listener on the main thread. A pull
 * runs RefreshList only when a network is active, and that task builds a fresh adapter and then
 * ends the refresh animation. A tap opens the description screen with the row's entry index and a
 * list code.
 */
package com.calvono.odesk.nyaa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.markupartist.android.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Started recently list with pull-to-refresh. The first load builds the adapter directly; a pull
 * first constructs a new CalvoNoParser.
 */
public class StartedRecentlyActivity extends Activity {
	PullToRefreshListView list;
	ArrayList<HashMap<String,String>> showsList = new ArrayList<HashMap<String,String>>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.currently_airing);

		list = findViewById(android.R.id.list);
		// Reached through the list because the pull-to-refresh header, with its text, is part of
		// it.
		TextView tv = list.findViewById(R.id.pull_to_refresh_text);
		tv.setTextColor(Color.WHITE);

		new LoadList().execute();


		list.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (isNetworkConnected() == true) {
							new RefreshList().execute();
				} else {
					Toast.makeText(getApplicationContext(), "No Internet Connection!", Toast.LENGTH_LONG).show();
					// Ends the refresh at once; otherwise the header would stay in its refreshing
					// state with no task to close it.
					list.onRefreshComplete();
				}
			}
		});



	}

	/**
	 * Returns true for any non-null active network without looking at its state.
	 */
	private boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni == null) {
			// There are no active networks.
			return false;
		} else
			return true;
	}


	private class LoadList extends AsyncTask<String, Void, Void> {

		ListAdapterSR ad;

		@Override
		protected Void doInBackground(String... params) {


			// Only the adapter is built in the background; setting it on the list waits for
			// onPostExecute.
			ad = new ListAdapterSR("Currently Airing");


			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			list.setAdapter(ad);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
										long id) {
					Intent openDescription = new Intent(
							"android.intent.action.DESCRIPTION");
					// Subtracting one skips the header row at position 0, so the first entry is
					// index 0.
					openDescription.putExtra("index", position - 1);
			    	// This screen sends code 1 from both tasks, alongside the index.
			    	openDescription.putExtra("code", 1);
					startActivity(openDescription);

				}
			});
		}


	}

	private class RefreshList extends AsyncTask<String, Void, Void> {

		ListAdapterSR ad;

		@Override
		protected Void doInBackground(String... params) {

			// Constructed and dropped before the adapter is built; nothing keeps the instance.
			new CalvoNoParser(getApplicationContext());


			ad = new ListAdapterSR("Currently Airing");


			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			list.setAdapter(ad);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
										long id) {
					Intent openDescription = new Intent(
							"android.intent.action.DESCRIPTION");
					openDescription.putExtra("index", position - 1);
			    	openDescription.putExtra("code", 1);
					startActivity(openDescription);

				}
			});
			// Runs last so the header closes only after the new rows are showing.
			list.onRefreshComplete();
		}


	}

}
