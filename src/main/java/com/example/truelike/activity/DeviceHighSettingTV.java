/*
 * Lets the user pick one entry from the fixed list Commend.HS_TVtype and sends the choice through
 * HttpUtils. onCreate reads the current name from the "fenbianlv" extra, and initDataList flags
 * the matching entry. A tap moves the flag, refreshes the list and starts a worker. The worker
 * appends the tapped list position to HttpUtils.setTVType, sends it, logs the parsed int reply and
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

public class DeviceHighSettingTV extends BaseActivity implements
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
		// Kept so the worker thread can cast it back to the activity and close it.
		context = this;
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		ActionBar actionBar = getActionBar();
		Resources res = getResources();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setBackgroundDrawable(res
				.getDrawable(R.drawable.actionBarColor));
		actionBar.setTitle(context.getResources().getString(R.string.tv_zhishi));
		setContentView(R.layout.graphic_listview);
		Intent itent = getIntent();
		// The intent must carry extras holding a "fenbianlv" string, because initDataList calls
		// equals on it.
		Bundle b = itent.getExtras();
		currItemStr = b.getString("fenbianlv");
		// Must run before the adapter is created from datalist.
		initDataList();
		listView = (ListView) findViewById(R.id.graphiclistview);
		adapter = new GraphicListAdapter(context, datalist);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

	}

	public void initDataList() {
		// The same static list is reused on every visit, so the loop resets each flag, and an
		// entry stays marked only if its name equals currItemStr.
		datalist = Commend.HS_TVtype;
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
		// The up arrow enabled in onCreate arrives as android.R.id.home and closes the screen.
		case android.R.id.home:
			finish();
			return super.onOptionsItemSelected(item);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Clears all flags so that only the tapped entry ends up marked.
		for (int i = 0; i < datalist.size(); i++) {
			GraphicItem item = datalist.get(i);
			item.setSelect(false);
		}
		GraphicItem item = datalist.get(position);
		item.setSelect(true);
		adapter.notifyDataSetChanged();
		// The list position itself is sent, so the first row sends 0 and the third sends 2.
		new Thread(new updateStatus(position)).start();
		
	}

	

	/**
	 * Used as a Runnable wrapped in another Thread, so only its run body matters.
	 */
	class updateStatus extends Thread {

		int position;

		public updateStatus(int position) {
			this.position = position;
		}

		@Override
		public void run() {
			// The int goes onto the URL as decimal text; position 2 appends "2" to
			// HttpUtils.setTVType.
			String url = HttpUtils.setTVType + position;
			String info = HttpUtils.submitGetData(url);
			ParseXml parse = new ParseXml();
			// The reply is parsed to an int that is only logged, and the activity closes
			// afterwards either way.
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
