// Stand-in for the device's hidden platform interface com.android.internal.util.Predicate, which
// Fresco 0.x's image pipeline uses and which the android-all jar of newer SDKs no longer holds.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
