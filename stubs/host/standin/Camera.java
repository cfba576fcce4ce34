/*
 * An in-memory camera served over HTTP: start opens the command server and a listening socket on
 * port 3333, and must run before stop, which closes both. Each request goes to handle, which
 * streams frame() on .mov paths until stop clears running, serves files under /CARDV/ from the
 * card folder, and otherwise parses cmd, par and str, logs them to commands and answers with an
 * XML document. Fixed commands report recording state, capacity, free space (capacity minus the
 * sizes of all files under CARDV), the file list or the count of files in CARDV/ONEKEY; 3011
 * restores the defaults and 3010 deletes the files under CARDV. Any other command stores par in
 * settings and str in strings. Notification clients join through a daemon accept loop, and push
 * writes a 3020 reply to each.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Wi-Fi car camera (a device these machines do not have). It answers the
 * camera's HTTP commands (?custom=1&cmd=N[&par=V|&str=S]) on host:port, keeps its settings in
 * memory, uses a folder as its SD card, pushes notifications on port 3333 of the same host and
 * streams raw live-view frames (width, height, RGB bytes) at the RTSP path over HTTP.
 */
public class Camera {

	public static final String CHECK = "ZXKJ518";
	/** The settings that 3014 reports (those still set), with their defaults. */
	private static final int[][] DEFAULTS = { { 1002, 0 }, { 2002, 0 }, { 2003, 1 }, { 2004, 0 }, { 2005, 1 },
			{ 2006, 0 }, { 2007, 0 }, { 2008, 1 }, { 2011, 2 }, { 3008, 0 }, { 3009, 0 }, { 3034, 0 }, { 3037, 0 },
			{ 3038, 0 } };
	public final Map<Integer, Integer> settings = new ConcurrentHashMap<Integer, Integer>();
	public final Map<Integer, String> strings = new ConcurrentHashMap<Integer, String>();
	/** Every command received, as "cmd" or "cmd=value", in order. */
	public final List<String> commands = Collections.synchronizedList(new ArrayList<String>());
	public final File card;
	public final long capacity;
	public volatile boolean recording = false;
	public final String version = "STANDIN-1.0";
	private volatile boolean running = false;
	private final List<Socket> clients = Collections.synchronizedList(new ArrayList<Socket>());
	private HttpServer http;
	private ServerSocket notifications;

	public Camera(File card, long capacity, String ssid) {
		this.card = card;
		this.capacity = capacity;
		new File(card, "CARDV/PHOTO").mkdirs();
		new File(card, "CARDV/ONEKEY").mkdirs();
		reset();
		strings.put(3003, ssid);
	}

	private void reset() {
		for (int[] d : DEFAULTS) {
			settings.put(d[0], d[1]);
		}
	}

	/** Listens on hostPort ("host:port") for commands and on port 3333 of host for notifications. */
	public Camera start(String hostPort) throws IOException {
		String host = hostPort.substring(0, hostPort.lastIndexOf(':'));
		int port = Integer.parseInt(hostPort.substring(hostPort.lastIndexOf(':') + 1));
		http = HttpServer.create(new InetSocketAddress(host, port), 8);
		http.createContext("/", this::handle);
		http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		http.start();
		running = true;
		notifications = new ServerSocket();
		notifications.setReuseAddress(true);
		notifications.bind(new InetSocketAddress(host, 3333));
		Thread accept = new Thread(() -> {
			try {
				while (true) {
					clients.add(notifications.accept());
				}
			} catch (IOException closed) {
			}
		});
		accept.setDaemon(true);
		accept.start();
		return this;
	}

	public void stop() throws IOException {
		running = false;
		dropClients();
		notifications.close();
		http.stop(0);
	}

	public int clientCount() {
		return clients.size();
	}

	/** Sends notification code to every connected client. */
	public void push(int code) throws IOException {
		byte[] doc = reply(3020, code, "").getBytes(StandardCharsets.UTF_8);
		synchronized (clients) {
			for (Socket s : clients) {
				s.getOutputStream().write(doc);
				s.getOutputStream().flush();
			}
		}
	}

	/** Closes every notification connection, as when the camera goes away. */
	public void dropClients() throws IOException {
		synchronized (clients) {
			for (Socket s : clients) {
				s.close();
			}
			clients.clear();
		}
	}

	/** The live-view frame: 16 x 8 pixels whose colours follow the camera's settings. */
	public byte[] frame() {
		int w = 16, h = 8;
		byte[] f = new byte[8 + w * h * 3];
		ByteBuffer.wrap(f).putInt(w).putInt(h);
		for (int i = 0; i < w * h; i++) {
			f[8 + 3 * i] = (byte) (i * 2);
			f[9 + 3 * i] = (byte) (settings.get(1002) * 60 + i % w);
			f[10 + 3 * i] = (byte) (recording ? 200 : 40);
		}
		return f;
	}

