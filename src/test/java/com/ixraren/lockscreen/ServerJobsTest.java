/*
 * Checks the app's server jobs against the local server from stubs/server, which
 * TestSupport.server turns on or off for each test. The jobs are GetConfigService's fetch and
 * caching of the config and sayings, FileUtils reading a partial config, and DLogStartRun posting
 * a device log and recording it in ConfigPrefer under dlogt. Each test starts from
 * TestSupport.resetApp, so singletons and preferences begin fresh.
 */
package com.ixraren.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.base.data.prefer.ConfigPrefer;
import com.base.utils.DeviceInfo;
import com.ixraren.lockscreen.manager.CacheManager;
import com.ixraren.lockscreen.runnable.DLogStartRun;
import com.ixraren.lockscreen.service.GetConfigService;
import com.ixraren.lockscreen.utils.FileUtils;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetApp();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void getConfigServiceCachesTheConfigAndTheSayingsOfTheAskedLengths() throws Exception {
		TestSupport.server(true);
		Robolectric.buildService(GetConfigService.class).create().startCommand(0, 1);
		assertTrue(TestSupport.await(() -> !CacheManager.getInstance().getDataFile("default_sayings").isEmpty()));
		String config = new String(Files.readAllBytes(new File("stubs/server/config.json").toPath()), "UTF-8");
		// The cached config must equal the served file with its newlines removed.
		assertEquals(config.replace("\n", ""), CacheManager.getInstance().getDataFile("config"));
		JSONArray sayings = new JSONArray(CacheManager.getInstance().getDataFile("default_sayings"));
		assertEquals(3, sayings.length());
		for (int i = 0; i < sayings.length(); i++) {
			int length = sayings.getString(i).length();
			// Each of the three sayings must be 24 to 150 characters long, inclusive.
			assertTrue(length >= 24 && length <= 150);
		}
	}

	@Test
	public void aFailedFetchKeepsTheCachedConfig() throws Exception {
		TestSupport.server(false);
		CacheManager.getInstance().saveDataFile("config", "{\"cached\":1}");
		// run() is called on this thread rather than through startCommand, so the failed fetch has
		// finished when the cache is checked.
		Robolectric.buildService(GetConfigService.class).create().get().run();
		assertEquals("{\"cached\":1}", CacheManager.getInstance().getDataFile("config"));
	}

	@Test
	public void aConfigWithoutSomeSectionsKeepsTheOthers() {
		// Only xueba_lock_hint is present: its single hint must be what the random pick returns,
		// and the missing level section must give an empty list.
		CacheManager.getInstance().saveDataFile("config", "{\"xueba_lock_hint\":[\"专心学习\"]}");
		assertEquals("专心学习", FileUtils.getRandomLockScreenHints());
		assertTrue(FileUtils.getConfig().xuebaLockLevelList.isEmpty());
	}

	@Test
	public void deviceLogIsPostedAtMostOnceADay() throws Exception {
		StandInServer server = TestSupport.server(true);
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// A fixed device id, readable under the granted READ_PHONE_STATE permission, must reach
		// the server as device_id.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("864000000000001");
		new DLogStartRun(app).run();
		assertEquals(1, server.dlogs().size());
		Map<String, String> log = server.dlogs().get(0);
		assertEquals("864000000000001", log.get("device_id"));
		assertTrue(log.get("data").contains(DeviceInfo.getDeviceIdMd5(app)));
		// A successful post stores a positive time under dlogt.
		assertTrue(ConfigPrefer.getInstance().getLong("dlogt", 0L) > 0);

		// A second run on the same day must not post again.
		new DLogStartRun(app).run();
		assertEquals(1, server.dlogs().size());
	}

	@Test
	public void aFailedDeviceLogUploadIsNotRecorded() throws Exception {
		TestSupport.server(false);
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		new DLogStartRun(app).run();
		// With the server off, nothing is recorded and dlogt keeps its default of 0.
		assertEquals(0L, ConfigPrefer.getInstance().getLong("dlogt", 0L));
	}
}
