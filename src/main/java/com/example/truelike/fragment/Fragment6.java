/*
 * Offers the two app languages as a list and reports the tapped one to the handler the fragment
 * was built with.
 */
package com.example.truelike.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tpoperator.maxsafe.R;

/**
 * The app's language: Chinese or English, sent as message 7 with the position in arg1.
 */
public class Fragment6 extends Fragment implements AdapterView.OnItemClickListener {

	private Handler handler;

	public Fragment6(Handler handler) {
		this.handler = handler;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = new ListView(getActivity());
		String[] rows = { getString(R.string.language_chinese), getString(R.string.language_english) };
		listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
		listView.setOnItemClickListener(this);
		return listView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Message msg = new Message();
		msg.what = 7;
		// arg1 is the row position, 0 for Chinese and 1 for English, following the rows array, so
		// the receiver depends on that order.
		msg.arg1 = position;
		handler.sendMessage(msg);
	}
}
