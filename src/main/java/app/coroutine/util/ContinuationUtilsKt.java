/*
 * Two static helpers that pass a value or a Throwable on to the given u or t_2 object by
 * delegating to CoroutineResumeHelper.resume and ContinuationHelper.resumeWithException.
 */
package app.coroutine.util;

import app.coroutine.util.t_2;
import app.coroutine.util.u;

import org.jetbrains.annotations.NotNull;

public final class ContinuationUtilsKt {
    @NotNull
    public static final <E> Object resumeWithValue(@NotNull u<?
            super E> continuation, E value) {
        // Whatever resume returns is handed back unchanged.
        return CoroutineResumeHelper.resume(continuation, value);
    }

    public static final void resumeWithException(@NotNull t_2<?> continuation, Throwable throwable) {
        ContinuationHelper.resumeWithException(continuation, throwable);
    }
}
