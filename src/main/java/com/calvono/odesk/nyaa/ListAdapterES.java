/*
 * Adapter that shows one row per show from getEndingSoon. Each row has the series title in the
 * show's color and the end date from getETA. The spinnerSelection argument is not read.
 */
package com.calvono.odesk.nyaa;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ListAdapterES extends BaseAdapter {

	ArrayList<ShowPOJO> tittles = new ArrayList<ShowPOJO>();

	public ListAdapterES(String spinnerSelection) {
		tittles = MainActivity.calvono.getEndingSoon("Ending Soon");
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

		// A recycled row is reused, and a new one is inflated only when none is passed in.
		// attachToRoot is false because the ListView adds the row itself.
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			view = inflater.inflate(R.layout.custom_list, parent, false);
		}

		TextView tittle = view.findViewById(R.id.tittle);
		tittle.setText("" + tittles.get(index).getSeries());
		TextView description = view.findViewById(R.id.description);
		tittle.setTextColor(Color.parseColor("" + tittles.get(index).getColor()));
		description.setText("Ending on : " + tittles.get(index).getETA());

		return view;
	}

}
