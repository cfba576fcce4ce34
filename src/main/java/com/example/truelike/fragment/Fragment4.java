/*
 * Shows four storage figures from SDCardUtil in text views.
 */
package com.example.truelike.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.truelike.util.SDCardUtil;
import com.tpoperator.maxsafe.R;

/**
 * The phone's storage: card total, used and free, and the internal free space.
 */
public class Fragment4 extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The figures are read once each time the view is created; nothing refreshes them while
		// the view stays on screen.
		View view = inflater.inflate(R.layout.fragment_storage, container, false);
		((TextView) view.findViewById(R.id.storage_total)).setText(SDCardUtil.getSdCount(getActivity()));
		((TextView) view.findViewById(R.id.storage_used)).setText(SDCardUtil.getSdUsed(getActivity()));
		((TextView) view.findViewById(R.id.storage_free)).setText(SDCardUtil.getSdFree(getActivity()));
		((TextView) view.findViewById(R.id.storage_phone_free)).setText(SDCardUtil.getMemFree(getActivity()));
		return view;
	}
}
