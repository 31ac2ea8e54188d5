/*
 * Each list type is paired with a Gson TypeToken so the element class survives erasure, and every
 * public method hands off to the shared toJson or fromJson, which deal with null in one place.
 * Both directions use the same Gson instance, so a list written by one method reads back through
 * its partner with the same element type; an empty list is written as [] and reads back as an
 * empty list.
 */
package converter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import featured.FeaturedItem;
import feed.SpecialTag;
import feed.TagSource;

/**
 * Turns the list columns of the Room tables into JSON text and back. A null list is stored as
 * NULL and a NULL column reads back as a null list.
 */
public final class ImageConverters {
    /**
     * Gson instances are thread-safe, so one shared instance serves Room calls from any thread.
     */
    private static final Gson GSON = new Gson();

    private static final Type STRING_LIST = new TypeToken<ArrayList<String>>() {
    }.getType();

    /**
     * Without the captured element type Gson would fill the list with LinkedTreeMap objects
     * instead of FeaturedItem.
     */
    private static final Type DATA_IMG_LIST = new TypeToken<ArrayList<FeaturedItem>>() {
    }.getType();

    private static final Type NORTAG_LIST = new TypeToken<ArrayList<TagSource>>() {
    }.getType();

    private static final Type SPTAG_LIST = new TypeToken<ArrayList<SpecialTag>>() {
    }.getType();

    private ImageConverters() {
    }

    private static String toJson(List<?> list) {
        return list == null ? null : GSON.toJson(list);
    }

    /**
     * The cast to ArrayList<T> is unchecked: the caller must pass the Type whose element class
     * matches T, as each public reader does with its own constant.
     */
    private static <T> ArrayList<T> fromJson(String value, Type type) {
        return value == null ? null : GSON.<ArrayList<T>>fromJson(value, type);
    }

    public static String pagesToString(List<String> pages) {
        return toJson(pages);
    }

    public static ArrayList<String> stringToPages(String value) {
        return fromJson(value, STRING_LIST);
    }

    public static String idListToString(List<String> ids) {
        return toJson(ids);
    }

    /**
     * Page names and ids are both plain string lists, so this reader shares STRING_LIST with
     * stringToPages.
     */
    public static ArrayList<String> stringToIdList(String value) {
        return fromJson(value, STRING_LIST);
    }

    public static String dataImgsToString(List<FeaturedItem> items) {
        return toJson(items);
    }

    public static List<FeaturedItem> stringToDataImgs(String value) {
        return fromJson(value, DATA_IMG_LIST);
    }

    public static String nortagsToString(List<TagSource> tags) {
        return toJson(tags);
    }

    public static List<TagSource> stringToNortags(String value) {
        return fromJson(value, NORTAG_LIST);
    }

    public static String sptagsToString(List<SpecialTag> tags) {
        return toJson(tags);
    }

    public static List<SpecialTag> stringToSptags(String value) {
        return fromJson(value, SPTAG_LIST);
    }
}
