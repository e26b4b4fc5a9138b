package app.belvoto.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A template packing item belonging to a pack.
 * group is nullable (NULL = ohne Gruppe).
 */
@Entity(tableName = "pack_items")
data class PackItemEntity(
    @PrimaryKey val id: String,
    val packId: String,
    val label: String,
    val group: String?,
    val sortKey: Int,
)
