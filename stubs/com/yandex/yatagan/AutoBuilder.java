// Stand-in for Yatagan's AutoBuilder (Yatagan is not served here): keeps each input under its class.
package com.yandex.yatagan;

import java.util.HashMap;
import java.util.Map;

public class AutoBuilder {
    private final Map<Class<?>, Object> inputs = new HashMap<>();

    public AutoBuilder provideInput(Object input, Class<?> inputClass) {
        inputs.put(inputClass, input);
        return this;
    }
}
