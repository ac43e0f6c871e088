/*
 * Adapter for the list from getRecentlyEnded, showing the series and "Ended on" followed by
 * getETA. Unlike the other adapters, it never sets the title color. The spinnerSelection argument
 * is not read, and getItemId returns the position.
 */
package com.calvono.odesk.nyaa;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ListAdapterRE extends BaseAdapter {

	ArrayList<ShowPOJO> tittles = new ArrayList<ShowPOJO>();

	public ListAdapterRE(String spinnerSelection) {
		tittles = MainActivity.calvono.getRecentlyEnded("Recently Ended");
	}

	@Override
	public int getCount() {
		return tittles.size();
	}

	@Override
	public Object getItem(int position) {
		return tittles.get(position);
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
		// Concatenating with "" turns a null series into the text "null" instead of throwing.
		tittle.setText("" + tittles.get(index).getSeries());
		TextView description = view.findViewById(R.id.description);
		description.setText("Ended on : " + tittles.get(index).getETA());

		return view;
	}

}
