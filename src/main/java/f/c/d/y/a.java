package f.c.d.y;

import com.google.gson.internal.$Gson$Preconditions;

/**
 * Argument checks, handing on to Gson's $Gson$Preconditions.
 */
public final class a {
    public static <T> T a(T obj) {
        return $Gson$Preconditions.checkNotNull(obj);
    }
}
