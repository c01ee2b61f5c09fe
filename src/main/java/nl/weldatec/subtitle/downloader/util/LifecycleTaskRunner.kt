package nl.weldatec.subtitle.downloader.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import nl.weldatec.subtitle.downloader.fragment.ResultListener
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * Coroutine-based task runner that automatically handles lifecycle.
 * Tasks are cancelled when lifecycle is destroyed, preventing callbacks on destroyed lifecycles.
 */
object LifecycleTaskRunner {

    /**
     * Executes a task in the background and delivers the result on the lifecycle thread.
     * 
     * IMPORTANT: The ioBlock executes on Dispatchers.IO, then onResult is called on 
     * lifecycleScope's dispatcher (typically Main thread for LifecycleOwner).
     * 
     * @param owner The lifecycle owner (fragment/activity)
     * @param ioBlock The IO-bound work to execute on background thread
     * @param onResult Callback executed on lifecycle thread with result (success case)
     * @param onError Optional callback for errors (executed on lifecycle thread)
     */
    @JvmStatic
    @JvmOverloads
    fun <T> launch(
        owner: LifecycleOwner,
        ioBlock: Callable<T>,
        onResult: ResultListener<T>,
        onError: ResultListener<Exception>? = null
    ) {
        // lifecycleScope cancels this coroutine when the owner is destroyed. The pending
        // withContext then throws CancellationException, so no callback runs.
        owner.lifecycleScope.launch {
            try {
                // Execute IO work on background thread
                val result = withContext(Dispatchers.IO) {
                    ioBlock.call()
                }
                // Deliver result only while the lifecycle is not destroyed
                if (owner.lifecycle.currentState != Lifecycle.State.DESTROYED) {
                    // A null from ioBlock never reaches onResult. It goes to onError as an
                    // IllegalStateException and is dropped when onError is null.
                    if (result != null) {
                        onResult.onResult(result)
                    } else {
                        onError?.onResult(IllegalStateException("Result is null"))
                    }
                }
            } catch (e: CancellationException) {
                // Rethrow to allow proper cancellation
                throw e
            } catch (e: Exception) {
                // Only call onError if lifecycle is still active
                if (owner.lifecycle.currentState != Lifecycle.State.DESTROYED) {
                    // With no onError, the exception is swallowed.
                    onError?.onResult(e)
                }
            }
        }
    }

    /**
     * Posts a task to be executed on the lifecycle's thread.
     * 
     * @param owner The lifecycle owner (fragment/activity)
     * @param action The action to execute on lifecycle's thread
     */
    @JvmStatic
    fun post(owner: LifecycleOwner, action: Runnable) {
        // lifecycleScope dispatches on Dispatchers.Main.immediate, so a call made from the main
        // thread can run the action before post returns.
        owner.lifecycleScope.launch {
            if (owner.lifecycle.currentState != Lifecycle.State.DESTROYED) {
                action.run()
            }
        }
    }

    /**
     * Executes a task and returns a Future.
     * The Future completes on the lifecycle's thread.
     * 
     * @param owner The lifecycle owner (fragment/activity)
     * @param ioBlock The IO-bound work to execute
     * @return A Future that completes on lifecycle thread
     */
    @JvmStatic
    fun <T> launchAsync(owner: LifecycleOwner, ioBlock: Callable<T>): CoroutineFuture<T> {
        val future = CoroutineFuture<T>()
        
        // The job is stored so that cancel(true) can stop the coroutine.
        future.setJob(owner.lifecycleScope.launch {
            try {
                val result = withContext(Dispatchers.IO) {
                    ioBlock.call()
                }
                // Deliver result on lifecycle thread
                if (owner.lifecycle.currentState != Lifecycle.State.DESTROYED) {
                    if (result != null) {
                        future.set(result)
                    } else {
                        future.setException(IllegalStateException("Result is null"))
                    }
                }
            } catch (e: CancellationException) {
                future.cancel(false)
                throw e
            } catch (e: Exception) {
                if (owner.lifecycle.currentState != Lifecycle.State.DESTROYED) {
                    future.setException(e)
                }
            }
        })
        
        return future
    }

    /**
     * A Future implementation backed by a coroutine Job.
     * Cancelling with mayInterruptIfRunning also cancels the coroutine.
     */
    class CoroutineFuture<T> : Future<T> {
        private var job: Job? = null
        private var result: T? = null
        private var exception: Exception? = null
        private var isDone = false
        private var isCancelled = false
        private val lock = Object()

        fun set(value: T) {
            synchronized(lock) {
                // The first completion wins. Later set, setException or cancel calls are ignored.
                if (!isDone && !isCancelled) {
                    result = value
                    isDone = true
                    lock.notifyAll()
                }
            }
        }

        fun setException(e: Exception) {
            synchronized(lock) {
                if (!isDone && !isCancelled) {
                    exception = e
                    isDone = true
                    lock.notifyAll()
                }
            }
        }

        fun setJob(j: Job) {
            job = j
        }

        /**
         * cancel(false) only marks the future cancelled and wakes waiters. The coroutine keeps
         * running, and its result is discarded by the guards in set/setException.
         */
        override fun cancel(mayInterruptIfRunning: Boolean): Boolean {
            synchronized(lock) {
                if (isDone || isCancelled) {
                    return false
                }
                isCancelled = true
                if (mayInterruptIfRunning) {
                    job?.cancel()
                }
                lock.notifyAll()
                return true
            }
        }

        override fun isCancelled(): Boolean {
            synchronized(lock) { return isCancelled }
        }

        override fun isDone(): Boolean {
            synchronized(lock) { return isDone }
        }

        /**
         * Completion runs on the lifecycle thread, so blocking in get() on that thread would wait
         * for itself.
         */
        @Suppress("UNCHECKED_CAST")
        override fun get(): T {
            synchronized(lock) {
                // The loop re-checks state after spurious wakeups.
                while (!isDone && !isCancelled) {
                    lock.wait()
                }
                if (isCancelled) {
                    throw CancellationException()
                }
                if (exception != null) {
                    // The cause is the task's exception, e.g. IllegalStateException("Result is
                    // null").
                    throw ExecutionException(exception)
                }
                return result as T
            }
        }

        @Suppress("UNCHECKED_CAST")
        @Throws(TimeoutException::class)
        override fun get(timeout: Long, unit: TimeUnit): T {
            synchronized(lock) {
                // For example, get(2, SECONDS) sets a deadline 2000 ms from now. Each wakeup
                // recomputes the time left.
                val endTime = System.currentTimeMillis() + unit.toMillis(timeout)
                while (!isDone && !isCancelled) {
                    val remaining = endTime - System.currentTimeMillis()
                    // This check must come before wait. wait(0) would block with no limit, and a
                    // zero or negative timeout times out at once unless already done.
                    if (remaining <= 0) {
                        throw TimeoutException()
                    }
                    lock.wait(remaining)
                }
                if (isCancelled) {
                    throw CancellationException()
                }
                if (exception != null) {
                    throw ExecutionException(exception)
                }
                return result as T
            }
        }
    }
}
