package app.belvoto.testing

import android.content.Context
import androidx.core.content.FileProvider
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.belvoto.data.ServiceLocator
import app.belvoto.data.local.BelvotoDatabase
import app.belvoto.util.ApiResult
import belvoto.stub.StubServer
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource

/** One stub API server per test sandbox; the app reaches it through the `belvoto.api` setting. */
object TestEnv {
    val server: StubServer by lazy { StubServer(0).start() }
    private val counter = AtomicInteger()

    val context: Context get() = ApplicationProvider.getApplicationContext()

    fun uniqueName(base: String) = "$base${counter.incrementAndGet()}x${System.nanoTime() % 1_000_000}"

    /** Registers [username] through the app's own AuthRepository, so its tokens are stored. */
    fun login(username: String = uniqueName("ana"), password: String = "secret12"): String = runBlocking {
        val res = ServiceLocator.authRepository.register(username, password)
        check(res is ApiResult.Success) { "register failed: $res" }
        username
    }
}

/**
 * Points the app at the stub server and starts each test from an empty cache. Runs before the
 * activity rule (order = 0), so MainActivity already sees it; with [loggedIn] a fresh user is
 * registered first and the app starts on the trips list.
 */
class TestEnvRule(private val loggedIn: Boolean = false) : ExternalResource() {
    /** The user registered with [loggedIn] (password "secret12"). */
    lateinit var username: String

    override fun before() {
        System.setProperty("belvoto.api", TestEnv.server.baseUrl())
        val ctx = TestEnv.context
        // Robolectric runs no start-up provider: give this test's Application its WorkManager, as
        // the manifest's InitializationProvider does on a device. FileProvider's path cache is
        // static too and would keep the first test's directories.
        WorkManagerImpl.setDelegate(WorkManagerImpl(ctx, Configuration.Builder().build()))
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // Room's singleton outlives Robolectric's per-test Application; Room refuses the main thread.
        thread { BelvotoDatabase.get(ctx).clearAllTables() }.join()
        ServiceLocator.init(ctx)
        if (loggedIn) username = TestEnv.login()
    }

    // Work left queued would run later on this test's Application and rebuild ServiceLocator on it.
    override fun after() {
        WorkManager.getInstance(TestEnv.context).cancelAllWork().result.get()
    }
}
