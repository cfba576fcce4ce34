/*
 * Shows a three-row settings menu and forwards taps. Storage and language only send a message to
 * the owning handler, while About opens its activity directly.
 */
package com.example.truelike.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.truelike.activity.AboutActivity;
import com.tpoperator.maxsafe.R;

/**
 * The app's settings page: storage (message 4), language (message 6) and About.
 */
public class Fragment3 extends Fragment implements AdapterView.OnItemClickListener {

	private Handler handler;

	public Fragment3(Handler handler) {
		this.handler = handler;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = new ListView(getActivity());
		String[] rows = { getString(R.string.title_cuncu), getString(R.string.title_language), getString(R.string.about) };
		listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
		listView.setOnItemClickListener(this);
		return listView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions follow the rows array: 0 is storage, 1 is language and anything else is About.
		// Adding or reordering rows means changing this mapping too.
		if (position == 0) {
			handler.sendEmptyMessage(4);
		} else if (position == 1) {
			handler.sendEmptyMessage(6);
		} else {
			startActivity(new Intent(getActivity(), AboutActivity.class));
		}
	}
}
