package app.belvoto.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A reusable packing list. */
@Entity(tableName = "packs")
data class PackEntity(
    @PrimaryKey val id: String,
    val name: String,
    val updatedOrder: Int,
)
