package nl.weldatec.subtitle.downloader.service

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import nl.weldatec.subtitle.downloader.fragment.ResultListener

/**
 * Utility class to hold network state and observe network changes.
 */
object NetworkStateHolder {
    
    /**
     * Starts disconnected, so isConnected() returns false until updateConnected is first called.
     */
    private val mutableNetworkState = MutableStateFlow(false)

    @JvmStatic
    val networkState: StateFlow<Boolean>
        get() = mutableNetworkState.asStateFlow()
    
    /**
     * Update network connectivity state
     */
    @JvmStatic
    fun updateConnected(isConnected: Boolean) {
        mutableNetworkState.value = isConnected
    }
    
    /**
     * Check if network is currently connected
     */
    @JvmStatic
    fun isConnected(): Boolean = mutableNetworkState.value
    
    /**
     * Observe network state changes
     */
    @JvmStatic
    fun observeNetworkChanges(owner: LifecycleOwner, callback: ResultListener<Boolean>) {
        // Collection ends when the owner's lifecycleScope is cancelled on destroy.
        observeNetworkChanges(owner.lifecycleScope, callback)
    }
    
    /**
     * Observe network state changes with coroutine scope
     */
    @JvmStatic
    fun observeNetworkChanges(scope: CoroutineScope, callback: ResultListener<Boolean>) {
        scope.launch {
            // drop(1) skips the value StateFlow replays on subscription, so the callback fires
            // only on later changes. Setting the same value again is never delivered.
            networkState.drop(1).collect { isConnected ->
                callback.onResult(isConnected)
            }
        }
    }
}
