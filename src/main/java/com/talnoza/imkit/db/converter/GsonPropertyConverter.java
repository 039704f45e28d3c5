/*
 * Stores an entity property as a JSON string column via Gson. On read it rebuilds the value using
 * the type argument that the concrete subclass binds to T.
 */
package com.talnoza.imkit.db.converter;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * 数据库字段转换, 所有子类都必须使用具体的泛型,而不能使用 GsonPropertyConverter<Object> 这种起不到真实效果的
 */
public class GsonPropertyConverter<T> implements PropertyConverter<T, Object> {
    @Override
    public T convertToEntityProperty(Object databaseValue) {
        return convertFromJson((String) databaseValue);
    }

    @Override
    public Object convertToDatabaseValue(T entityProperty) {
        return convertToJson(entityProperty);
    }

    public T convertFromJson(String jsonContent) {
        if (null == jsonContent) {
            return null;
        }
        Gson gson = new Gson();
        // Reads T from the direct superclass's type argument, so for AlbumListConverter elements
        // deserialize as Album rather than generic maps. On a plain GsonPropertyConverter the
        // superclass is Object, so the cast throws ClassCastException.
        Type runtimeType = ((ParameterizedType) getClass()
                .getGenericSuperclass()).getActualTypeArguments()[0];
        return gson.fromJson(jsonContent, runtimeType);
    }

    public String convertToJson(T runtimeResult) {
        if (null == runtimeResult) {
            return null;
        }
        Gson gson = new Gson();
        return gson.toJson(runtimeResult);
    }
}
