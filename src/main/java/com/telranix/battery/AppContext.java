/*
 * Keeps the running Application in a static field and stores string settings in a properties file
 * in a private app directory, so they survive restarts. Each read reloads the whole file, and each
 * write reloads it, merges in the new keys and rewrites it, both under the instance lock. getAppId
 * builds on these two to create an ID once and return the stored one afterwards, and the package
 * info supplies the version name.
 */
package com.telranix.battery;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.apache.commons.lang3.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.UUID;

/**
 * 全局应用程序类：配置保存在应用私有目录下的属性文件中，重启后仍在
 */
public class AppContext extends Application {
    private static final String APP_CONFIG = "config";
    private static final String APP_UNIQUEID = "app.uniqueID";
    /**
     * Set in onCreate and null until the framework has created the application, so getInstance
     * callers must run after that.
     */
    private static AppContext instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static AppContext getInstance() {
        return instance;
    }

    public synchronized String getProperty(String key) {
        return loadProperties().getProperty(key);
    }

    /**
     * Merges into what is on disk rather than replacing it: keys in ps overwrite same-named keys,
     * and all other keys stay. A write error is only printed, and the caller is not told.
     */
    public synchronized void setProperties(Properties ps) {
        Properties props = loadProperties();
        props.putAll(ps);
        try {
            FileOutputStream out = new FileOutputStream(getConfigFile());
            try {
                props.store(out, null);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing file or a read error yields an empty or partly filled Properties, never null.
     */
    private Properties loadProperties() {
        Properties props = new Properties();
        File file = getConfigFile();
        if (file.exists()) {
            try {
                FileInputStream in = new FileInputStream(file);
                try {
                    props.load(in);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return props;
    }

    private File getConfigFile() {
        // getDir creates the private directory named config if needed, and the file inside it
        // carries the same name.
        return new File(getDir(APP_CONFIG, Context.MODE_PRIVATE), APP_CONFIG);
    }

    public PackageInfo getPackageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // An empty PackageInfo makes getVersion return null instead of throwing.
            return new PackageInfo();
        }
    }

    public String getVersion() {
        return getPackageInfo().versionName;
    }

    /**
     * 客户端唯一标识，第一次调用时生成并保存
     */
    public synchronized String getAppId() {
        String uniqueID = getProperty(APP_UNIQUEID);
        // Empty covers both a missing key and an empty stored value, and either way a random UUID
        // is made and saved. Holding the lock across the read and the write keeps two first calls
        // from saving different IDs.
        if (StringUtils.isEmpty(uniqueID)) {
            final String newID = UUID.randomUUID().toString();
            setProperties(new Properties() {
                {
                    setProperty(APP_UNIQUEID, newID);
                }
            });
            uniqueID = newID;
        }
        return uniqueID;
    }
}
