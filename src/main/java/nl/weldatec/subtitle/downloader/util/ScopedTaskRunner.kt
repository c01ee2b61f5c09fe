package nl.weldatec.subtitle.downloader.util

import java.util.concurrent.Callable
import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import nl.weldatec.subtitle.downloader.fragment.ResultListener
import nl.weldatec.subtitle.downloader.operation.ErrorHandler

/**
 * Small Kotlin coroutine helpers: run [Callable] work on a given dispatcher inside the passed
 * scope and hand the result to a [ResultListener]. Exceptions other than cancellation are passed
 * to the optional [ErrorHandler] instead of being rethrown.
 */
object ScopedTaskRunner {

    @JvmStatic
    @JvmOverloads
    fun <T> launch(
        mainScope: CoroutineScope,
        ioDispatcher: CoroutineDispatcher,
        ioBlock: Callable<T>,
        onResult: ResultListener<T>,
        onError: ErrorHandler? = null,
    ) {
        mainScope.launch {
            try {
                val result = withContext(ioDispatcher) { ioBlock.call() }
                // A null result throws NullPointerException here, which the Exception branch below
                // reports like any other failure.
                onResult.onResult(result!!)
            } catch (e: CancellationException) {
                // Rethrown so that cancelling mainScope ends the job instead of reaching onError.
                throw e
            } catch (e: Exception) {
                // Without a handler, the failure is dropped silently.
                onError?.onError(e)
            }
        }
    }

    @JvmStatic
    fun post(mainScope: CoroutineScope, action: Runnable) {
        mainScope.launch { action.run() }
    }
}
