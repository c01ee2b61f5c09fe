/*
 * A single call that returns a T or fails with IOException.
 */
package nl.weldatec.subtitle.downloader.downloader;

import java.io.IOException;

interface Executor<T> {
    T get() throws IOException;
}
