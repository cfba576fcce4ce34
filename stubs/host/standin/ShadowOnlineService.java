package standin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.Arrays;

import ac10.Studio.Core.OnlineService;

/**
 * Stand-in for the vendor's native libraries behind OnlineService (chinalink, system,
 * captetown_ac10), as a Robolectric shadow: OpenRtspVideo reads the stand-in camera's live frames
 * (the RTSP path, over HTTP) and hands each to CallbackFunForDataServer, the first as a key frame.
 */
@Implements(OnlineService.class)
public class ShadowOnlineService {

	@RealObject
	private OnlineService real;
	private volatile boolean open;

	@Implementation
	protected int RegionDataServer() {
		return 0;
	}

	@Implementation
	protected int OpenRtspVideo(String rtsp, int iShow) {
		open = true;
		final String url = "http" + rtsp.substring(rtsp.indexOf(':'));
		Thread reader = new Thread(() -> {
			try (DataInputStream in = new DataInputStream(new URL(url).openStream())) {
				int iFrame = 2;
				while (open) {
					byte[] header = new byte[8];
					in.readFully(header);
					ByteBuffer size = ByteBuffer.wrap(header);
					int length = size.getInt() * size.getInt() * 3;
					byte[] frame = Arrays.copyOf(header, 8 + length);
					in.readFully(frame, 8, length);
					real.CallbackFunForDataServer("", frame, frame.length, 1, 0, iFrame, 0, 0);
					iFrame = 1;
				}
			} catch (IOException closed) {
			}
		});
		reader.setDaemon(true);
		reader.start();
		return 0;
	}

	@Implementation
	protected int CloseRtspVideo() {
		open = false;
		return 0;
	}
}
