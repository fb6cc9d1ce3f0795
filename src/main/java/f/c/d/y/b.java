/*
 * Static one-call shortcuts to Gson's $Gson$Types: the canonical form of a type, its raw class,
 * equality of two types and a readable type name.
 */
package f.c.d.y;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.Type;

/**
 * Type helpers for f.c.d.z.a, handing on to Gson's $Gson$Types.
 */
public final class b {
    public static Type b(Type type) {
        return $Gson$Types.canonicalize(type);
    }

    public static Class<?> e(Type type) {
        return $Gson$Types.getRawType(type);
    }

    public static boolean a(Type a, Type b) {
        return $Gson$Types.equals(a, b);
    }

    public static String h(Type type) {
        return $Gson$Types.typeToString(type);
    }
}
