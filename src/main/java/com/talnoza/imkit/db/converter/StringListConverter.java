/*
 * Stores a list of strings as one comma-joined column and splits it back on read.
 */
package com.talnoza.imkit.db.converter;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class StringListConverter implements PropertyConverter<List<String>, String> {

    @Override
    public List<String> convertToEntityProperty(String databaseValue) {
        return splitToStringList(databaseValue);
    }

    @Override
    public String convertToDatabaseValue(List<String> entityProperty) {
        return joinStringList(entityProperty);
    }

    public List<String> splitToStringList(String content) {
        List<String> runtimeResult = null;
        // A null or empty column reads as null, not an empty list, so an empty list stored as ""
        // comes back as null.
        if (!TextUtils.isEmpty(content)) {
            // Items containing commas split apart, so ["a,b","c"] is stored as "a,b,c" and reads
            // back as three items. Trailing empty strings are dropped, so ["a",""] reads back as
            // ["a"].
            String[] array = content.split(",");
            runtimeResult = new ArrayList<String>();
            for (String str : array) {
                runtimeResult.add(str);
            }
        }
        return runtimeResult;
    }

    public String joinStringList(List<String> list) {
        String content = "";
        // A null list is stored as "", not as SQL NULL.
        if (null != list) {
            StringBuilder builder = new StringBuilder();
            for (String str : list) {
                builder.append(str).append(",");
            }
            // Removes the trailing comma, so ["a","b"] becomes "a,b".
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
            content = builder.toString();
        }
        return content;
    }

}
