/*
 * Tests the update check against the stub server. UpdateChecker.check should return an update only
 * when the versionCode the stub reports is newer than the installed one. A check that is cancelled
 * while it waits should not resume its caller. Tapping download in MainActivity's update dialog
 * should queue one DownloadManager request, and only that download's completion should open the
 * installer. Each test sets the server version through a system property, and the @After hook
 * clears it so the next test sees the default again.
 */
package app.belvoto.update

import android.Manifest
import android.app.Application
import android.app.DownloadManager
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.belvoto.MainActivity
import app.belvoto.testing.TestEnv
import app.belvoto.testing.TestEnvRule
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The stub reports versionCode from belvoto.stub.versionCode (default 4, the installed one). */
@RunWith(AndroidJUnit4::class)
class UpdateCheckerTest {
    /**
     * Order 0 makes this the outer rule, so the logged-in test environment exists before the
     * compose rule and any activity start.
     */
    @get:Rule(order = 0) val env = TestEnvRule(loggedIn = true)
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    private val ctx get() = TestEnv.context

    @After fun serverVersionBack() {
        System.clearProperty("belvoto.stub.versionCode")
    }

    @Test fun offersOnlyANewerVersion() = runBlocking {
        // The stub's default of 4 equals the installed version, so no update is offered, while 5
        // is newer and is returned.
        assertNull(UpdateChecker.check())
        System.setProperty("belvoto.stub.versionCode", "5")
        assertEquals(5, UpdateChecker.check()?.versionCode)
    }

    @Test fun aCheckCancelledWhileItWaitsDoesNotReturnIntoItsCaller() = runBlocking {
        var returned = false
        // The stub answers under its own lock, so holding it keeps the request waiting until the cancel.
        val check = synchronized(TestEnv.server) {
            // With UNDISPATCHED, the coroutine runs inside the lock until its first suspension, so
            // the request is already waiting when cancel is called. A normal dispatch could start
            // it after the lock is released.
            launch(start = CoroutineStart.UNDISPATCHED) { UpdateChecker.check(); returned = true }.also { it.cancel() }
        }
        check.join()
        // If the cancelled call had still completed, returned would be true.
        assertFalse(returned)
    }

    @Test fun dialogDownloadsThenCompletionStartsTheInstall() {
        System.setProperty("belvoto.stub.versionCode", "7")
        // Granted up front, so App asks for no permission and the only activity started is the install.
        val app = ctx as Application
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        ActivityScenario.launch(MainActivity::class.java).use {
            // The check runs asynchronously after launch, so this waits up to 10 s for the German
            // dialog title to appear.
            compose.waitUntil(10_000) { compose.onAllNodesWithText("App Update verfügbar").fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("Update herunterladen").performClick()
            compose.onNodeWithText("App Update verfügbar").assertDoesNotExist()
        }
        val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))
        assertEquals(1, downloads.requestCount)
        // This single id works because requestCount above is 1.
        val id = 0L // ShadowDownloadManager numbers each test's downloads from 0
        assertTrue(shadowOf(downloads.getRequest(id)).uri.toString().endsWith("downloads/belvoto.apk"))
        // Any activities started so far are dropped, so nextStartedActivity below can only be the
        // install.
        shadowOf(app).clearNextStartedActivities()
        // Marking the request successful makes a status query on it report that the download
        // finished.
        shadowOf(downloads.getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL)

        // Another download finishing is ignored; this one starts the installer.
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1))
        // Broadcasts are delivered on the main looper, so idling it runs the receiver before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(app).nextStartedActivity)
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        shadowOf(Looper.getMainLooper()).idle()
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("content://com.belvoto.app.fileprovider/updates/update.apk", install.data.toString())
        assertTrue(install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }
}
