package app.belvoto.testing

import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.DefaultTaskExecutor
import androidx.arch.core.executor.TaskExecutor
import org.junit.rules.ExternalResource

/**
 * Compose tests run effects on an unconfined dispatcher, so a screen's coroutine carries on on the
 * thread that resumed it (Room's or OkHttp's) and then navigates from there; on a device it is
 * back on the main thread. Lifecycle's main-thread check reads ArchTaskExecutor, so this lets it pass.
 */
class AnyThreadIsMain : ExternalResource() {
    override fun before() {
        val default = DefaultTaskExecutor()
        ArchTaskExecutor.getInstance().setDelegate(object : TaskExecutor() {
            override fun executeOnDiskIO(runnable: Runnable) = default.executeOnDiskIO(runnable)
            override fun postToMainThread(runnable: Runnable) = default.postToMainThread(runnable)
            override fun isMainThread() = true
        })
    }

    override fun after() = ArchTaskExecutor.getInstance().setDelegate(null)
}
