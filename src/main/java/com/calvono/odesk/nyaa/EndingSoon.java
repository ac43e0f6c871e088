/*
 * Lists the shows that are ending soon in a pull-to-refresh list and opens DescriptionActivity for
 * a tapped row. onCreate starts LoadList, which builds a ListAdapterES off the main thread and
 * attaches it in onPostExecute. Pulling down runs RefreshList instead, which first constructs a
 * CalvoNoParser and then rebuilds the adapter. When no network is active, the pull shows a toast
 * instead.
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.markupartist.android.widget.PullToRefreshListView;
import com.markupartist.android.widget.PullToRefreshListView.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class EndingSoon extends Activity {

	PullToRefreshListView list;
	ArrayList<HashMap<String, String>> showsList = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.currently_airing);
		list = findViewById(android.R.id.list);
		// The refresh header's text is recolored white.
		TextView tv = list
				.findViewById(R.id.pull_to_refresh_text);
		tv.setTextColor(Color.WHITE);
		new LoadList().execute();
		
		list.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The offline branch still calls onRefreshComplete, so the list leaves its
                // refreshing state.
                if(isNetworkConnected())
    			{
    				new RefreshList().execute();
    			}
    			else
    			{
    				Toast.makeText(getApplicationContext(),
    						"No Internet Connection!", Toast.LENGTH_LONG).show();
    				list.onRefreshComplete();
    			}
            }
        });

	}
	
	/**
	 * Returns true whenever getActiveNetworkInfo gives a non-null result.
	 */
	private boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return (ni != null);
	}

	private class LoadList extends AsyncTask<String, Void, Void> {
		ListAdapterES ad;

		@Override
		protected Void doInBackground(String... params) {
			ad = new ListAdapterES("Currently Airing");
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			list.setAdapter(ad);
			list.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent openDescription = new Intent(
							"android.intent.action.DESCRIPTION");
					// The index sent is one less than the row position, so tapping position 1
					// sends index 0. Code 3 makes DescriptionActivity read from its ending-soon
					// list.
					openDescription.putExtra("index", position - 1);
					openDescription.putExtra("code", 3);
					startActivity(openDescription);
				}
				});
		}
	}
	
	private class RefreshList extends AsyncTask<String, Void, Void> {
		ListAdapterES ad;

		@Override
		protected Void doInBackground(String... params) {
			// The parser is constructed with the application context and no reference to it is
			// kept. The adapter built after it reads its list from MainActivity.calvono.
			new CalvoNoParser(EndingSoon.this.getApplicationContext());
			ad = new ListAdapterES("Currently Airing");
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			list.setAdapter(ad);
			list.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent openDescription = new Intent(
							"android.intent.action.DESCRIPTION");
					openDescription.putExtra("index", position - 1);
					openDescription.putExtra("code", 3);
					startActivity(openDescription);
				}
				});
			// Called last, so the refresh indicator stops only once the new adapter is in place.
			list.onRefreshComplete();
		}
	}

}
