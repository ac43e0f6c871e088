/*
 * Adapter for the list from getRecentlyStarted: each row shows the series in its show's color and
 * the age from getExtraField. The spinnerSelection argument is not read, and getItemId returns the
 * position.
 */
package com.calvono.odesk.nyaa;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ListAdapterSR extends BaseAdapter {

	ArrayList<ShowPOJO> tittles = new ArrayList<ShowPOJO>();

	public ListAdapterSR(String spinnerSelection) {
		tittles = MainActivity.calvono.getRecentlyStarted("Recntly Started");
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
		tittle.setText("" + tittles.get(index).getSeries());
		TextView description = view.findViewById(R.id.description);
		// Color.parseColor throws IllegalArgumentException when the color text is empty or in an
		// unrecognized format, which stops this row from rendering.
		tittle.setTextColor(Color.parseColor("" + tittles.get(index).getColor()));
		description.setText("Age : " + tittles.get(index).getExtraField());

		return view;
	}

}
