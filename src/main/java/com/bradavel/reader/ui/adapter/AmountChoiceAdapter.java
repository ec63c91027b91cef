/*
 * Grid adapter over six fixed amount strings, drawn with the platform's one-line list item, that
 * paints the item at selection orange; setSeclection moves the mark and redraws through
 * notifyDataSetChanged.
 */
package com.bradavel.reader.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

public class AmountChoiceAdapter extends ArrayAdapter<String> {

	/**
	 * Starts at 0, so the first amount, "10", is highlighted before any setSeclection call.
	 */
	private int selection;

	public AmountChoiceAdapter(Context context) {
		super(context, android.R.layout.simple_list_item_1, new String[] {"10", "20", "50", "100", "200", "500"});
	}

	public void setSeclection(int position) {
		selection = position;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// Unselected items get 0, fully transparent, explicitly because a recycled convertView may
		// still carry the orange highlight.
		view.setBackgroundColor(position == selection ? 0xFFFF8800 : 0);
		return view;
	}
}
