package f.c.d.y.o;

import java.lang.reflect.AccessibleObject;

/**
 * Makes reflected members accessible.
 */
public abstract class b {
    public abstract void a(AccessibleObject object);
}
