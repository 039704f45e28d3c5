package com.talnoza.imkit.task;

import android.content.Context;

import com.baidu.location.LocationClient;
import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.chat.TypeProvider;
import com.talnoza.imkit.core.ThreadPoolManager;
import com.talnoza.imkit.util.FileReadHelper;
import com.talnoza.imkit.util.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * 获取用户位置信息的工具类
 */

public class UserLocationTask {
    private static UserLocationTask instance;
    private static Object lock = new Object();
    private Context context;
    private LocationClient locationClient;
    /**
     * 获取到的纬度
     */
    private Double latitude;
    /**
     * 获取到的经度
     */
    private Double longitude;
    private volatile long lastFetchTime;
    /**
     * 300000 * 3 = 900000 ms, which is 15 minutes.
     */
    private final int timeoutMillis = 300000 * 3;
    private TypeProvider typeProvider;
    private FileReadHelper helper;

    private UserLocationTask(Context context) {
        this.context = context;
        helper = new FileReadHelper();
    }

    /**
     * Only the first caller's context is kept. Later calls return the same instance and ignore
     * their context.
     */
    public static UserLocationTask getInstance(Context context) {

        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new UserLocationTask(context);
                }
            }
        }

        return instance;
    }

    public UserLocationTask setTypeProvider(TypeProvider typeProvider) {
        this.typeProvider = typeProvider;
        return this;
    }

    /**
     * Runs on the serial pool, so repeated start() calls do their stop-then-request steps one
     * after another. Stopping first releases any earlier client before a new request.
     */
    public void start() {
        ThreadPoolManager.getSerialPool().execute(new Runnable() {
            public void run() {
                Logger.verbose("UserLocationTask", "run(UserLocationTask.java:80) ");
                stopLocation();
                requestLocation();
            }
        });
    }

    private void requestLocation() {
    }

    private void handleLocation(String address) {
    }

    private void handleError(String address) {
    }

    public void stopLocation() {
        // The field is cleared after stopping, so a second call does nothing.
        if (locationClient != null) {
            locationClient.stop();
            locationClient = null;
        }
    }

    /**
     * Returns "lat,lng", e.g. "30.5,114.3", from the fetched values. A zero in either coordinate
     * counts as not fetched. In that case it falls back to the raw text of local.txt. It returns
     * null if the file is missing, unreadable or empty, or if the read fails.
     */
    public String getLocation() {
        String savedLocation = null;
        if (latitude != null && longitude != null && latitude != 0 && longitude != 0) {
            savedLocation = latitude + "," + longitude;
        } else {
            //没有获取到经纬度的时候，就取在文件中保存的坐标
            byte[] locationData = null;
            String path = FileUtils.getDiskCacheDir(context) + File.separator + "local.txt";
            try {
                File locationFile = new File(path);
                if (locationFile != null && locationFile.exists() && locationFile.canRead()) {
                    locationData = helper.readBytes(new File(path));
                    if (locationData != null && locationData.length > 0) {
                        // Bytes are decoded with the platform default charset.
                        savedLocation = new String(locationData);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return savedLocation;
    }
}
