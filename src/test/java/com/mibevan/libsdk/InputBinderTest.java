/*
 * Checks that InputBinder.bindInput hands its input to the builder's provideInput keyed by the
 * object's runtime class, ArrayList, not a declared type such as List, and returns the same
 * builder it was given.
 */
package com.mibevan.libsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import app.binding.InputBinder;

import com.yandex.yatagan.AutoBuilder;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class InputBinderTest {
    @Test
    public void inputIsProvidedUnderItsRuntimeClass() {
        List<Class<?>> keys = new ArrayList<>();
        AutoBuilder builder = new AutoBuilder() {
            @Override
            public AutoBuilder provideInput(Object input, Class<?> inputClass) {
                keys.add(inputClass);
                return super.provideInput(input, inputClass);
            }
        };
        List<String> input = new ArrayList<>();

        assertSame(builder, InputBinder.bindInput(builder, input));
        assertEquals(List.of(ArrayList.class), keys);
    }
}
