// Replacement for Play services' Task (not available here): a task that is already complete.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

/**
 * Finished work, failed when it holds an exception; completion listeners are called on the
 * main looper, as Play services calls them.
 */
public class Task<TResult> {
    private final Exception exception;

    public Task(Exception exception) {
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }
}
