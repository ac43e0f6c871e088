/*
 * Adapter for the currently airing list. The constructor copies shows with color #6BCF51 to the
 * front of tittles_temporary and the remaining shows after them, removing the first group from
 * tittles as it goes. Every accessor then reads tittles_temporary. getView labels the first group
 * "Airing Now" and the others with their ETA.
 */
package com.calvono.odesk.nyaa;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ListAdapter extends BaseAdapter {

	ArrayList<ShowPOJO> tittles = new ArrayList<ShowPOJO>();
	ArrayList<ShowPOJO> tittles_temporary = new ArrayList<ShowPOJO>();

	public ListAdapter(String spinnerSelection) {
		tittles = MainActivity.calvono.getCurrentlyAiring("Currently Airing");
		int i;
		// Stepping i back after each removal keeps the next entry from being skipped. This builds
		// the same grouping DescriptionActivity builds, so row positions line up with its indices.
		for (i = 0; i < tittles.size(); i++) {
			if (tittles.get(i).getColor().equals("#6BCF51")) {
				tittles_temporary.add(tittles.get(i));
				tittles.remove(i);
				i--;
			}
		}
		for (i = 0; i < tittles.size(); i++) {
				tittles_temporary.add(tittles.get(i));
		}
	}

	@Override
	public int getCount() {
		return tittles_temporary.size();
	}

	@Override
	public Object getItem(int position) {
		return tittles_temporary.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {

		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			view = inflater.inflate(R.layout.custom_list, parent, false);
		}

		TextView tittle = view.findViewById(R.id.tittle);
		tittle.setText("" + tittles_temporary.get(index).getSeries());
		TextView description = view.findViewById(R.id.description);
		// Color.parseColor throws on an empty or malformed color string.
		tittle.setTextColor(Color.parseColor("" + tittles_temporary.get(index).getColor()));
		if (tittles_temporary.get(index).getColor().equals("#6BCF51")) {
			description.setText("Airing Now");
		}
		else {
			description.setText("Airing in : " + tittles_temporary.get(index).getETA());
		}

		return view;
	}

}
