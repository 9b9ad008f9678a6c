/*
 * Thin helpers around one shared Gson instance built with default settings. The public serializers
 * catch any exception, log it under the JsonParser tag and return the literal {} instead, so
 * callers always get a string. fromJson passes Gson's own exceptions through. The private list
 * helpers deserialize each array element separately with the given class.
 */
package com.melsanor.melsanor_live_sdk.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class JsonUtils {

    /**
     * Public and mutable; replacing it changes every helper in this class.
     */
    public static Gson gson = new GsonBuilder().create();

    public static <T> T fromJson(String json, Class<T> clz) {
        return gson.fromJson(json, clz);
    }

    private static <T> T fromJsonElement(JsonElement jsonElement, Class<T> clz) {
        return gson.fromJson(jsonElement, clz);
    }

    private static <T> T[] fromJsonArray(String s) {
        return gson.fromJson(s, new TypeToken<T[]>() {
        }.getType());
    }

    private static <K, V> Map<K, V> fromJsonMap(String json) {
        return gson.fromJson(json, new TypeToken<Map<K, V>>() {
        }.getType());
    }

    public static String toJson(Object o) {
        try {
            return gson.toJson(o);
        } catch (Exception e) {
            AppLog.logErrorTag("JsonParser", e);
            return "{}";
        }
    }

    /**
     * The explicit type makes Gson serialize src by the given class rather than by its runtime
     * class.
     */
    public static String toJsonWithType(Object src, Class typeOfSrc) {
        try {
            return gson.toJson(src, typeOfSrc);
        } catch (Exception e) {
            AppLog.logErrorTag("JsonParser", e);
            return "{}";
        }
    }


    private static <T> List<T> listFromJson(String json, Class<T> clz) {
        JsonParser parser = new JsonParser();
        // parse throws if the text is not valid JSON, and getAsJsonArray throws if the root is not
        // an array; nothing here catches either.
        JsonArray array = parser.parse(json).getAsJsonArray();
        List<T> items = new ArrayList<>();
        for (JsonElement element : array) {
            T obj = gson.fromJson(element, clz);
            items.add(obj);
        }
        return items;
    }

    private static <T> List<T> listFromJsonArray(JsonArray jsonArray, Class<T> clz) {
        List<T> items = new ArrayList<>();
        for (JsonElement element : jsonArray) {
            T obj = gson.fromJson(element, clz);
            items.add(obj);
        }
        return items;
    }

}