	private static String reply(int cmd, int status, String extra) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<Function>\n<Cmd>" + cmd + "</Cmd>\n<Status>" + status
				+ "</Status>\n" + extra + "</Function>\n";
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if (path.endsWith(".mov")) {
			stream(ex);
			return;
		}
		if (path.startsWith("/CARDV/")) {
			File file = new File(card, path.substring(1));
			if (!file.isFile()) {
				send(ex, 404, new byte[0]);
			} else {
				send(ex, 200, Files.readAllBytes(file.toPath()));
			}
			return;
		}
		Map<String, String> q = new LinkedHashMap<String, String>();
		String raw = ex.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		int cmd = Integer.parseInt(q.getOrDefault("cmd", "0"));
		String par = q.get("par"), str = q.get("str");
		commands.add(par != null ? cmd + "=" + par : str != null ? cmd + "=" + str : String.valueOf(cmd));
		send(ex, 200, answer(cmd, par, str).getBytes(StandardCharsets.UTF_8));
	}

	private String answer(int cmd, String par, String str) {
		switch (cmd) {
		case 3014:
			StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<Function>\n");
			for (int[] d : DEFAULTS) {
				if (settings.containsKey(d[0])) {
					sb.append("<Cmd>").append(d[0]).append("</Cmd>\n<Status>").append(settings.get(d[0])).append("</Status>\n");
				}
			}
			return sb.append("</Function>\n").toString();
		case 3011:
			reset();
			return reply(cmd, 0, "");
		case 3010:
			for (File f : files(new File(card, "CARDV"))) {
				f.delete();
			}
			return reply(cmd, 0, "");
		case 3015:
			return fileList();
		case 3017:
			return value(cmd, capacity - used());
		case 3028:
			return value(cmd, capacity);
		case 3041:
			return string(cmd, "A:\\CARDV\\ONEKEY\\");
		case 8002:
			return value(cmd, files(new File(card, "CARDV/ONEKEY")).size());
		case 2001:
			recording = "1".equals(par);
			return reply(cmd, 0, "");
		case 2016:
			return value(cmd, recording ? 1 : 0);
		case 2024:
			return value(cmd, recording ? 2 : 0);
		case 3039:
			return string(cmd, CHECK);
		case 3012:
			return string(cmd, version);
		default:
			if (par != null) {
				settings.put(cmd, Integer.parseInt(par));
			}
			if (str != null) {
				strings.put(cmd, str);
			}
			return reply(cmd, 0, "");
		}
	}

	private static String value(int cmd, long v) {
		return reply(cmd, 0, "<Value>" + v + "</Value>\n");
	}

	private static String string(int cmd, String s) {
		return reply(cmd, 0, "<String>" + s + "</String>\n");
	}

	private long used() {
		long used = 0;
		for (File f : files(new File(card, "CARDV"))) {
			used += f.length();
		}
		return used;
	}

	private static List<File> files(File dir) {
		List<File> all = new ArrayList<File>();
		File[] list = dir.listFiles();
		if (list != null) {
			for (File f : list) {
				if (f.isDirectory()) {
					all.addAll(files(f));
				} else {
					all.add(f);
				}
			}
		}
		return all;
	}

	private String fileList() {
		SimpleDateFormat time = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<LIST>\n<ALLFile>\n");
		for (File f : files(new File(card, "CARDV"))) {
			String fpath = "A:\\" + card.toPath().relativize(f.toPath()).toString().replace('/', '\\');
			sb.append("<File><NAME>").append(f.getName()).append("</NAME><FPATH>").append(fpath)
					.append("</FPATH><SIZE>").append(f.length()).append("</SIZE><TIMECODE>")
					.append(f.lastModified() / 1000).append("</TIMECODE><TIME>")
					.append(time.format(new Date(f.lastModified()))).append("</TIME><ATTR>")
					.append(f.canWrite() ? 32 : 33).append("</ATTR></File>\n");
		}
		return sb.append("</ALLFile>\n</LIST>\n").toString();
	}

	private void stream(HttpExchange ex) throws IOException {
		ex.sendResponseHeaders(200, 0);
		try (OutputStream out = ex.getResponseBody()) {
			while (running) {
				out.write(frame());
				out.flush();
				Thread.sleep(40);
			}
		} catch (IOException | InterruptedException closed) {
		}
	}

	private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
