/*
 * Builds an anonymous subclass of a with the type argument List<String> and asserts what it
 * returns. The checks cover the parameterized type, its raw class, equality and hash with one
 * built from that type, and its text. One built from the raw List class must differ.
 */
package com.soldevel.touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import f.c.d.z.a;

import org.junit.Test;

import java.lang.reflect.ParameterizedType;
import java.util.List;

public class TypeTokenTest {
    @Test
    public void capturesTheGenericType() {
        a<List<String>> token = new a<List<String>>() {};
        ParameterizedType type = (ParameterizedType) token.b();

        assertEquals(List.class, type.getRawType());
        assertEquals(String.class, type.getActualTypeArguments()[0]);
        assertEquals(List.class, token.a());
        a<?> same = a.a(type);
        assertEquals(same, token);
        assertEquals(same.hashCode(), token.hashCode());
        assertEquals("java.util.List<java.lang.String>", token.toString());
        assertNotEquals(a.a(List.class), token);
    }
}
