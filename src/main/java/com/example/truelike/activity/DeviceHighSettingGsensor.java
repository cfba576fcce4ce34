/*
 * Lets the user pick a Gsensor entry from one of seven shared Commend lists, chosen by the
 * locale's country, and sends it to the device. The entry whose name matches the label passed by
 * DeviceHighSetting starts marked. A tap moves the mark, starts a thread that appends the entry's
 * id to SetGSensor, and closes the screen after the reply. Marks are kept on the shared list
 * items, so initDataList resets them on each visit.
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

public class DeviceHighSettingGsensor extends BaseActivity implements AdapterView.OnItemClickListener
{
	
	private Context context;
	private ListView listView;
	private List<GraphicItem> datalist;
	private String currItemStr;
	private GraphicListAdapter adapter;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		ActionBar actionBar = getActionBar();
		Resources res = getResources();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setBackgroundDrawable(res.getDrawable(R.drawable.actionBarColor));
		actionBar.setTitle(context.getResources().getString(R.string.Gsensor));
		
		setContentView(R.layout.graphic_listview);
		Intent intent = getIntent();
		// Label of the current choice; the extras must be present or this line throws.
		currItemStr = intent.getExtras().getString("fenbianlv");
		
		initDataList();
		
		listView = (ListView) findViewById(R.id.graphiclistview);
		adapter = new GraphicListAdapter(context, datalist);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	public void initDataList()
	{
		// Country codes CN, TW, DE, NL, JP and TH each pick their own list, and any other country,
		// including an empty one, uses HS_Gsensor; the passed label is then matched by name
		// against whichever list was picked.
		if(getResources().getConfiguration().locale.getCountry().equals("CN"))
			datalist = Commend.HS_Gsensor_cn;
		else if(getResources().getConfiguration().locale.getCountry().equals("TW"))
			datalist = Commend.HS_Gsensor_tw;
		else if(getResources().getConfiguration().locale.getCountry().equals("DE"))
			datalist = Commend.HS_Gsensor_de;
		else if(getResources().getConfiguration().locale.getCountry().equals("NL"))
			datalist = Commend.HS_Gsensor_nl;
		else if(getResources().getConfiguration().locale.getCountry().equals("JP"))
			datalist = Commend.HS_Gsensor_ja;
		else if(getResources().getConfiguration().locale.getCountry().equals("TH"))
			datalist = Commend.HS_Gsensor_th;
		else
			datalist = Commend.HS_Gsensor;
		
		// Marks entries whose name equals the passed label and clears earlier marks on this shared
		// list.
		for(int i= 0 ;i<datalist.size();i++)
		{
			GraphicItem item = datalist.get(i);
			item.setSelect(currItemStr.equals(item.getName()));
		}
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		switch (id)
		{
		case android.R.id.home:
			finish();
			return super.onOptionsItemSelected(item);
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Every mark is cleared before one is set, so only the tapped row stays marked.
		for(int i = 0;i<datalist.size();i++)
		{
			GraphicItem temp = datalist.get(i);
			temp.setSelect(false);
		}
		
		GraphicItem selectItem = datalist.get(position);
		selectItem.setSelect(true);
		
		adapter.notifyDataSetChanged();
		// The item's id is sent, not its row position, so rows may appear in any order as long as
		// ids match the device's values.
		new Thread(new updateStatus(Integer.valueOf(selectItem.getId()))).start();
	}

	
	class updateStatus extends Thread
	{
		int position;
		public updateStatus(int position)
		{
			this.position = position;
		}
		
		public void run()
		{
			String res = HttpUtils.submitGetData(HttpUtils.SetGSensor+position);
			ParseXml parse = new ParseXml();
			// The value is only logged; the screen closes whether or not the device accepted the
			// setting.
			int value = parse.readStringXmlOut(res);
			Log.i("SettingValue", value+"");
			((Activity) context).finish();
		}
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

}
