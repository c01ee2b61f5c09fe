/*
 * Delays a callback by 200 ms. sleep launches a coroutine in the injected ioScope, and afterSleep
 * then switches to the injected mainDispatcher to call the listener. sleep returns at once, before
 * the listener runs.
 */
package nl.weldatec.subtitle.downloader.util

import java.util.concurrent.TimeUnit

import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Singleton
open class ThreadUtility
@Inject
constructor(
    @Named("ioScope") val ioScope: CoroutineScope,
    @Named("mainDispatcher") val mainDispatcher: CoroutineDispatcher,
) {

    /** Waits briefly in [ioScope] and then runs [resultListener] on [mainDispatcher]. */
    open fun sleep(resultListener: () -> Unit) {
        try {
            ioScope.launch {
                // Blocks the ioScope thread rather than suspending, so that thread is held for the
                // full 200 ms.
                TimeUnit.MILLISECONDS.sleep(200)
                afterSleep(resultListener)
            }
        } catch (interruptedException: InterruptedException) {
            FirebaseUtility.logError(interruptedException, "", "ThreadUtility")
        }
    }

    open suspend fun afterSleep(resultListener: () -> Unit) {
        // The listener runs on mainDispatcher, whichever thread afterSleep was called from.
        withContext(mainDispatcher) {
            resultListener()
        }
    }
}
