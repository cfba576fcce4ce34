/*
 * Adapts a list of GraphicItem options to checkable rows, showing each name with its check mark
 * set from isSelect(). The list is held by reference, not copied, so callers change it and then
 * notify the adapter.
 */
package com.example.truelike.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.example.truelike.vo.GraphicItem;

import java.util.List;

/**
 * Rows of a picker: the option's name, checked when it is the selected one.
 */
public class GraphicListAdapter extends BaseAdapter {
	private Context context;
	private List<GraphicItem> list;

	public GraphicListAdapter(Context context, List<GraphicItem> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The platform's simple_list_item_checked layout has a CheckedTextView as its root,
			// which is why the recycled view is cast directly.
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_checked, parent, false);
		}
		CheckedTextView text = (CheckedTextView) convertView;
		GraphicItem item = list.get(position);
		text.setText(item.getName());
		text.setChecked(item.isSelect());
		return convertView;
	}
}
