/*
 * Single-argument function whose apply may throw IOException, unlike java.util.function.Function.
 */
package nl.weldatec.subtitles.core.util;

import java.io.IOException;

public interface Function<T, R> {
    R apply(T t) throws IOException;
}
