/*
 * Each test builds its requests with RequestInfo and runs them through BaseHttp or a task, then
 * checks both the result it got and what the local server saw, as recorded in lastRequest or
 * counted in requests. setUp calls TestSupport.resetApp, renders the PNG and starts a fresh server
 * on a free port before each test, and tearDown stops it, so tests share no server state. FILE is
 * the content every range download must reproduce byte for byte. Tests of background work wait on
 * TestSupport.await before asserting.
 */
package com.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.util.Pair;
import android.widget.ProgressBar;

import com.base.activity.BaseApp;
import com.base.data.http.HttpDataProviderTask;
import com.base.data.prefer.BasePrefer;
import com.base.data.prefer.ConfigPrefer;
import com.base.download.mutil_thread.DownloadTask;
import com.base.http.BaseHttp;
import com.base.http.HttpCallBack;
import com.base.http.HttpResult;
import com.base.http.RequestInfo;
import com.base.utils.FileUtils;
import com.ixraren.lockscreen.TestSupport;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPOutputStream;

/**
 * The base library's calls as a caller makes them, against a local server that answers /echo with
 * the request it got (method, query, Cookie header, body), /gzip gzipped, /cookie with Set-Cookie,
 * /image with a 400 x 400 PNG, /file and /slow with ranges, and anything else with 404.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseLibraryTest {
	/**
	 * The content that /file and /slow serve; 100,000 bytes give each download thread many
	 * 1000-byte chunks.
	 */
	private static final byte[] FILE = new byte[100_000];
	private HttpServer server;
	private String url;
	private byte[] png;
	/**
	 * Incremented on the server's pool threads, hence atomic; tells a test whether a call reached
	 * the network at all.
	 */
	private final AtomicInteger requests = new AtomicInteger();
	/**
	 * Written on a server thread and read on the test thread, hence volatile.
	 */
	private volatile String lastRequest;

	static {
		// Each byte depends on its position, so a chunk written at a wrong offset shows up in the
		// array comparison; e.g. i = 300 gives 9300 + 1 = 9301, which is 85 as a byte.
		for (int i = 0; i < FILE.length; i++) FILE[i] = (byte) (i * 31 + i / 256);
	}

	@Before
	public void setUp() throws Exception {
		TestSupport.resetApp();
		Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff3366cc);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		png = out.toByteArray();
		// Port 0 lets the system pick a free port, read back into url below.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		// Four threads let the parallel range requests of a download be served at the same time.
		server.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws java.io.IOException {
		requests.incrementAndGet();
		String path = ex.getRequestURI().getPath();
		// The body is read in full before answering so that lastRequest can include it.
		byte[] body = readAll(ex.getRequestBody());
		// For example "GET x=0&a=1 cookie=null type=null body="; the tests match its prefix,
		// suffix or parts.
		lastRequest = ex.getRequestMethod() + " " + ex.getRequestURI().getRawQuery() + " cookie=" + ex.getRequestHeaders().getFirst("Cookie")
				+ " type=" + ex.getRequestHeaders().getFirst("Content-Type") + " body=" + new String(body, "UTF-8");
		byte[] answer;
		if (path.equals("/echo")) {
			answer = lastRequest.getBytes("UTF-8");
		} else if (path.equals("/gzip")) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			GZIPOutputStream gzip = new GZIPOutputStream(out);
			gzip.write("unwrapped".getBytes("UTF-8"));
			gzip.close();
			answer = out.toByteArray();
			// Content-Encoding tells the client to gunzip; the test expects the decoded text.
			ex.getResponseHeaders().set("Content-Encoding", "gzip");
		} else if (path.equals("/cookie")) {
			// The query becomes the cookie value, so /cookie?first sets "sid=first; Path=/".
			ex.getResponseHeaders().add("Set-Cookie", "sid=" + ex.getRequestURI().getQuery() + "; Path=/");
			answer = "ok".getBytes("UTF-8");
		} else if (path.equals("/image")) {
			answer = png;
		} else if (path.equals("/file") || path.equals("/slow")) {
			sendRange(ex, path.equals("/slow"));
			return;
		} else {
			// A length of -1 sends no body.
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		ex.sendResponseHeaders(200, answer.length);
		ex.getResponseBody().write(answer);
		ex.close();
	}

	private void sendRange(HttpExchange ex, boolean slow) throws java.io.IOException {
		String range = ex.getRequestHeaders().getFirst("Range");
		// The HEAD that FileDownloader sends first gets only the length, from which it sizes the
		// file and splits the ranges.
		if (ex.getRequestMethod().equals("HEAD")) {
			ex.getResponseHeaders().set("Content-Length", String.valueOf(FILE.length));
			ex.sendResponseHeaders(200, -1);
			ex.close();
			return;
		}
		// Parses "bytes=start-end"; e.g. with three threads the 100,000 bytes split into blocks of
		// 33,334, so the last range is bytes=66668-99999.
		String[] bounds = range.substring("bytes=".length()).split("-");
		int start = Integer.parseInt(bounds[0]);
		int end = Integer.parseInt(bounds[1]);
		// 206 with the exact range length, which downloadRange requires unless a single range
		// covers the whole file.
		ex.sendResponseHeaders(206, end - start + 1);
		OutputStream out = ex.getResponseBody();
		try {
			// Chunks of 1000 bytes, each flushed, so progress arrives bit by bit; with two threads
			// a /slow range is 50,000 bytes, 50 chunks of 50 ms, about 2.5 seconds, leaving time
			// for exit mid-way.
			for (int i = start; i <= end; i += 1000) {
				out.write(FILE, i, Math.min(1000, end + 1 - i));
				out.flush();
				if (slow) Thread.sleep(50);
			}
		} catch (Exception e) {
			// the client went away
		}
		ex.close();
	}

	private static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
		return out.toByteArray();
	}

	/** Records which callback a request ended in. */
	private static class Recorder implements HttpCallBack {
		/**
		 * Kept in arrival order, so a test checks both which callbacks ran and in what order.
		 */
		final List<String> calls = new ArrayList<>();

		public void onException(RequestInfo requestInfo, Exception e) {
			calls.add("exception");
		}

		public void onStatusFail(RequestInfo requestInfo, int responseCode) {
			calls.add("fail " + responseCode);
		}

		public void onStatusOk(RequestInfo requestInfo, Object result) {
			calls.add("ok " + result);
		}
	}

	/**
	 * execute returns the HttpResult directly; tests that only check the result pass a null
	 * callback.
	 */
	private HttpResult get(RequestInfo info, HttpCallBack callBack) {
		return BaseHttp.getInstance().execute(info, callBack);
	}

	@Test
	public void getAddsTheStringParamsToTheQueryAndSkipsEmptyPairs() {
		Recorder recorder = new Recorder();
		// b has an empty value and d a null one, so both should be left out; c checks UTF-8
		// percent-encoding with the space as "+".
		List<Pair<String, String>> params = Arrays.asList(new Pair<>("a", "1"), new Pair<>("b", ""), new Pair<>("c", "学 霸"), new Pair<>("d", null));
		HttpResult result = get(RequestInfo.create(0, RequestInfo.Method.GET, url + "/echo?x=0").buildStringParams(params), recorder);
		assertEquals(200, result.statusCode);
		// The url's own query x=0 stays first and the kept pairs follow it, joined by "&".
		assertTrue((String) result.object, ((String) result.object).startsWith("GET x=0&a=1&c=%E5%AD%A6+%E9%9C%B8 "));
		assertEquals(Arrays.asList("ok " + result.object), recorder.calls);
	}

	@Test
	public void postSendsAUtf8FormOrAMultipartBodyWithFileAndBitmapParts() throws Exception {
		// A POST with only string params goes as a UTF-8 url-encoded form.
		HttpResult form = get(RequestInfo.create(0, RequestInfo.Method.POST, url + "/echo").buildStringParam("name", "学霸"), null);
		assertTrue((String) form.object, ((String) form.object).endsWith("type=application/x-www-form-urlencoded; charset=UTF-8 body=name=%E5%AD%A6%E9%9C%B8"));

		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "part.txt");
		Files.write(file.toPath(), "file content".getBytes("UTF-8"));
		// Once a file or a bitmap param is present, the string param travels as a multipart part
		// too.
		HttpResult multipart = get(RequestInfo.create(0, RequestInfo.Method.POST, url + "/echo").buildFileParam("doc", file.getPath())
				.buildBitmapParams("photo", "photo.jpg", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))
				.buildStringParam("name", "学霸"), null);
		String echoed = (String) multipart.object;
		assertTrue(echoed, echoed.contains("type=multipart/form-data"));
		assertTrue(echoed, echoed.contains("name=\"doc\"; filename=\"part.txt\"") && echoed.contains("file content"));
		assertTrue(echoed, echoed.contains("name=\"photo\"; filename=\"photo.jpg\""));
		assertTrue(echoed, echoed.contains("name=\"name\"") && echoed.contains("学霸"));
	}

	@Test
	public void resultsComeAsAFileOrAsASampledBitmapAndGzipIsUnwrapped() throws Exception {
		File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image.png");
		HttpResult file = get(RequestInfo.create(0, RequestInfo.Method.GET, url + "/image").buildTypeFile(target.getPath()), null);
		// A file result is the File at the requested path, holding the exact PNG bytes.
		assertEquals(target, file.object);
		assertArrayEquals(png, Files.readAllBytes(target.toPath()));

		HttpResult bitmap = get(RequestInfo.create(0, RequestInfo.Method.GET, url + "/image").buildTypeBitmap(100, 100), null);
		// By halving, 400 / 2 = 200 and 400 / 4 = 100 still reach the requested 100, but 400 / 8 =
		// 50 would not, so a sample size of 4 gives width 100.
		assertEquals(100, ((Bitmap) bitmap.object).getWidth());

		assertEquals("unwrapped", get(RequestInfo.create(0, RequestInfo.Method.GET, url + "/gzip"), null).object);
	}

	@Test
	public void aCookieIsKeptOnlyWhenNoneIsStoredOrWhenForcedAndIsSentBack() {
		get(RequestInfo.create(0, RequestInfo.Method.GET, url + "/cookie?first"), null);
		// The first Set-Cookie is kept whole, attributes included, under the key "sid" since none
		// was stored.
		assertEquals("sid=first; Path=/", ConfigPrefer.getInstance().getString("sid", null));
		get(RequestInfo.create(0, RequestInfo.Method.POST, url + "/cookie?second"), null);
		// The second cookie was dropped, as one was stored and saving wasn't forced; the stored
		// value comes back as the Cookie header.
		assertTrue(((String) get(RequestInfo.create(0, RequestInfo.Method.GET, url + "/echo"), null).object).contains(" cookie=sid=first; Path=/ type"));
		get(RequestInfo.create(0, RequestInfo.Method.GET, url + "/cookie?third").buildSaveCookie(true), null);
		// buildSaveCookie(true) replaced the stored cookie, and a POST sends it as well.
		assertTrue(((String) get(RequestInfo.create(0, RequestInfo.Method.POST, url + "/echo"), null).object).contains(" cookie=sid=third; Path=/ type"));
	}

	@Test
	public void aFailedStatusOrAnUnreachableHostGoesToItsCallback() throws Exception {
		Recorder recorder = new Recorder();
		HttpResult missing = get(RequestInfo.create(0, RequestInfo.Method.GET, url + "/missing"), recorder);
		assertEquals(404, missing.statusCode);
		assertNull(missing.object);
		String closed = url;
		// With the server stopped, the next connection to the same address fails.
		server.stop(0);
		HttpResult unreachable = get(RequestInfo.create(0, RequestInfo.Method.POST, closed + "/echo"), recorder);
		assertNotNull(unreachable.exception);
		// A 404 reaches onStatusFail and a failed connection onException, each once and in request
		// order.
		assertEquals(Arrays.asList("fail 404", "exception"), recorder.calls);
	}

	@Test
	public void dianFiresAPost() throws Exception {
		BaseHttp.dian(url + "/echo", Arrays.asList(new Pair<>("event", "open")));
		// The test waits for the handler to record the request instead of reading lastRequest
		// right after the call.
		assertTrue(TestSupport.await(() -> lastRequest != null));
		assertTrue(lastRequest, lastRequest.startsWith("POST") && lastRequest.endsWith("body=event=open"));
	}

	@Test
	public void networkStateFollowsTheActiveNetwork() {
		ConnectivityManager cm = (ConnectivityManager) BaseApp.APP.getSystemService(Context.CONNECTIVITY_SERVICE);
		assertTrue(BaseHttp.isConnect());
		assertTrue(BaseHttp.getNetState() != BaseHttp.NET_NULL);
		// With no active network info, both checks report no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(BaseHttp.isConnect());
		assertEquals(BaseHttp.NET_NULL, BaseHttp.getNetState());
	}

	@Test
	public void photoBitmapComesFromItsCachedFileWhenItDecodesElseFromTheServer() throws Exception {
		String image = url + "/image";
		// The cache file of a url is named by the url's hash under the extra folder, so writing it
		// here primes the cache.
		File cached = new File(FileUtils.getExtraPath(image));
		Files.write(cached.toPath(), png);
		assertNotNull(BaseHttp.getInstance().getPhotoBitmap(image));
		// The decodable cached file was used and nothing reached the server.
		assertEquals(0, requests.get());

		Files.write(cached.toPath(), "not an image".getBytes("UTF-8"));
		Bitmap downloaded = BaseHttp.getInstance().getPhotoBitmap(image);
		assertEquals(1, requests.get());
		// The undecodable cache file was deleted and the image fetched in one request; the test
		// expects no file left at that path.
		assertFalse(cached.exists());
		// The server's 400 px image arrives at 200 px, so getPhotoBitmap samples it down.
		assertEquals(200, downloaded.getWidth());
	}

	@Test
	public void httpDataProviderTaskHandsTheResultToTheListenerOnTheMainThread() throws Exception {
		final HttpResult[] received = new HttpResult[1];
		final Thread[] thread = new Thread[1];
		new HttpDataProviderTask(result -> {
			received[0] = result;
			thread[0] = Thread.currentThread();
		}).execute(RequestInfo.create(0, RequestInfo.Method.GET, url + "/echo"));
		assertTrue(TestSupport.await(() -> received[0] != null));
		assertTrue(((String) received[0].object).startsWith("GET"));
		// The listener ran on the main looper's thread, not the background thread.
		assertEquals(Looper.getMainLooper().getThread(), thread[0]);
	}

	@Test
	public void downloadTaskFetchesTheRangesOnThreadsAndReportsTheRunningTotal() throws Exception {
		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "downloads");
		ProgressBar bar = new ProgressBar(RuntimeEnvironment.getApplication(), null, android.R.attr.progressBarStyleHorizontal);
		// The context is set before any DownloadTask is built.
		DownloadTask.setContext(RuntimeEnvironment.getApplication());
		DownloadTask task = new DownloadTask(url + "/file", dir, bar);
		task.execute(3);
		assertTrue(TestSupport.await(() -> task.getStatus() == android.os.AsyncTask.Status.FINISHED));
		assertTrue(task.get());
		assertArrayEquals(FILE, Files.readAllBytes(new File(dir, "file").toPath()));
		// The bar's max follows the file size and its progress the running total, which reaches
		// the full length.
		assertEquals(FILE.length, bar.getMax());
		assertEquals(FILE.length, bar.getProgress());
	}

	@Test
	public void downloadTaskFailsForAMissingFileAndStopsOnExit() throws Exception {
		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "downloads");
		// A null bar is passed here, and this download still ends with false.
		DownloadTask missing = new DownloadTask(url + "/missing", dir, null);
		missing.execute(2);
		// /missing answers the HEAD with 404, so no size is known and download throws before any
		// range starts.
		assertFalse(missing.get());

		ProgressBar bar = new ProgressBar(RuntimeEnvironment.getApplication(), null, android.R.attr.progressBarStyleHorizontal);
		DownloadTask slow = new DownloadTask(url + "/slow", dir, bar);
		slow.execute(2);
		// Exit is called only after some bytes have arrived, so the stop lands mid-download.
		assertTrue(TestSupport.await(() -> bar.getProgress() > 0));
		slow.exit();
		assertFalse(slow.get());
		// Progress stops short of the whole file.
		assertTrue(bar.getProgress() < FILE.length);
	}

	@Test
	public void prefersSaveEachTypeAndBatchesAndClearOnlyTheirFile() {
		// An anonymous subclass over the file "other", to show that clearAll leaves other files
		// alone.
		BasePrefer other = new BasePrefer("other") {
		};
		other.saveString("kept", "yes");
		ConfigPrefer prefer = ConfigPrefer.getInstance();
		prefer.saveInt("i", 1);
		prefer.saveString("s", "a");
		prefer.saveBoolean("b", true);
		prefer.saveLong("l", 1L << 40);
		// The key i1 is given twice; the later value 3 is the one read back.
		prefer.saveInts(Arrays.asList(new Pair<>("i1", 2), new Pair<>("i1", 3)));
		prefer.saveStrings(Arrays.asList(new Pair<>("s1", "b"), new Pair<>("s2", "c")));
		prefer.saveBooleans(Arrays.asList(new Pair<>("b1", true)));
		prefer.saveLongs(Arrays.asList(new Pair<>("l1", 5L)));
		assertEquals(1, prefer.getInt("i", 0));
		assertEquals("a", prefer.getString("s", null));
		assertTrue(prefer.getBoolean("b", false));
		assertEquals(1L << 40, prefer.getLong("l", 0));
		assertEquals(3, prefer.getInt("i1", 0));
		assertEquals("c", prefer.getString("s2", null));
		assertTrue(prefer.getBoolean("b1", false));
		assertEquals(5L, prefer.getLong("l1", 0));
		// Only ConfigPrefer's file is cleared: its int falls back to the default 0 while the
		// "other" file keeps its value.
		prefer.clearAll();
		assertEquals(0, prefer.getInt("i", 0));
		assertEquals("yes", other.getString("kept", null));
	}
}
