package ac10.Studio.Core;

import java.nio.ByteBuffer;

/**
 * Receives each decoded frame: RGB bytes in data, width x height pixels.
 */
public interface IVideoDataCallCack {
	/**
	 * Each pixel takes three bytes in data, so it holds width * height * 3 of them.
	 */
	public void OnCallbackFunForDataServer(String callId, ByteBuffer data, int width, int height, int encode, int time);
}
