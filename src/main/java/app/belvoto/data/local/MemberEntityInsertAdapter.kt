package app.belvoto.data.local

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import javax.annotation.processing.Generated

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
internal class MemberEntityInsertAdapter() : EntityInsertAdapter<MemberEntity>() {
  protected override fun createQuery(): String = "INSERT OR REPLACE INTO `members` (`tripId`,`userId`,`username`,`displayName`,`role`) VALUES (?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: MemberEntity) {
    statement.bindText(1, entity.tripId)
    statement.bindText(2, entity.userId)
    statement.bindText(3, entity.username)
    statement.bindText(4, entity.displayName)
    statement.bindText(5, entity.role)
  }
}
