/*
 * Shows the currently airing shows in a pull-to-refresh list and opens a show's detail screen when
 * a row is tapped. onCreate starts one load right away. Each later pull starts another load, but
 * only when ConnectionDetector reports a connection; otherwise it shows a toast and ends the pull
 * itself. Every load replaces both the adapter and the item click listener. A load ends the pull
 * state only when a pull started it.
 */
package com.calvono.odesk.nyaa;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.markupartist.android.widget.PullToRefreshListView;

/**
 * Currently airing list with pull-to-refresh. The first load builds the adapter directly; a pull
 * first constructs a new CalvoNoParser.
 */
public class CurrentlyAiringActivity extends Activity {
	/**
	 * Shared by onCreate, the refresh listener and LoadList.onPostExecute; it is assigned before
	 * any load can start.
	 */
	PullToRefreshListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.currently_airing);

		list = findViewById(android.R.id.list);
		// The refresh header sits inside the list, so its text view is looked up through the list.
		TextView tv = list.findViewById(R.id.pull_to_refresh_text);
		tv.setTextColor(Color.WHITE);

		// Passing false means onPostExecute does not call onRefreshComplete, because no pull is in
		// progress on first load.
		new LoadList(false).execute();

		list.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (new ConnectionDetector(CurrentlyAiringActivity.this).isConnectingToInternet()) {
					new LoadList(true).execute();
				} else {
					Toast.makeText(getApplicationContext(), "No Internet Connection!", Toast.LENGTH_LONG).show();
					// The refresh state must end on this path too, or the header stays in its
					// refreshing state.
					list.onRefreshComplete();
				}
			}
		});
	}

	/**
	 * The adapter is built off the UI thread and attached to the list on it. A refresh first
	 * constructs a new CalvoNoParser, only for what its constructor does, and ends the pull after
	 * the new adapter is attached.
	 */
	private class LoadList extends AsyncTask<String, Void, Void> {

		final boolean refresh;
		/**
		 * Written on the background thread and read in onPostExecute, which AsyncTask runs only
		 * after doInBackground has returned, so the adapter is complete when attached.
		 */
		ListAdapter ad;

		LoadList(boolean refresh) {
			this.refresh = refresh;
		}

		@Override
		protected Void doInBackground(String... params) {
			if (refresh) {
				// The parser instance is discarded; only the work done by its constructor matters
				// here, and it finishes before the adapter reads its data.
				new CalvoNoParser(getApplicationContext());
			}
			ad = new ListAdapter("Currently Airing");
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
					// Position counts the refresh header row, so the first show (position 1) is
					// sent as index 0. Every item in this list sends code 0.
					openDescription.putExtra("index", position - 1);
					openDescription.putExtra("code", 0);
					startActivity(openDescription);
				}
			});
			if (refresh) {
				list.onRefreshComplete();
			}
		}
	}
}
