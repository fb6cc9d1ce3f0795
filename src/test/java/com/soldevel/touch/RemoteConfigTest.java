/*
 * Tests RemoteConfig's cached file and its refresh. On the first start the bundled conf.bs asset
 * is copied into the files folder and read. A refresh from a local HTTP server replaces the values
 * and the cache only when the body decrypts with AES under the test's key. ConfigValues fallbacks
 * are checked on a map built by hand.
 */
package com.soldevel.touch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.ads.AppUtils;
import app.ads.ConfigValues;
import app.ads.RemoteConfig;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class RemoteConfigTest extends AppTestCase {
    private File cachedConfig() {
        // The cache sits in the files folder under the name AppUtils gives: the package name plus
        // .conf.
        return new File(app().getFilesDir(), AppUtils.getConfigFileName(app()));
    }

    @Test
    public void firstRunCopiesTheBundledConfigAndReadsIt() throws Exception {
        // The cached copy must equal the bundled asset byte for byte.
        try (InputStream bundled = app().getAssets().open("conf.bs")) {
            assertArrayEquals(bundled.readAllBytes(), Files.readAllBytes(cachedConfig().toPath()));
        }
        RemoteConfig config = RemoteConfig.getInstance();
        // Each expected value differs from the default passed in, so a failed look-up would show.
        assertEquals(30, config.getInt(-1, "Data", "InterstitialShowInterval"));
        assertEquals(1000, config.getInt(-1, "Data", "AdLoadingDuration"));
        assertEquals("", config.getString("none", "Data", "MopubBannerID"));
        assertTrue(config.getBoolean(false, "Data", "ExitEnable"));
    }

    @Test
    public void refreshReplacesValuesAndCachedFileWithADownloadThatDecrypts() throws Exception {
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("AES_KEY_16_BYTES".getBytes(), "AES"));
        // The served body is the encrypted JSON, and the cache is later expected to hold these
        // encrypted bytes rather than the plain text.
        byte[] served = cipher.doFinal("{\"Data\":{\"PingCount\":5}}".getBytes("utf-8"));

        RemoteConfig config = refreshFrom(served);

        assertEquals(5, config.getInt(-1, "Data", "PingCount"));
        assertArrayEquals(served, Files.readAllBytes(cachedConfig().toPath()));
    }

    @Test
    public void refreshKeepsOldValuesWhenTheDownloadDoesNotDecrypt() throws Exception {
        byte[] before = Files.readAllBytes(cachedConfig().toPath());

        // Plain JSON does not decrypt, so both the earlier value of 10000 from the bundled config
        // and the cached file stay.
        RemoteConfig config = refreshFrom("{\"Data\":{\"PingCount\":5}}".getBytes("utf-8"));

        assertEquals(10000, config.getInt(-1, "Data", "PingCount"));
        assertArrayEquals(before, Files.readAllBytes(cachedConfig().toPath()));
    }

    /** A new RemoteConfig, as on the next start, that refreshes from a local server. */
    private RemoteConfig refreshFrom(byte[] body) throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/conf.bs", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // Dropping the singletons makes getInstance build a new RemoteConfig, as on a new
            // start.
            dropSingletons();
            RemoteConfig config = RemoteConfig.getInstance();
            config.init(app(), "conf.bs", "http://127.0.0.1:" + server.getAddress().getPort() + "/conf.bs");
            long deadline = System.currentTimeMillis() + 10000;
            // The refresh finishes in the background. The loop polls the private refreshing flag
            // every 20 ms for up to 10 seconds.
            while ((boolean) ReflectionHelpers.getField(config, "refreshing") && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
            }
            // Idling then runs any work the refresh posted to the main looper before the values
            // are read.
            idle();
            return config;
        } finally {
            // The server is stopped even when a step throws.
            server.stop(0);
        }
    }

    @Test
    public void configValuesFallBackToTheDefault() {
        Map<String, Object> inner = new HashMap<>();
        inner.put("Count", 7L);
        inner.put("Share", 0.5);
        inner.put("Name", "x");
        Map<String, Object> data = Collections.singletonMap("Data", inner);

        // A Long gives its int value, and the Double 0.5 truncates to 0 through intValue.
        assertEquals(7, ConfigValues.getInt(data, 1, "Data", "Count"));
        assertEquals(0, ConfigValues.getInt(data, 1, "Data", "Share"));
        assertEquals(1, ConfigValues.getInt(data, 1, "Data", "Missing"));
        // The default comes back in each of these cases: a String where a number is wanted, a path
        // that runs past a number, a value of the wrong type, and null data.
        assertEquals(1, ConfigValues.getInt(data, 1, "Data", "Name"));
        assertEquals(1, ConfigValues.getInt(data, 1, "Data", "Count", "Deeper"));
        assertEquals("d", ConfigValues.getString(data, "d", "Data", "Count"));
        assertFalse(ConfigValues.getBoolean(data, false, "Data", "Name"));
        assertEquals(1, ConfigValues.getInt(null, 1, "Data", "Count"));
        assertEquals("d", ConfigValues.getString(null, "d", "Data", "Name"));
    }
}
