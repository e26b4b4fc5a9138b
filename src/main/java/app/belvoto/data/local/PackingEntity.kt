/*
 * Holds one checklist row of a trip, read and written by PackingDao and bound column by column by
 * PackingInsertAdapter.
 */
package app.belvoto.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "packing")
data class PackingEntity(
    @PrimaryKey val id: String,
    val tripId: String,
    val label: String,
    val group: String?,             // nullable (NULL = ohne Gruppe)
    val checked: Boolean,
    val sortKey: Int,
    val pendingSync: Boolean = false,
)
