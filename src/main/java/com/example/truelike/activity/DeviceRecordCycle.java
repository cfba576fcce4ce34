/*
 * Lets the user pick one entry from a static list chosen by the system locale's country and sends
 * the choice through HttpUtils. onCreate reads the current entry's name from the "fenbianlv"
 * extra, and initDataList picks among seven lists and flags the matching entry. A tap moves the
 * flag, refreshes the list and starts a worker. The worker appends the tapped list position to
 * HttpUtils.SetCyclicRecord, sends it, parses the reply and finishes the activity.
 */
package com.example.truelike.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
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

public class DeviceRecordCycle extends BaseActivity implements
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
		// Kept so the worker thread can cast it back to the activity and finish it.
		context = this;
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		ActionBar actionBar = getActionBar();
		Resources res = getResources();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setBackgroundDrawable(res
				.getDrawable(R.drawable.actionBarColor));
		actionBar.setTitle(context.getResources().getString(R.string.xunhuanluying));
		setContentView(R.layout.graphic_listview);
		Intent itent = getIntent();
		Bundle b = itent.getExtras();
		// Extras with a "fenbianlv" string must be present, because initDataList calls equals on
		// the value.
		currItemStr = b.getString("fenbianlv");
		// Must come before the adapter is created from datalist.
		initDataList();
		listView = (ListView) findViewById(R.id.graphiclistview);
		adapter = new GraphicListAdapter(context, datalist);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

	}

	public void initDataList() {
		// Only the country code is compared, so de_DE picks cycleRecord_de, JP picks
		// cycleRecord_ja, and a country not listed, such as US, gets cycleRecord.
		if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
			datalist = Commend.cycleRecord_cn;
		} else if (getResources().getConfiguration().locale.getCountry().equals("TW")) {
			datalist = Commend.cycleRecord_tw;
		} else if (getResources().getConfiguration().locale.getCountry().equals("DE")) {
			datalist = Commend.cycleRecord_de;
		} else if (getResources().getConfiguration().locale.getCountry().equals("NL")) {
			datalist = Commend.cycleRecord_nl;
		} else if (getResources().getConfiguration().locale.getCountry().equals("JP")) {
			datalist = Commend.cycleRecord_ja;
		}else if (getResources().getConfiguration().locale.getCountry().equals("TH")) {
			datalist = Commend.cycleRecord_th;
		} else {
			datalist = Commend.cycleRecord;
		}
		// Only the matching entry is flagged here; flags left set by earlier visits to these
		// shared lists are cleared.
		for(int i = 0; i < datalist.size(); i++) {
			GraphicItem item = datalist.get(i);
			item.setSelect(currItemStr.equals(item.getName()));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true with no items added.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		// The up arrow enabled in onCreate closes the screen.
		case android.R.id.home:
			finish();
			return super.onOptionsItemSelected(item);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// All flags are cleared before the tapped one is set, so one entry stays marked.
		for (int i = 0; i < datalist.size(); i++) {
			GraphicItem item = datalist.get(i);
			item.setSelect(false);
		}
		GraphicItem item = datalist.get(position);
		item.setSelect(true);
		adapter.notifyDataSetChanged();
		// The list position is sent whatever the locale, so each locale's list has to keep its
		// entries in the same order for a row to send the same value; the third row sends 2.
		new Thread(new updateStatus(position)).start();
		
	}

	

	/**
	 * Handed to new Thread as a Runnable, so only its run body executes.
	 */
	class updateStatus extends Thread {

		int position;

		public updateStatus(int position) {
			this.position = position;
		}

		@Override
		public void run() {
			// Position 2 appends "2" to HttpUtils.SetCyclicRecord.
			String url = HttpUtils.SetCyclicRecord + position;
			String info = HttpUtils.submitGetData(url);
			ParseXml parse = new ParseXml();
			// The parsed result is discarded, and the activity closes whatever the reply was.
			parse.readStringXmlOut(info);
			((Activity) context).finish();
			
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
}
