/*
 * Shows a device's advanced settings and changes them over HTTP. Each onResume starts
 * getstatusThread, which fetches the status, parses it into a map keyed by integers and posts six
 * values as message 0 to UIHandler. The handler runs on the main thread and turns those values
 * into labels from the Commend lists, then sets the WDR switch. Tapping one of five rows opens a
 * list screen and passes the row's current label in the "fenbianlv" extra. When the user toggles
 * the switch, setStatusThread sends the request and its reply becomes message 2 or 3, shown as a
 * success or failure toast; initChecked keeps toggles made from status updates from being sent
 * back.
 */
package com.example.truelike.activity;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.truelike.util.Commend;
import com.example.truelike.util.HttpUtils;
import com.example.truelike.view.CheckSwitchButton;
import com.example.truelike.view.xToast;
import com.tpoperator.maxsafe.R;

import java.util.Arrays;
import java.util.Map;

import x1.Studio.Xml.ParseXml;

public class DeviceHighSetting extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
	private Context context;
	
	private RelativeLayout puguang_layout;
	private RelativeLayout tv_zhishi_layout;
	private RelativeLayout lignt_pinglv_layout;
	private RelativeLayout stopcar_jiankong_layout;
	private RelativeLayout Gsensor_layout;
	
	private CheckSwitchButton wdr_CheckSwith;
	
	private TextView puguang_text;
	private TextView tv_zhishi_text;
	private TextView lignt_pinglv_text;
	private TextView stopcar_jiankong_text;
	private TextView Gsensor_text;
	
	// Set while the switch is updated from device status, so the change is not sent back
	private boolean initChecked = false;
	
	/**
	 * Created in onCreate, which runs before the first onResume, so the status thread started
	 * there finds it set; it is built on the main thread with no Looper argument, so messages are
	 * delivered there and the views can be changed.
	 */
	UIHandler handler;
	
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
		actionBar.setTitle(context.getResources().getString(R.string.title_highSetting));
		
		setContentView(R.layout.graphic_level2_line);
		initViews();
		
		handler = new UIHandler();
		// Runs once per creation, before onResume starts the first status fetch.
		Commend.initlevel2();
	}
	
	@Override
	protected void onResume()
	{
		// Started on every resume, so coming back from a child list screen fetches the status
		// again and the labels show the value just chosen there.
		new Thread(new getstatusThread()).start();
		super.onResume();
	}
	
	
	public void initViews()
	{
		puguang_layout = (RelativeLayout) findViewById(R.id.puguang_layout);
		tv_zhishi_layout = (RelativeLayout) findViewById(R.id.tv_zhishi_layout);
		lignt_pinglv_layout = (RelativeLayout) findViewById(R.id.lignt_pinglv_layout);
		stopcar_jiankong_layout = (RelativeLayout) findViewById(R.id.stopcar_jiankong_layout);
		Gsensor_layout = (RelativeLayout) findViewById(R.id.Gsensor_layout);
		
		tv_zhishi_layout.setOnClickListener(this);
		lignt_pinglv_layout.setOnClickListener(this);
		stopcar_jiankong_layout.setOnClickListener(this);
		Gsensor_layout.setOnClickListener(this);
		puguang_layout.setOnClickListener(this);
		
		
		puguang_text = (TextView) findViewById(R.id.puguang_text);
		tv_zhishi_text = (TextView) findViewById(R.id.tv_zhishi_text);
		lignt_pinglv_text = (TextView) findViewById(R.id.lignt_pinglv_text);
		stopcar_jiankong_text = (TextView) findViewById(R.id.stopcar_jiankong_text);
		Gsensor_text = (TextView) findViewById(R.id.Gsensor_text);
		
		wdr_CheckSwith = (CheckSwitchButton) findViewById(R.id.wdr_CheckSwith);
		// The switch is the only view wired to onCheckedChanged; status updates fire it too, which
		// is what initChecked handles.
		wdr_CheckSwith.setOnCheckedChangeListener(this);
		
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
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.tv_zhishi_layout:
			Intent intent1 = new Intent(context, DeviceHighSettingTV.class);
			Bundle d1 = new Bundle();
			// The row's shown label goes along as "fenbianlv"; the child screens compare it with
			// their list item names to mark the current choice, so it must equal a name exactly.
			d1.putString("fenbianlv", tv_zhishi_text.getText().toString());
			intent1.putExtras(d1);
			context.startActivity(intent1);
			break;
		case R.id.lignt_pinglv_layout:
			Intent intent2 = new Intent(context, DeviceHighSettingFrequency.class);
			Bundle d2 = new Bundle();
			d2.putString("fenbianlv", lignt_pinglv_text.getText().toString());
			intent2.putExtras(d2);
			context.startActivity(intent2);
			break;
		case R.id.stopcar_jiankong_layout:
			Intent intent3 = new Intent(context, DeviceHighSettingStopcar.class);
			Bundle d3 = new Bundle();
			d3.putString("fenbianlv", stopcar_jiankong_text.getText().toString());
			intent3.putExtras(d3);
			context.startActivity(intent3);
			break;
		case R.id.Gsensor_layout:
			Intent intent4 = new Intent(context, DeviceHighSettingGsensor.class);
			Bundle d4 = new Bundle();
			d4.putString("fenbianlv", Gsensor_text.getText().toString());
			intent4.putExtras(d4);
			context.startActivity(intent4);
			break;
		case R.id.puguang_layout:
			Intent intent5 = new Intent(context, DeviceHighSettingExposure.class);
			Bundle d5 = new Bundle();
			d5.putString("fenbianlv", puguang_text.getText().toString());
			intent5.putExtras(d5);
			context.startActivity(intent5);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// True only between the two assignments in UIHandler, so a change made there is dropped
		// and only user changes reach the device.
		if(initChecked==false)
		{
			initChecked = false;
			switch(buttonView.getId())
			{
			// isChecked picks the on or off request, and the request runs on its own thread
			// because submitGetData is a blocking network call.
			case R.id.wdr_CheckSwith:
				Log.i("info", "onCheckedChanged wdr_CheckSwith");
				if(isChecked)
					new Thread(new setStatusThread(HttpUtils.setWDRON)).start();
				else
					new Thread(new setStatusThread(HttpUtils.setWDROFF)).start();
				break;
			}
		}
	}
	
	class getstatusThread extends Thread
	{
		public void run()
		{
			// Blocking HTTP call, which is why this runs off the main thread.
			String res = HttpUtils.submitGetData(HttpUtils.getStatus);
			Log.i("info", res);
			ParseXml p = new ParseXml();
			Map<Integer,Integer> map = p.parse(res);
			// A reply that lacks one of the keys below, or a failed request, leaves the screen as
			// it is.
			if(!map.keySet().containsAll(Arrays.asList(3009, 3037, 3038, 2011, 2005, 2004)))
				return;
			
			// what 0 marks a status update; 2 and 3 come from setStatusThread.
			Message me = new Message();
			me.what = 0;
			Bundle bd = new Bundle();
			// Keys go into the Bundle as their decimal strings, and UIHandler reads them back by
			// the same strings.
			bd.putInt("3009", map.get(3009));
			bd.putInt("3037", map.get(3037));
			bd.putInt("3038", map.get(3038));
			bd.putInt("2011", map.get(2011));
			bd.putInt("2005", map.get(2005));
			bd.putInt("2004", map.get(2004));
			
			me.setData(bd);
			handler.sendMessage(me);
		}
	}
	class UIHandler extends Handler
	{
		public UIHandler()
		{
			super();
		}
		public UIHandler(Looper l)
		{
			super(l);
		}
		
		@Override
		public void handleMessage(Message msg)
		{
			Log.d("UIHandler", "handleMessage......" + msg.what);
			super.handleMessage(msg);
			int what = msg.what;
			switch (what)
			{
			case 0:
				
				Bundle bd = msg.getData();
				int tv_zhishi = bd.getInt("3009");
				int pinglv = bd.getInt("3037");
				int stopcar = bd.getInt("3038");
				int gsensor = bd.getInt("2011");
				int wdrcheck = bd.getInt("2004");
				int baoguang = bd.getInt("2005");
				
				
				// Each value is used as an index into a Commend list, so the device value must lie
				// within that list's range; for example baoguang 2 shows the name of the third
				// HS_Exposure entry.
				puguang_text.setText(Commend.HS_Exposure.get(baoguang).getName());
				tv_zhishi_text.setText(Commend.HS_TVtype.get(tv_zhishi).getName());
				lignt_pinglv_text.setText(Commend.HS_Ligntlv.get(pinglv).getName());
				
				// Only the CN and TW countries get their own parking and Gsensor label lists; any
				// other country, including an empty one, uses the default lists.
				if(getResources().getConfiguration().locale.getCountry().equals("CN"))
				{
					stopcar_jiankong_text.setText(Commend.HS_StopCarlook_cn.get(stopcar).getName());
					Gsensor_text.setText(Commend.HS_Gsensor_cn.get(gsensor).getName());
				}
				else
					if(getResources().getConfiguration().locale.getCountry().equals("TW"))
				{
					stopcar_jiankong_text.setText(Commend.HS_StopCarlook_tw.get(stopcar).getName());
					Gsensor_text.setText(Commend.HS_Gsensor_tw.get(gsensor).getName());
				}
					else
				{
					stopcar_jiankong_text.setText(Commend.HS_StopCarlook.get(stopcar).getName());
					Gsensor_text.setText(Commend.HS_Gsensor.get(gsensor).getName());
				}
				
				// Raised before setChecked so the onCheckedChanged it triggers sends nothing, and
				// lowered right after so later user toggles are sent again.
				initChecked = true;
			
				// 0 turns the switch off; any other value turns it on.
				if(wdrcheck == 0)
					wdr_CheckSwith.setChecked(false);
				else
					wdr_CheckSwith.setChecked(true);
				initChecked = false;
				break;
			// Replies from setStatusThread: 2 when readStringXmlOut returned 0, 3 for any other
			// result.
			case 2:
				xToast.makeText(context, context.getResources().getString(R.string.tip_setting_success)).show();
				break;
			case 3:
				xToast.makeText(context, context.getResources().getString(R.string.tip_setting_fail)).show();
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Sends one prepared request URL and reports the outcome to handler; a parsed result of 0
	 * counts as success.
	 */
	class setStatusThread extends Thread
	{
		String url;
		public setStatusThread(String url)
		{
			this.url = url;
		}
		public void run()
		{
			String res = HttpUtils.submitGetData(url);
			ParseXml p = new ParseXml();
			int result = p.readStringXmlOut(res);
			if(result==0)
				handler.sendEmptyMessage(2);
			else
				handler.sendEmptyMessage(3);
		}
	}

}
