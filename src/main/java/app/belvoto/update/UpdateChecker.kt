/*
 * Checks a remote version endpoint for a newer build and, when asked, downloads the advertised APK
 * with the system DownloadManager and opens the package installer on it. check() compares the
 * server's version code with the running build's. downloadAndInstall() enqueues the download into
 * the external cache and registers a one-shot receiver that installs the file once that download
 * reports success.
 */
package app.belvoto.update

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import app.belvoto.BuildConfig
import app.belvoto.data.ServiceLocator

import java.io.File
import kotlin.coroutines.cancellation.CancellationException

internal object UpdateChecker {
    suspend fun check(): UpdateInfo? {
        return try {
            val dto = ServiceLocator.api.appVersion()
            // Only a strictly higher code counts: server 42 against installed 41 gives
            // UpdateInfo(42, url), while 41 against 41 gives null.
            if (dto.versionCode > BuildConfig.VERSION_CODE) UpdateInfo(dto.versionCode, dto.url) else null
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation still propagates; any other failure yields null,
            // the same as no update.
            throw e
        } catch (e: Exception) {
            null
        }
    }

    fun downloadAndInstall(context: Context, info: UpdateInfo) {
        val dm = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // A leftover file from an earlier run is removed before the new download writes to the
        // same path.
        val apk = File(context.externalCacheDir, "update.apk").also {
            if (it.exists()) {
                it.delete()
            }
        }
        val id = dm.enqueue(
            DownloadManager.Request(
                Uri.parse(info.url)
            ).setTitle("Downloading update…")
                .setDestinationUri(Uri.fromFile(apk)).setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
        )
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(ctx: Context, intent: Intent) {
                // The completion broadcast arrives for every download, so only the one with this
                // id is handled; a missing extra reads as -1.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L) == id) {
                    ctx.applicationContext.unregisterReceiver(this)
                    // A download that failed leaves no complete apk, so only a successful one installs.
                    val done = dm.query(DownloadManager.Query().setFilterById(id)).use {
                        it.moveToFirst() && it.getInt(it.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL
                    }
                    if (done) install(ctx.applicationContext, apk)
                }
            }
        }
        // Registered on the application context, the same one it unregisters from, and exported so
        // the completion broadcast sent from outside the app reaches it.
        ContextCompat.registerReceiver(
            context.applicationContext,
            receiver,
            IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
            ContextCompat.RECEIVER_EXPORTED
        )
    }

    private fun install(context: Context, apk: File) {
        val uri =
            FileProvider.getUriForFile(context, "${BuildConfig.APPLICATION_ID}.fileprovider", apk)
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(intent)
    }
}
