/*
 * Binds a PackingEntity into an INSERT OR REPLACE statement on the packing table, so a row whose
 * id already exists is replaced as a whole.
 */
package app.belvoto.data.local

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

class PackingInsertAdapter() : EntityInsertAdapter<PackingEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `packing` (`id`,`tripId`,`label`,`group`,`checked`,`sortKey`,`pendingSync`) VALUES (?,?,?,?,?,?,?)"

  /**
   * The bind indexes are 1-based and follow the order of the column list in createQuery.
   */
  protected override fun bind(statement: SQLiteStatement, entity: PackingEntity) {
    statement.bindText(1, entity.id)
    statement.bindText(2, entity.tripId)
    statement.bindText(3, entity.label)
    val _tmpGroup: String? = entity.group
    // A null group is bound as SQL NULL, which PackingDao's ORDER BY then sorts after all named
    // groups.
    if (_tmpGroup == null) {
      statement.bindNull(4)
    } else {
      statement.bindText(4, _tmpGroup)
    }
    // Booleans are stored as integers, so checked = true binds 1 and false binds 0; pendingSync is
    // handled the same way.
    val _tmp: Int = if (entity.checked) 1 else 0
    statement.bindLong(5, _tmp.toLong())
    statement.bindLong(6, entity.sortKey.toLong())
    val _tmp_1: Int = if (entity.pendingSync) 1 else 0
    statement.bindLong(7, _tmp_1.toLong())
  }
}
