/*
 * Builds, on every call, a new iterator over a one-element list holding an
 * AndroidExceptionPreHandler typed as CoroutineExceptionHandler.
 */
package com.tw.evsanix.taiwaninn;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.android.AndroidExceptionPreHandler;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class ServiceIteratorProvider {
    // Stands in for a ServiceLoader lookup of the coroutine exception handlers.
    public static Iterator handlerIterator()
    {
        try {
            return Arrays.asList(new CoroutineExceptionHandler[]{new AndroidExceptionPreHandler()}).iterator();
        } catch (Throwable error) {
            // Any failure while building it is rethrown as ServiceConfigurationError carrying the
            // original message and cause.
            throw new ServiceConfigurationError(error.getMessage(), error);
        }
    }
}
