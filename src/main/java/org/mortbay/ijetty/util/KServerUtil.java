package org.mortbay.ijetty.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

import org.eclipse.jetty.util.IO;
import org.eclipse.jetty.util.log.Log;
import org.mortbay.ijetty.IJetty;
import org.mortbay.ijetty.IJettyService;
import org.mortbay.ijetty.Installer;
import org.mortbay.ijetty.log.AndroidLog;

import com.selrolor.kserver.R;

/**
 * Static helpers that lay out the jetty base directory, track the installed version in
 * version.code and in shared preferences, deploy kwa.war from the assets and start or stop
 * IJettyService.
 */
public class KServerUtil {

    public static final String TAG = "KServerUtil";
    public static final String _PRE = "org.mortbay.ijetty.util.pre";
    public static final String _KEY = _PRE + ".key";
    public static final String PATH_KSERVER = "kserver";
    public static int versionCode = 0;

    public final static int MSG_UPDATE = 10;
    public final static int MSG_INITDOWNLOAD_SUCCESS = 11;
    public final static int MSG_INITDOWNLOAD_FAILED = -11;

    static {
        System.setProperty("org.eclipse.jetty.xml.XmlParser.Validating", "false");
        System.setProperty("org.eclipse.jetty.util.log.class", "org.mortbay.ijetty.AndroidLog");
        Log.setLog(new AndroidLog());
    }

    /**
     * The base dir is cached in IJetty.__JETTY_DIR. Once it is set, here or by setJettyFileDir,
     * that value wins. The mkdirs result is not checked, so the returned dir may still not exist.
     */
    public static File getJettyFileDir(Context context) {
        if (IJetty.__JETTY_DIR == null) {
            String targetDir = context.getFilesDir().getPath() + File.separator + PATH_KSERVER;
            File targetFile = new File(targetDir);
            if (!targetFile.exists()) {
                targetFile.mkdirs();
            }
            IJetty.__JETTY_DIR = targetFile;
        }
        return IJetty.__JETTY_DIR;
    }

    /**
     * Returns -1 when the dir or file is missing or unreadable. The file holds one int in
     * ObjectOutputStream format, so setStoredJettyVersion must keep writing it the same way.
     */
    public static int getStoredJettyVersion(Context context) {
        int version = -1;
        File jettyDir = getJettyFileDir(context);
        if (jettyDir.exists()) {
            File versionFile = new File(jettyDir, "version.code");
            if (versionFile.exists()) {
                ObjectInputStream ois = null;
                try {
                    ois = new ObjectInputStream(new FileInputStream(versionFile));
                    version = ois.readInt();
                } catch (Exception e) {
                    android.util.Log.e("KServerUtil", "Problem reading version.code", e);
                } finally {
                    if (ois != null) {
                        try {
                            ois.close();
                        } catch (Exception e) {
                            android.util.Log.d("KServerUtil", "Error closing version.code input stream", e);
                        }
                    }
                }
            }
        }
        return version;
    }

    /**
     * Given a configured url for downloading a webapp, return what the filename should be.
     *
     * @param url url of the file to download
     * @return formatted name of the file
     */
    private static String getWarFileName(String url) {
        String warFile = null;

        if (url != null) {

            try {
                //ignore parameters
                int ind = url.lastIndexOf("?");
                if (ind >= 0) {
                    url = url.substring(0, ind);
                }

                ind = url.lastIndexOf('/');
                if (ind >= 0) {
                    url = url.substring(ind + 1);
                }
                warFile = url;

            } catch (Exception e) {
                android.util.Log.e("Jetty", "Bad url " + url);
                warFile = null;
            }
        }
        return warFile;
    }

    /**
     * Set up the jetty base directory under the app's files directory, using the default name
     *
     */
    public static void setJettyFileDir(Context context) {
        String targetDir = context.getFilesDir().getPath() + File.separator + PATH_KSERVER;
        File targetFile = new File(targetDir);
        if (!targetFile.exists()) {
            targetFile.mkdirs();
        }
        IJetty.__JETTY_DIR = targetFile;
    }

    /**
     * Set up the jetty base directory under the app's files directory
     *
     * @param tmpDirName the directory name; the default is used when blank
     */
    public static void setJettyFileDir(Context context, String tmpDirName) {
        // A null, empty or whitespace-only name falls back to the default "kserver" directory.
        if (tmpDirName == null || tmpDirName.trim().length() == 0) {
            setJettyFileDir(context);
        } else {
            String targetDir = context.getFilesDir().getPath() + File.separator + tmpDirName;
            File targetFile = new File(targetDir);
            if (!targetFile.exists()) {
                targetFile.mkdirs();
            }
            IJetty.__JETTY_DIR = targetFile;
        }
    }

