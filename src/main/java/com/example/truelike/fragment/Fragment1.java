/*
 * Lists the stored cameras with their online state. refreshDeivceList reads deviceinfo, lets
 * MainActivity order and mark the entries, and swaps them into dataList, which the inner adapter
 * reads directly. A tap compares the row's SSID with the joined network and either sends message 9
 * to the handler or asks the user to join that Wi-Fi. main is only set once the fragment is
 * attached, so refreshDeivceList and onCreateView need an attached fragment.
 */
package com.example.truelike.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.truelike.activity.MainActivity;
import com.example.truelike.util.TableDeviceInfoUtil;
import com.example.truelike.util.WiFiUtil;
import com.example.truelike.view.xToast;
import com.example.truelike.vo.DeviceListViewEntity;
import com.tpoperator.maxsafe.R;

import java.util.ArrayList;

/**
 * The bound cameras. MainActivity fills dataList; tapping the camera the phone is joined to opens
 * the player (message 9).
 */
public class Fragment1 extends Fragment implements AdapterView.OnItemClickListener {

	/**
	 * Cleared and refilled in place by refreshDeivceList, so the adapter keeps reading the same
	 * list object.
	 */
	public ArrayList<DeviceListViewEntity> dataList = new ArrayList<DeviceListViewEntity>();
	public BaseAdapter adapter;
	private Handler handler;
	private MainActivity main;

	public Fragment1(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		main = (MainActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = new ListView(main);
		adapter = new DeviceAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		return listView;
	}

	/** Reads the bound devices again, online ones first. */
	public void refreshDeivceList() {
		ArrayList<DeviceListViewEntity> list = main.initDeviceList(new TableDeviceInfoUtil(main).query());
		dataList.clear();
		dataList.addAll(list);
		nofityData();
	}

	public void nofityData() {
		// Null until onCreateView runs, so a refresh before the view exists only updates dataList.
		if (adapter != null) adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String ssid = WiFiUtil.getConnectedSSID(main);
		if (ssid != null && ssid.length() > 1) {
			// Drops the first and last characters, so a quoted name such as "CAM01" compares as
			// CAM01. A one-character name is left as it is, and a null name never matches, so the
			// toast shows.
			ssid = ssid.substring(1, ssid.length() - 1);
		}
		// Plain equals, so case and spacing of the stored SSID must match the joined network
		// exactly.
		if (dataList.get(position).getSSID().equals(ssid)) {
			handler.sendEmptyMessage(9);
		} else {
			xToast.makeText(main, R.string.please_settingWiFi).show();
		}
	}

	class DeviceAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(main).inflate(android.R.layout.simple_list_item_2, parent, false);
			}
			DeviceListViewEntity device = dataList.get(position);
			((TextView) convertView.findViewById(android.R.id.text1)).setText(device.getDeviceName());
			((TextView) convertView.findViewById(android.R.id.text2))
					.setText(device.isOnline() ? R.string.device_online : R.string.device_offline);
			return convertView;
		}
	}
}
