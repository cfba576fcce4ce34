/*
 * Lets the user pick one option for a device setting from a list and sends the choice through
 * HttpUtils. onCreate reads the current option's name from the "fenbianlv" extra, and initDataList
 * picks a static list by the system locale's country and flags the entry with that name for
 * GraphicListAdapter to show. A tap moves the flag to the tapped entry and starts a worker. The
 * worker appends the entry's id to HttpUtils.setStopCar, sends it, logs the parsed int reply and
 * finishes the activity.
 */
package com.example.truelike.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.truelike.adapter.GraphicListAdapter;
import com.example.truelike.util.Commend;
import com.example.truelike.util.HttpUtils;
import com.example.truelike.vo.GraphicItem;
import com.tpoperator.maxsafe.R;

import java.util.List;

import x1.Studio.Xml.ParseXml;

public class DeviceHighSettingStopcar extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private Context context;
	private ListView listView;
	private List<GraphicItem> datalist;
	private GraphicListAdapter adapter;
	private String currItemStr;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so the worker thread can later cast it back to the activity and close the screen.
		context = this;
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		ActionBar actionBar = getActionBar();
		Resources res = getResources();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setBackgroundDrawable(res
				.getDrawable(R.drawable.actionBarColor));
		actionBar.setTitle(context.getResources().getString(R.string.stopcar_jiankong));
		// The layout must be set before findViewById below can find graphiclistview.
		setContentView(R.layout.graphic_listview);
		Intent itent = getIntent();
		// The launching intent must carry extras with a "fenbianlv" string, because initDataList
		// calls equals on it.
		Bundle b = itent.getExtras();
		currItemStr = b.getString("fenbianlv");
		// Runs before the adapter is built, because the adapter is created from datalist.
		initDataList();
		listView = (ListView) findViewById(R.id.graphiclistview);
		adapter = new GraphicListAdapter(context, datalist);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

	}

	public void initDataList() {
		// Only the country code is tested, so zh_TW picks HS_StopCarlook_tw, JP picks the _ja
		// list, and en_US or any other country falls through to HS_StopCarlook.
		if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
			datalist = Commend.HS_StopCarlook_cn;
		} else if (getResources().getConfiguration().locale.getCountry()
				.equals("TW")) {
			datalist = Commend.HS_StopCarlook_tw;
		} else if (getResources().getConfiguration().locale.getCountry()
				.equals("DE")) {
			datalist = Commend.HS_StopCarlook_de;
		} else if (getResources().getConfiguration().locale.getCountry()
				.equals("NL")) {
			datalist = Commend.HS_StopCarlook_nl;
		} else if (getResources().getConfiguration().locale.getCountry()
				.equals("JP")) {
			datalist = Commend.HS_StopCarlook_ja;
		}else if (getResources().getConfiguration().locale.getCountry()
				.equals("TH")) {
			datalist = Commend.HS_StopCarlook_th;
		}
		else {
			datalist = Commend.HS_StopCarlook;
		}
		// These lists are shared static objects, so each entry's flag is set again here, and a
		// mark from an earlier visit is cleared.
		for(int i = 0; i < datalist.size(); i++) {
			GraphicItem item = datalist.get(i);
			item.setSelect(currItemStr.equals(item.getName()));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding items, so the options menu stays empty.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		// The up arrow enabled in onCreate arrives here and closes the screen.
		case android.R.id.home:
			finish();
			return super.onOptionsItemSelected(item);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Every flag is cleared first so that exactly one entry is marked after the tap.
		for (int i = 0; i < datalist.size(); i++) {
			GraphicItem item = datalist.get(i);
			item.setSelect(false);
		}
		GraphicItem item = datalist.get(position);
		item.setSelect(true);
		adapter.notifyDataSetChanged();
		// Sends the tapped entry's id as an int, not its list position. updateStatus is passed to
		// new Thread as a Runnable, so only its run body executes, on that outer thread.
		new Thread(new updateStatus(Integer.valueOf(item.getId()))).start();

	}

	

	class updateStatus extends Thread {

		/**
		 * Holds the value appended to the URL, which in this class is an item id.
		 */
		int position;

		public updateStatus(int position) {
			this.position = position;
		}

		@Override
		public void run() {
			// The int is appended as decimal text, so an id of 3 yields HttpUtils.setStopCar
			// followed by "3".
			String url = HttpUtils.setStopCar + position;
			String info = HttpUtils.submitGetData(url);
			ParseXml parse = new ParseXml();
			// The parsed int is only logged under "SettingValue", and the screen closes whatever
			// value comes back.
			int value = parse.readStringXmlOut(info);
			Log.i("SettingValue", value + "");
			((Activity) context).finish();

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
}
