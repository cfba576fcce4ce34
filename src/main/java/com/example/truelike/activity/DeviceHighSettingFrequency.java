/*
 * Lets the user pick an entry of the shared Commend.HS_Ligntlv list and sends it to the device.
 * The row whose name matches the label passed by DeviceHighSetting starts marked. A tap moves the
 * mark, starts a thread that appends the row's position to setFrequency, and closes the screen
 * after the reply. The marks stay on the shared list items after the screen closes.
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

public class DeviceHighSettingFrequency extends BaseActivity implements AdapterView.OnItemClickListener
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
		actionBar.setTitle(context.getResources().getString(R.string.lignt_pinglv));
		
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
		// Shared list, not a copy, so the adapter and the marks work on Commend.HS_Ligntlv
		// directly.
		datalist = Commend.HS_Ligntlv;
		// Marks entries whose name equals the passed label and clears earlier marks.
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
		// Clearing every mark first leaves only the tapped row marked.
		for(int i = 0;i<datalist.size();i++)
		{
			GraphicItem temp = datalist.get(i);
			temp.setSelect(false);
		}
		
		GraphicItem selectItem = datalist.get(position);
		selectItem.setSelect(true);
		
		adapter.notifyDataSetChanged();
		// The row position is sent rather than an item id: tapping the third row appends 2 to the
		// request.
		new Thread(new updateStatus(position)).start();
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
			String res = HttpUtils.submitGetData(HttpUtils.setFrequency+position);
			ParseXml parse = new ParseXml();
			// Only logged; the screen closes whatever the reply says.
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
