/*
 * Makes each reflective member passed to a accessible through setAccessible(true).
 */
package f.c.d.y.o;

import java.lang.reflect.AccessibleObject;

final class a extends b {
    @Override
    public void a(AccessibleObject object) {
        object.setAccessible(true);
    }
}
