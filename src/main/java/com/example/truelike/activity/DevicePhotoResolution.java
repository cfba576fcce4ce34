/*
 * Lets the user pick one entry from the static Commend.photoResolutiondataList and sends it
 * through HttpUtils. onCreate reads the current entry's name from the "fenbianlv" extra, and
 * initDataList flags the matching entry. A tap moves the flag, refreshes the list and starts a
 * worker. The worker appends the entry's id to HttpUtils.SetCaptureSize, sends it, logs the parsed
 * int reply and finishes the activity.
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

public class DevicePhotoResolution extends BaseActivity implements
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
		// Kept so the worker thread can later close this activity.
		context = this;
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		ActionBar actionBar = getActionBar();
		Resources res = getResources();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setBackgroundDrawable(res
				.getDrawable(R.drawable.actionBarColor));
		actionBar.setTitle(context.getResources().getString(
				R.string.paizhao_fenbianlv));
		setContentView(R.layout.graphic_listview);

		Intent itent = getIntent();
		// The intent must carry extras with a "fenbianlv" string, because initDataList calls
		// equals on it.
		Bundle b = itent.getExtras();
		currItemStr = b.getString("fenbianlv");
		initDataList();
		listView = (ListView) findViewById(R.id.graphiclistview);
		adapter = new GraphicListAdapter(context, datalist);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

	}

	public void initDataList() {
		// The static list is reused across visits, so the loop resets each flag rather than only
		// setting one.
		datalist = Commend.photoResolutiondataList;
		for(int i = 0; i < datalist.size(); i++) {
			GraphicItem item = datalist.get(i);
			item.setSelect(currItemStr.equals(item.getName()));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without items, so no menu entries appear.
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
		// Clearing every flag first leaves exactly one entry marked.
		for (int i = 0; i < datalist.size(); i++) {
			GraphicItem item = datalist.get(i);
			item.setSelect(false);
		}
		GraphicItem item = datalist.get(position);
		item.setSelect(true);
		adapter.notifyDataSetChanged();
		// The entry's id is sent rather than its position, so the order of rows in the list does
		// not change what the URL carries.
		new Thread(new updateStatus(Integer.valueOf(item.getId()))).start();

	}

	class updateStatus extends Thread {

		/**
		 * Holds an item id in this class.
		 */
		int position;

		public updateStatus(int position) {
			this.position = position;
		}

		@Override
		public void run() {
			// An id of 4 appends "4" to HttpUtils.SetCaptureSize.
			String url = HttpUtils.SetCaptureSize + position;
			String info = HttpUtils.submitGetData(url);
			ParseXml parse = new ParseXml();
			// The parsed int is logged under tag "info" with the prefix "ddd:", and the activity
			// closes regardless of it.
			int value = parse.readStringXmlOut(info);
			Log.i("info", "ddd:" + value);
			((Activity) context).finish();

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
}
