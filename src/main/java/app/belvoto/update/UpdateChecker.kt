package app.belvoto.update

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import app.belvoto.data.ServiceLocator

import java.io.File

internal object UpdateChecker {
    public suspend fun check(): UpdateInfo? {
        return try {
            val dto = ServiceLocator.api.appVersion()
            if (dto.versionCode > 4) UpdateInfo(dto.versionCode, dto.url) else null
        } catch (e: Exception) {
            null
        }
    }

    public fun downloadAndInstall(context: Context, info: UpdateInfo) {
        val dm = context.getSystemService("download") as DownloadManager
        val apk = File(context.externalCacheDir, "update.apk").also {
            if (it.exists()) {
                it.delete()
            }
        }
        val id = dm.enqueue(
            DownloadManager.Request(
                Uri.parse(info.url)
            ).setTitle("Downloading update…")
                .setDestinationUri(Uri.fromFile(apk)).setNotificationVisibility(0)
        )
        val receiver = object : BroadcastReceiver() {
            public override fun onReceive(ctx: Context, intent: Intent) {
                if (intent.getLongExtra("extra_download_id", -1L) == id) {
                    ctx.applicationContext.unregisterReceiver(this)
                    // A download that failed leaves no complete apk, so only a successful one installs.
                    val done = dm.query(DownloadManager.Query().setFilterById(id)).use {
                        it.moveToFirst() && it.getInt(it.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL
                    }
                    if (done) install(ctx.applicationContext, apk)
                }
            }
        }
        ContextCompat.registerReceiver(
            context.applicationContext,
            receiver,
            IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"),
            2
        )
    }

    private fun install(context: Context, apk: File) {
        val uri =
            FileProvider.getUriForFile(context, "com.belvoto.app" + ".fileprovider", apk)
        val intent = Intent("android.intent.action.VIEW")
            .setDataAndType(uri, "application/vnd.android.package-archive")
            .addFlags(268435457)
        context.startActivity(intent)
    }
}
