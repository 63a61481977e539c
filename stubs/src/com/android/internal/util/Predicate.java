/*
 * Stand-in for the platform's hidden com.android.internal.util.Predicate, which Fresco 0.14.1
 * (ImagePipeline's cache clearing) links against and which the Android of the host (SDK 35) no
 * longer carries. Written from Fresco's use: a test on one value.
 */
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