    /**
     * Writes nothing if the base dir is missing. Errors are only logged, so after a failed write
     * getStoredJettyVersion still returns the old value or -1.
     */
    public static void setStoredJettyVersion(Context context, int version) {
        File jettyDir = getJettyFileDir(context);
        if (jettyDir.exists()) {
            File versionFile = new File(jettyDir, "version.code");

            ObjectOutputStream oos = null;
            try {
                oos = new ObjectOutputStream(new FileOutputStream(versionFile));
                oos.writeInt(version);
                oos.flush();
            } catch (Exception e) {
                android.util.Log.e("KServerUtil", "Problem writing jetty version", e);
            } finally {
                if (oos != null) {
                    try {
                        oos.close();
                    } catch (Exception e) {
                        android.util.Log.d("KServerUtil", "Error closing version.code output stream", e);
                    }
                }
            }
        }
    }

    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that first
     * initializes this class, and that thread must have one. The worker threads below report back
     * through it. Every handled message must carry a Context in obj.
     */
    static Handler mHandler = new Handler() {
        public final void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                Context mContext = (Context) msg.obj;
                switch (msg.what) {
                    case MSG_UPDATE:
                        _startService(mContext);
                        break;
                    case MSG_INITDOWNLOAD_SUCCESS:
                        android.util.Log.v(TAG, "init download success");
                        SharedPreferences preferences = mContext.getSharedPreferences("KWA_SERVER_PREFERENCE", 0);
                        // versionCode is the value cached by the last isInitDownload call. Storing
                        // it makes later startService calls skip the war deploy until the app
                        // version changes.
                        preferences.edit().putInt("local_version_code", versionCode).commit();// 保存版本
                        // Success leads to updateJetty, then MSG_UPDATE, then _startService; when
                        // no update is needed, the service starts at once.
                        if (isUpdateNeeded(mContext)) {
                            updateJetty(mContext);
                        } else {
                            _startService(mContext);
                        }
                        break;
                    case MSG_INITDOWNLOAD_FAILED:
                        android.util.Log.e(TAG, "init download failed");
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Prepare the jetty directories and copy the configuration files from the raw resources
     *
     * @param context
     */
    public static void updateJetty(final Context context) {
        // The file work runs off the calling thread. The service start is posted back through
        // mHandler only after every step below has run.
        Thread t = new Thread() {
            public void run() {
                // Read once, before anything is written, because storing the version further down
                // changes the answer.
                boolean updateOverride = isUpdateNeeded(context);
                //remove any previous work dir, it will be recreated by jetty automatically
                File jettyDir = getJettyFileDir(context);
                File workDir = new File(jettyDir, "work");
                if (workDir.exists()) {
                    Installer.delete(workDir);
                    android.util.Log.i(TAG, "removed work dir");
                }

                //make a directory for the tmp dir
                File tmpDir = new File(jettyDir, "tmp");
                if (!tmpDir.exists()) {
                    boolean result = tmpDir.mkdirs();
                    android.util.Log.i(TAG, "Made " + tmpDir + ": " + result);
                } else {
                    android.util.Log.i(TAG, tmpDir + " exists");
                }

                //make a directory for where the webapps get deployed
                File webappDir = new File(jettyDir, "webapps");
                if (!webappDir.exists()) {
                    boolean result = webappDir.mkdirs();
                    android.util.Log.i(TAG, "Made " + webappDir + ": " + result);
                } else {
                    android.util.Log.i(TAG, webappDir + " exists");
                }

                //make a directory for the configuration files
                File etcDir = new File(jettyDir, "etc");
                if (!etcDir.exists()) {
                    boolean result = etcDir.mkdirs();
                    android.util.Log.i(TAG, "Made " + etcDir + ": " + result);
                } else {
                    android.util.Log.i(TAG, etcDir + " exists");
                }

                //check for webdefault.xml
                File webdefaultFile = new File(etcDir, "webdefault.xml");
                if (!webdefaultFile.exists() || updateOverride) {
                    //does not exist or we always want to update on start of i-jetty, so copy it from our raw resources
                    try {
                        copyRaw(context, R.raw.webdefault, webdefaultFile);
                        android.util.Log.i(TAG, "Loaded webdefault.xml");
                    } catch (Exception e) {
                        android.util.Log.e(TAG, "Error loading webdefault.xml", e);
                    }
                }

                //check for realm.properties
                File realmFile = new File(etcDir, "realm.properties");
                if (!realmFile.exists() || updateOverride) {
                    //does not exist or we always want to update on start of i-jetty, so copy it from our raw resources
                    try {
                        copyRaw(context, R.raw.realm_properties, realmFile);
                        android.util.Log.i(TAG, "Loaded realm.properties");
                    } catch (Exception e) {
                        android.util.Log.e(TAG, "Error loading realm.properties", e);
                    }
                }

                //check for keystore
                File keystoreFile = new File(etcDir, "keystore");
                if (!keystoreFile.exists() || updateOverride) {
                    //does not exist or we always want to update on start of i-jetty, so copy it from our raw resources
                    try {
                        copyRaw(context, R.raw.keystore, keystoreFile);
                        android.util.Log.i(TAG, "Loaded keystore");
                    } catch (Exception e) {
                        android.util.Log.e(TAG, "Error loading keystore", e);
                    }
                }

                //make a directory for where context xmls are deployed
                File contextsDir = new File(jettyDir, "contexts");
                if (!contextsDir.exists()) {
                    boolean result = contextsDir.mkdirs();
                    android.util.Log.i(TAG, "Made " + contextsDir + ": " + result);
                } else {
                    android.util.Log.i(TAG, contextsDir + " exists");
                }

                //save the current version code
                try {
                    PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    if (pInfo != null) setStoredJettyVersion(context, pInfo.versionCode);
                } catch (Exception e) {
                    android.util.Log.w(TAG, "Unable to get PackageInfo for i-jetty");
                }
                //the update is finished: remove the always-update marker and let the handler start the service
                File alwaysUpdate = new File(KServerUtil.getJettyFileDir(context), ".update");
                if (alwaysUpdate.exists()) alwaysUpdate.delete();

                Message message = mHandler.obtainMessage();
                message.obj = context;
                message.what = MSG_UPDATE;
                message.sendToTarget();
            }
        };
        t.start();
    }

    /**
     * Check if we should copy the realm.properties, webdefault.xml and keystore from the raw resources into
     * our files of the same name. We do this if we are set to always load them each time i-jetty starts
     * (via special file <jettybase>/.update). Or, we are checking if a new version of i-jetty got installed.
     *
     * @param context
     * @return boolean indicating if update is desired
     */
    public static boolean isUpdateNeeded(Context context) {
        int storedVersion = getStoredJettyVersion(context);
        boolean updateNeeded = false;

        // Covers -1 from a missing or unreadable version.code, and a stored 0; both count as first
        // use.
        if (storedVersion <= 0) {
            //first time using i-jetty, load the files
            updateNeeded = true;
        } else {
            //not first time using i-jetty
            //check if we've upgraded i-jetty
            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                // Any version mismatch, including a downgrade, or a failed lookup forces the
                // update. The .update marker only matters when the versions match.
                if (pInfo != null && pInfo.versionCode == storedVersion) {
                    //also check for the existence of the ".update" file, which indicates
                    //we should always load the webdefault.xml and realm.properties
                    File alwaysUpdate = new File(getJettyFileDir(context), ".update");
                    if (alwaysUpdate.exists()) {
                        updateNeeded = true;
                        android.util.Log.i(TAG, "Always Update tag found " + alwaysUpdate);
                    } else {
                        updateNeeded = false;
                    }
                } else {
                    updateNeeded = true;
                }
            } catch (Exception e) {
                updateNeeded = true;
            }
        }

        return updateNeeded;
    }

    /**
     * 启动服务
     */
    public static void startService(Context context) {

        //如果服务已经存在 就直接返回
        if (IJettyService.isRunning()) {
            return;
        }

        //确保服务目录已设置
        KServerUtil.getJettyFileDir(context);

        // When a deploy is due, the service is started later through mHandler. The chain is asset
        // copy, then install, then MSG_INITDOWNLOAD_SUCCESS, then updateJetty when needed.
        if (isInitDownload(context)) {
            startDownload(context, "kwa.war", "");
        } else {
            android.util.Log.v(TAG, "_startService--");
            //无需初始化下载 直接开启服务
            _startService(context);
        }

    }


    /**
     * IJettyService reads its settings from these extras. The port is passed as a String and the
     * flags as booleans.
     */
    static void _startService(Context context) {
        Intent intent = new Intent(context, IJettyService.class);
        intent.putExtra("org.mortbay.ijetty.port", "9527");
        intent.putExtra("org.mortbay.ijetty.nio", true);
        intent.putExtra("org.mortbay.ijetty.ssl", false);
        intent.putExtra("org.mortbay.ijetty.console", "admin");
        context.startService(intent);
    }

    /**
     * 启动服务
     *
     * @param isToast true 要显示toast，false则不显示toast
     */
    public static void startService(Context context, boolean isToast) {
        //如果服务已经存在 就直接返回
        if (IJettyService.isRunning()) {
            return;
        }
        setToast(context, isToast);
        startService(context);
    }

    /**
     * 设置显示Toast
     *
     * @param isToast true 要显示toast，false则不显示toast
     */
    public static void setToast(Context context, boolean isToast) {
        // Persisted, so the choice also applies to later starts until it is changed.
        context.getSharedPreferences(_PRE, 0).edit().putBoolean(_KEY, isToast).commit();
    }

    /**
     * 判断toast 显示
     *
     * @return true 要显示toast，false则不显示toast
     */
    public static boolean isToast(Context context) {
        // Defaults to false, so no toasts appear until setToast(context, true) has been called.
        return context.getSharedPreferences(_PRE, 0).getBoolean(_KEY, false);
    }

    /**
     * 关闭
     */
    public static void stopService(Context context) {
        if (IJettyService.isRunning()) {
            context.stopService(new Intent(context, IJettyService.class));
        }
    }


    /**
     * 判断是否需要初始化下载
     *
     * @param context
     * @return true 要初始化下载
     */
    public static boolean isInitDownload(Context context) {

        // Also caches the package versionCode in the static field that the success handler later
        // stores. A NameNotFoundException returns false, so no deploy happens.
        boolean result = false;
        try {
            //get_version_code
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);

            versionCode = packageInfo.versionCode;
            SharedPreferences preferences = context.getSharedPreferences("KWA_SERVER_PREFERENCE", 0);
            int local_version_code = preferences.getInt("local_version_code", 0);
            // A missing preference reads as 0 and forces the deploy. So does any version change,
            // up or down.
            if (local_version_code == 0 || versionCode != local_version_code) {
                result = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 开始下载文件
     *
     * @param tempPath
     */
    public static void startDownload(Context context, String warUrl, String tempPath) {
        android.util.Log.v(TAG, "startDownload--");
        // warUrl is an asset name, not a URL, so "kwa.war" passes through unchanged.
        String warFileName = getWarFileName(warUrl);
        // IJetty.__JETTY_DIR must already be set. startService ensures this through
        // getJettyFileDir.
        File temp = new File(IJetty.__JETTY_DIR + File.separator + "tmp");
        if (!temp.exists()) temp.mkdirs();
        File file = new File(temp, warFileName);
        try {

            boolean created = file.createNewFile();
            if (!created) {
                //there was already a file with this name in the temp directory,
                // we must clean it out so the install will work.
                Installer.clean(file);
            }

            // A failure before this point is only logged. No failure message reaches mHandler.
            doDownload(context, warUrl, file, tempPath);
        } catch (Exception e) {
            android.util.Log.e("Jetty", "Error creating file " + warFileName, e);
        }
    }

    private static void doDownload(final Context context, final String warUrl, final File tmpFile, final String tempPath) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream input = null;
                // With a null warUrl, nothing is copied and no message is sent.
                if (warUrl != null) {
                    OutputStream output = null;
                    try {
                        // The name is opened as an asset path relative to the app's assets.
                        input = context.getAssets().open(warUrl);
                        // Read input and write to output
                        output = new FileOutputStream(tmpFile);
                        byte[] byteData = new byte[1024];

                        int i = 0;

                        // Only the i bytes actually read are written. A 2500-byte asset is written
                        // as 1024, 1024 and then 452 bytes.
                        while ((i = input.read(byteData, 0, 1024)) != -1) {
                            output.write(byteData, 0, i);
                        }
                        output.close();
                        input.close();

                    } catch (IOException e) {
                        e.printStackTrace();
                        mHandler.sendMessage(Message.obtain(mHandler, MSG_INITDOWNLOAD_FAILED, context));
                        return;
                    } finally {
                        try {
                            if (output != null) {
                                output.close();
                            }
                            if (input != null) {
                                input.close();
                            }

                        } catch (Exception e) {
                            mHandler.sendMessage(Message.obtain(mHandler, MSG_INITDOWNLOAD_FAILED, context));
                            return;
                        }
                    }
                    install(context, tmpFile, tempPath);
                }
            }
        }).start();
    }

    /**
     * The context name is the file name without a .war or .jar suffix, so "kwa.war" becomes "kwa".
     * Success and failure are both reported through mHandler, with the context as obj.
     */
    static void install(Context context, File file, String tempPath) {
        try {
            File webappDir = new File(IJetty.__JETTY_DIR + "/webapps");
            String contextName = file.getName();
            if (contextName.endsWith(".war") || contextName.endsWith(".jar"))
                contextName = contextName.substring(0, contextName.length() - 4);
            Installer.install(file, tempPath, webappDir, contextName, true);
            mHandler.sendMessage(Message.obtain(mHandler, MSG_INITDOWNLOAD_SUCCESS, context));
        } catch (Exception e) {
            mHandler.sendMessage(Message.obtain(mHandler, MSG_INITDOWNLOAD_FAILED, context));
        }
    }

    /** Copies a raw resource to a file, closing both streams. */
    private static void copyRaw(Context context, int resourceId, File file) throws IOException {
        InputStream in = context.getResources().openRawResource(resourceId);
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            IO.copy(in, out);
        } finally {
            IO.close(in);
            IO.close(out);
        }
    }
}
