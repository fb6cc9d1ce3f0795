package app.ads;

import java.util.Map;

/**
 * Typed look-ups in the parsed config: the value at the path of nested keys, or the default when
 * there is no data, a key is missing or the value has another type.
 */
public class ConfigValues {
    /**
     * intValue truncates a Double, so 0.5 gives 0 and not the default.
     */
    public static int getInt(Map<String, Object> data, int defaultValue, String... path) {
        Object value = find(data, path);
        // The parser gives whole numbers as Long and others as Double.
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }

    public static String getString(Map<String, Object> data, String defaultValue, String... path) {
        Object value = find(data, path);
        return value instanceof String ? (String) value : defaultValue;
    }

    public static boolean getBoolean(Map<String, Object> data, boolean defaultValue, String... path) {
        Object value = find(data, path);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    /**
     * Walks one key per path element and returns null as soon as a node is not a Map. That covers
     * null data, so every getter falls back to its default. An empty path returns data itself.
     */
    private static Object find(Map<String, Object> data, String... path) {
        Object node = data;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }
}
