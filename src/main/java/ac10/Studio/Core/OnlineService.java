/*
 * Turns stream packets from native callbacks into decoded frames for a single registered listener.
 * Packets are queued only once a packet flagged with IFrame value 2 has arrived. The first queued
 * packet sets up the decoder and a three-bytes-per-pixel output buffer, then starts one worker
 * thread. That thread drains the queue, decodes each packet into the shared buffer, hands it to
 * the listener, and paces itself against the queue length. setCallBackData must run before packets
 * arrive, because the worker calls the listener without checking it; callRtspVideo resets the
 * queue and the gate for each new stream.
 */
package ac10.Studio.Core;

import android.content.Context;
import android.util.Log;

import com.microembed.sccodec.VideoDecoder;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class OnlineService
{
	private static OnlineService ons;
	public static String loglog = "VIDEO";
	private static VideoDecoder _decoders = new VideoDecoder();
	/**
	 * Filled by CallbackFunForDataServer and drained by sendDataThread.
	 */
	private QueueOfVideoByte VideoQueue = new QueueOfVideoByte();// 视频数据队列
	private IVideoDataCallCack videoDataOfCallBack;
	private boolean VideoInited = false;
	private boolean isVideoStop = false;
	private Context context;
	private boolean IsLostForVideoQueue;

	private int mFrameHeight;
	private int mFrameWidth;
	
	private int mPixelSize;
	private byte[] mPixel;
	private ByteBuffer buff;
	private byte[] DataBuf = null;
	private int decoderType;
	
	private int mEncode;
	private int mTime;
	private int mFream;
	
	/**
	 * Gate for queuing: stays 0 until a packet with IFrame value 2 is seen, and callRtspVideo sets
	 * it back to 0.
	 */
	private int mIfream;

	/**
	 * Runs at class load, so the native methods below resolve before any instance calls them.
	 */
	static 
	{

		System.loadLibrary("chinalink");
		System.loadLibrary("system");
		System.loadLibrary("captetown_ac10");

	}
	public static OnlineService getInstance()
	{
		if (ons == null)
		{
			ons = new OnlineService();
		}

		return ons;
	}
	public OnlineService()
	{

	}
	/**
	 * The listener is also cast to Context, so it must be one. A null listener is logged and
	 * leaves the previous one in place.
	 */
	public void setCallBackData(IVideoDataCallCack listener)
	{
		if (listener != null)
		{
			videoDataOfCallBack = listener;
			context = (Context) listener;
		} else
		{
			Log.e("IVideoDataCallCack", "is null");
		}
	}
	private long lastTick = 0L;
	/**
	 * Packets before the gating frame are dropped. The first accepted packet calls InitPlayer,
	 * which sets VideoInited, so setup happens once.
	 */
	public void CallbackFunForDataServer(String CallId, byte[] Buf, int Size, int Encode, int Resolution, int IFrame, int TurnType, int Time)
	{
		if (IFrame == 2){
			mIfream =1;
		}
		if (mIfream == 1)
		{
			VideoQueue.add(Buf);
			if (!VideoInited)
			{
				InitPlayer(CallId, Encode, Resolution, IFrame, Time);
			}
		}
	}

	public void CallbackFunForCmdRecData(String buff, int arg1, int arg2)
	{

	}
	class sendDataThread extends Thread
	{

		public void run()
		{
			try
			{
				while (!isVideoStop)
				{
				
					// An empty queue restarts the loop at once and refreshes lastTick, so waiting
					// time is not counted against pacing.
					if (VideoQueue.isEmpty())
					{
						lastTick = System.currentTimeMillis();
						continue;
					}
					DataBuf = VideoQueue.poll();
					if(DataBuf != null && DataBuf.length>0){
						// decode writes into mPixel, which buff wraps, so the listener sees the
						// new frame without a copy. A length of -1 means the packet failed to
						// decode.
						int len = _decoders.decode(DataBuf, DataBuf.length, mPixel, mPixelSize);					
						if (mFrameWidth != _decoders.frameWidth() || mFrameHeight != _decoders.frameHeight())
						{
							mFrameWidth = _decoders.frameWidth();
							mFrameHeight = _decoders.frameHeight();
						}
						if (len == -1)
						{
							String Info ="失败";
							
							Log.i("", Info);
						} else
						{
							((Buffer) buff).position(0);
							videoDataOfCallBack.OnCallbackFunForDataServer("", buff, mFrameWidth, mFrameHeight, mEncode, mTime);
						}	
						
						// Integer frame budget is 33 ms minus time since the last tick. Example:
						// after 10 ms, 23 remains; with 7 queued packets it becomes 23*60/100 = 13
						// ms. Sleep only happens when the result is between 1 and 149.
						long needSleep = 1000 / 30 - (System.currentTimeMillis() - lastTick);
						if (needSleep > 0 && needSleep < 150)
						{
							// 控制视频大小行，自动调整播放的时间间隔
						
							int bufferLen = VideoQueue.size();
							if (bufferLen < 5)
							{
								needSleep = needSleep * 70 / 100;
							} else if (bufferLen < 10)
							{
								needSleep = needSleep * 60 / 100;
							} else if (bufferLen < 25)
							{
								needSleep = needSleep * 50 / 100;
							} else if (bufferLen >= 40)
							{
								lastTick = System.currentTimeMillis();
								continue;
							
							} else
							{
								
								needSleep = needSleep * 40 / 100;
							}
							
							Thread.sleep(needSleep);
						}
					
						lastTick = System.currentTimeMillis();
					}else{
					lastTick = System.currentTimeMillis();
					}
				}

			} catch (Exception e)
			{

			}
		}
	}

	/**
	 * Size is fixed at 1280x720 whatever Resolution says, giving a 2,764,800-byte buffer. Encode 4
	 * or 5 maps to decoder type 2, 1 to 3, 2 to 4, and anything else to 2.
	 */
	private void InitPlayer(String CallId, int Encode, int Resolution, int IFrame, int Time){
		mFrameWidth=1280;
		mFrameHeight=720;
		
		if(Encode ==5||Encode ==4){
			decoderType = 2;
		}  else if(Encode == 1){
			decoderType = 3;
		}
		else if(Encode==2){
			decoderType = 4;
		}
		else{
			decoderType =2;
		}
		
		mEncode = Encode;
		mTime = Time;
		mFream = IFrame;
		
		 Log.e("IVideoDataCallCack", "mFrameWidth:"+mFrameWidth+",mFrameHeight:"+mFrameHeight+"-Resolution:"+Resolution);
			_decoders.init(decoderType,1, mFrameWidth, mFrameHeight);
			if (mFrameWidth > -1 && mFrameHeight > -1)
			{
				VideoInited = true;
				mPixelSize = mFrameWidth * mFrameHeight * 3;
				mPixel = new byte[mPixelSize];
				for(int i=0; i<mPixel.length; i++)
					mPixel[i] = 0;
				buff = ByteBuffer.wrap(mPixel);
				// Started only here, so there is one worker per VideoInited transition.
				new sendDataThread().start();
			}
	
	
	}
	public void clearQueue()
	{
		VideoQueue.clear();
	}

	public int regionVideoDataServer()
	{
		int iret = 0;
		iret = RegionDataServer();
		return iret;
	}


	/**
	 * Clears leftover packets and closes the gate before opening, so decoding of the new stream
	 * starts at a gating frame.
	 */
	public int callRtspVideo(String rtsp)
	{
		int iret = 0;
		
		clearQueue();
		mIfream=0;
		iret = OpenRtspVideo(rtsp, 1);
		return iret;
	}

	public int closeRtspVideo()
	{
		
		int iret = 0;
		iret = CloseRtspVideo();
		// Clears afterwards so packets queued during the close are discarded too.
		clearQueue();
		return iret;
	}

	public int initConnect()
	{
		int iret = 0;
		iret = sccDoInitCmd();

		return iret;
	}

	public int openConnect()
	{
		int iret = 0;
		iret = sccConnectDev("192.168.1.254", 3333);

		return iret;
	}

	public int closeConnect()
	{
		int iret = 0;
		iret = sccCloseConnectDev();

		return iret;
	}

	private native int CloseRtspVideo();

	private native int OpenRtspVideo(String rtsp, int iShow);

	private native int RegionDataServer();

	private native int sccCloseConnectDev();

	private native int sccConnectDev(String addr_remote, int port_remote);

	private native int sccDoInitCmd();
}
