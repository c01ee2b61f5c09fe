/*
 * Holds the SFTP client state in one process-wide StateFlow that starts as DISCONNECTED. Writers
 * call updateState, and readers either poll currentState or register through observeState.
 */
package nl.weldatec.subtitle.downloader.service

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import nl.weldatec.subtitle.downloader.fragment.ResultListener

/**
 * Utility class to hold SftpClient state
 */
object SftpClientStateHolder {

    private val mutableSftpClientState = MutableStateFlow(SftpClientState.DISCONNECTED)

    @JvmStatic
    val sftpClientState: StateFlow<SftpClientState>
        get() = mutableSftpClientState.asStateFlow()

    /**
     * Update SftpClient state
     */
    @JvmStatic
    fun updateState(state: SftpClientState) {
        // Setting a value equal to the current one notifies no collectors, because StateFlow skips
        // duplicates.
        mutableSftpClientState.value = state
    }

    /**
     * Get current SftpClient state
     */
    @JvmStatic
    fun currentState(): SftpClientState {
        return mutableSftpClientState.value
    }

    @JvmStatic
    fun observeState(owner: LifecycleOwner, callback: ResultListener<SftpClientState>) {
        owner.lifecycleScope.launch {
            // No value is dropped, so the callback first gets the current state, then each later
            // change, until the owner's lifecycle scope is cancelled.
            sftpClientState.collect {
                callback.onResult(it)
            }
        }
    }
}
