/*
 * Lets the user pick the device language from a locale-dependent static list and sends the choice
 * through HttpUtils. initDataList picks Language_cn, Language_tw or Language by the system country
 * and flags the entry named by the "fenbianlv" extra. A tap moves the flag and translates the list
 * position into the value the device expects. It then starts a worker that appends that value to
 * HttpUtils.SetLanguage, sends it, parses the reply and finishes the activity.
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

public class DeviceLanguage extends BaseActivity implements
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
		// Kept so the worker thread can close this activity through it.
		context = this;
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		ActionBar actionBar = getActionBar();
		Resources res = getResources();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setBackgroundDrawable(res
				.getDrawable(R.drawable.actionBarColor));
		actionBar.setTitle(context.getResources().getString(R.string.yuyan));
		setContentView(R.layout.graphic_listview);
		Intent itent = getIntent();
		// Extras with a "fenbianlv" string are required, because initDataList calls equals on that
		// value.
		Bundle b = itent.getExtras();
		currItemStr = b.getString("fenbianlv");
		initDataList();
		listView = (ListView) findViewById(R.id.graphiclistview);
		adapter = new GraphicListAdapter(context, datalist);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

	}

	public void initDataList() {
		// Only the country code is checked, so zh_CN gets Language_cn, zh_TW gets Language_tw, and
		// any other country gets Language.
		if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
			datalist = Commend.Language_cn;
		} else if (getResources().getConfiguration().locale.getCountry().equals("TW")) {
			datalist = Commend.Language_tw;
		} else {
			datalist = Commend.Language;
		}
		// Resets every flag on the shared list so that only the entry matching currItemStr stays
		// marked.
		for(int i = 0; i < datalist.size(); i++) {
			GraphicItem item = datalist.get(i);
			item.setSelect(currItemStr.equals(item.getName()));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true with no items, which leaves the menu empty.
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
		for (int i = 0; i < datalist.size(); i++) {
			GraphicItem item = datalist.get(i);
			item.setSelect(false);
		}
		// The entry is fetched with the untranslated list index, so this must happen before
		// position is remapped below.
		GraphicItem item = datalist.get(position);
		item.setSelect(true);
		adapter.notifyDataSetChanged();
		// map the list position to the device's language value
		if(position == 0) {
			position = 6;
		}else if(position == 1) {
			position = 7;
		}else if(position == 2) {
			position = 0;
		}
		new Thread(new updateStatus(position)).start();
		
	}

	

	class updateStatus extends Thread {

		/**
		 * Holds the translated device value, not the list index.
		 */
		int position;

		public updateStatus(int position) {
			this.position = position;
		}

		@Override
		public void run() {
			// The value goes onto the URL as decimal text, for example "6" for the first row.
			String url = HttpUtils.SetLanguage + position;
			String info = HttpUtils.submitGetData(url);
			ParseXml parse = new ParseXml();
			// The parsed result is discarded and not logged, and the activity closes whatever the
			// reply held.
			parse.readStringXmlOut(info);
			((Activity) context).finish();
			
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
}
