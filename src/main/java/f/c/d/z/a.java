/*
 * Captures a generic type, either from a subclass's type argument or from a Type passed in. It
 * keeps that Type, the Class that b.e returns for it, and a hash cached once. equals, hashCode and
 * toString all work from the stored Type.
 */
package f.c.d.z;

import f.c.d.y.b;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class a<T> {
    final Type b_3;
    final Class<? super T> a_4;
    final int c;

    /**
     * Used through a subclass such as new a<List<String>>() {}, whose type argument List<String>
     * is read into b_3.
     */
    @SuppressWarnings("unchecked")
    protected a() {

        b_3 = b(getClass());
        a_4 = (Class<? super T>) b.e(b_3);
        c = b_3.hashCode();
    }

    @SuppressWarnings("unchecked")
    a(Type type) {
        f.c.d.y.a.a(type);
        this.b_3 = b.b((Type) type);
        this.a_4 = (Class<? super T>) b.e(this.b_3);
        c = this.b_3.hashCode();
    }

    public static <T> a<T> a(Class<T> type) {
        return new a<>(type);
    }

    public static a<?> a(Type type) {
        return new a<>(type);
    }

    static Type b(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        // A raw subclass has a plain Class as its superclass, with no type argument to read, so it
        // fails here.
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        // Only the first type argument is used.
        return b.b(parameterized.getActualTypeArguments()[0]);
    }

    public final Class<? super T> a() {
        return a_4;
    }

    public final Type b() {
        return b_3;
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof a<?>
                && b.a(b_3, ((a<?>) o).b_3);
    }

    @Override
    public final int hashCode() {
        return this.c;
    }

    @Override
    public final String toString() {
        return b.h(b_3);
    }
}
