/*
 * Removes a member from a trip by user id and reports only failures.
 */
package app.belvoto.ui.trips

import androidx.compose.runtime.MutableState
import app.belvoto.data.TripRepository
import app.belvoto.data.local.MemberEntity
import app.belvoto.util.ApiResult

internal suspend fun removeMemberFromTrip(
    repository: TripRepository,
    tripId: String,
    member: MemberEntity,
    error: MutableState<String?>
) {
    val result = repository.removeMember(tripId, member.userId)
    // Success changes no caller state, so the error is left as it was.
    if (result is ApiResult.Error) {
        error.value = result.message
    }
}
