package app.binding

import com.yandex.yatagan.AutoBuilder

class InputBinder<T> {
    /**
     * A subclass instance is keyed by its own class, never a supertype.
     */
    companion object {
        /**
         * Provides [input] to [builder], keyed by the runtime class of [input].
         */
        @JvmStatic
        fun bindInput(builder: AutoBuilder, input: Any): AutoBuilder =
            builder.provideInput(input, input::class.java)
    }
}
