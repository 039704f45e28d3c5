package com.talnoza.kefang;

/**
 * 应用配置
 */
public class AppConfig {
    /** 空间最多摆放的装饰数, 加载空间时由服务器的 decorateMaxNum 更新 */
    public static int MAX_DECORATE_COUNT = 8;
}
