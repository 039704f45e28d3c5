/*
 * Caches text per key in ImPreferences under a shared prefix, through one lazily created instance.
 * ListType turns an element class into the parameterized List type that Gson needs to parse a
 * cached JSON list.
 */
package com.talnoza.kefang.manager;

import com.talnoza.imkit.util.ImPreferences;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 接口数据的本地缓存: 按键保存一段文本(JSON), 下次打开时先显示
 */
public class ServiceManager {
    /**
     * Prepended to every key, so cache entries cannot collide with other preferences that use the
     * same bare key.
     */
    private static final String PREFIX = "service_cache_";

    /**
     * The instance is created on the first getInstance call, when this holder class is first
     * loaded.
     */
    private static class SingletonHolder {
        private static final ServiceManager INSTANCE = new ServiceManager();
    }

    public static ServiceManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    public String getCache(String key) {
        return ImPreferences.getInstance().getString(PREFIX + key, null);
    }

    public void putCache(String key, String value) {
        ImPreferences.getInstance().putStringAsync(PREFIX + key, value);
    }

    /**
     * List<T> 的类型, 供 Gson 解析列表
     */
    public static class ListType implements java.lang.reflect.ParameterizedType {
        private final Class<?> elementType;

        public ListType(Class<?> elementType) {
            this.elementType = elementType;
        }

        @Override
        public Type[] getActualTypeArguments() {
            return new Type[]{elementType};
        }

        @Override
        public Type getRawType() {
            return List.class;
        }

        @Override
        public Type getOwnerType() {
            // null because List is a top-level type with no owner.
            return null;
        }
    }
}
