/*
 * Holds settings parsed from an AES-encrypted JSON file. init copies a bundled asset into app
 * storage the first time, loads that file into data, then calls refresh. refresh downloads the
 * remote file on a background thread and checks that it decrypts and parses. Only then does it
 * move the file over the local copy and swap data on the main thread. The typed getters read the
 * current map through ConfigValues, with a default supplied by the caller.
 */
package app.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Map;

import com.github.kevinsawicki.http.HttpRequest;

import org.json.simple.parser.JSONParser;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class RemoteConfig {
    private static RemoteConfig instance;
    private boolean initialized = false;
    private Date lastRefreshed;
    /**
     * Replaced as a whole by init or by a refresh, never edited in place.
     */
    private Map<String, Object> data = null;
    private String remoteUrl;
    private Context context;
    private boolean refreshing = false;
    private static String TAG = "RemoteConfig";
    String configFilePath;

    public static synchronized RemoteConfig getInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    // Config files are stored AES-encrypted; returns the decrypted text or null
    private String decrypt(InputStream inputStream) {
        // Reads the whole stream into memory because doFinal decrypts it in one call; any failure
        // in reading or decrypting is caught and returns null.
        final byte[] buffer = new byte[1024];
        try {
            ByteArrayOutputStream byteArrayOutput = new ByteArrayOutputStream();
            for (int length = 0; (length = inputStream.read(buffer)) >= 0; ) {
                byteArrayOutput.write(buffer, 0, length);
            }
            final byte[] key = "AES_KEY_16_BYTES".getBytes();
            SecretKeySpec secretKey = new SecretKeySpec(key, "AES");
            final Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            final byte[] decrypted = cipher.doFinal(byteArrayOutput.toByteArray());
            byteArrayOutput.close();
            return new String(decrypted, "utf-8");
        } catch (Exception e) {
            DebugLog.logDebug("decrypt config failed: " + e.getMessage());
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> loadConfigFile(String filePath) {
        try {
            InputStream inputStream = new FileInputStream(filePath);
            String json = decrypt(inputStream);
            inputStream.close();
            JSONParser parser = new JSONParser();
            return (Map<String, Object>) parser.parse(json);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        final byte[] buffer = new byte[1024];
        int read;
        while ((read = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, read);
        }
    }

    private void refresh() {

        // Stops a second download thread from starting while one runs; the flag is cleared in
        // finally, so a failed download still allows later refreshes.
        if (refreshing) {
            return;
        }
        refreshing = true;
        DebugLog.logDebug(TAG, "do the real refreshing");
        Runnable runnable = new Runnable() {
            public void run() {

                // Downloads into a temporary file so a bad or partial download never overwrites
                // the working config; only a file that loadConfigFile accepts is renamed over it.
                String tmpPath = context.getFilesDir().getPath() + "/tmp_r_c_file";

                File target = new File(tmpPath);
                try {
                    if (!target.exists())
                        target.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {

                    HttpRequest.get(remoteUrl).receive(target);

                    final Map<String, Object> configDic = loadConfigFile(tmpPath);
                    if (configDic != null) {
                        DebugLog.logDebug("download remote file succeed");
                        target.renameTo(new File(configFilePath));

                        // data and lastRefreshed are assigned on the main thread, so code running
                        // there sees new values only between its own tasks.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            public void run() {
                                RemoteConfig.this.data = configDic;
                                RemoteConfig.this.lastRefreshed = new Date();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    refreshing = false;
                }
            }
        };
        new Thread(runnable).start();
    }

    public int getInt(int defaultValue, String... args) {
        return ConfigValues.getInt(data, defaultValue, args);
    }

    public String getString(String defaultValue, String... components) {
        return ConfigValues.getString(data, defaultValue, components);
    }

    public boolean getBoolean(boolean defaultValue, String... args) {
        return ConfigValues.getBoolean(data, defaultValue, args);
    }

    /**
     * Runs once: later calls return at once, even with other arguments. If copying the asset
     * throws IOException, initialized stays false and no refresh starts, so a later call tries
     * again.
     */
    public synchronized void init(Context context, String assetsFileName, String remoteUrl) {

        if(initialized)
            return;

        this.context = context;
        this.remoteUrl = remoteUrl;
        configFilePath = context.getFilesDir().getPath() + "/" + AppUtils.getConfigFileName(context);
        try {
            final File targetFile = new File(configFilePath);
            // The asset is copied only when no local file exists, so a file saved by an earlier
            // refresh takes precedence on later starts.
            if (!targetFile.exists()) {
                final InputStream reader = context.getAssets().open(assetsFileName);
                targetFile.createNewFile();
                OutputStream writer = new FileOutputStream(targetFile);
                copyStream(reader, writer);
                reader.close();
                writer.close();
            }
            this.data = loadConfigFile(configFilePath);
        } catch (IOException e) {
            e.printStackTrace();
            DebugLog.logDebug(TAG, "io exception happen when parse config file");
            return;
        }

        DebugLog.logDebug(TAG, this.remoteUrl);

        initialized = true;

        refresh();

    }
}
