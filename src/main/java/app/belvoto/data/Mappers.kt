/*
 * Converts wire DTOs into local cache entities, with one extension function per type. Trip
 * entities can be built from a list summary or from a full detail response, and the detail path
 * works out its summary fields from the legs and members it carries. Member and packing rows take
 * their trip id as a parameter, and pack items take the id of the pack that encloses them. Flags
 * that only exist locally get fixed starting values.
 */
package app.belvoto.data

import app.belvoto.data.dto.AlertDto
import app.belvoto.data.dto.LegDto
import app.belvoto.data.dto.MemberDto
import app.belvoto.data.dto.PackDto
import app.belvoto.data.dto.PackingItemDto
import app.belvoto.data.dto.TripDetailResponse
import app.belvoto.data.dto.TripSummaryDto
import app.belvoto.data.local.AlertEntity
import app.belvoto.data.local.LegEntity
import app.belvoto.data.local.MemberEntity
import app.belvoto.data.local.PackEntity
import app.belvoto.data.local.PackItemEntity
import app.belvoto.data.local.PackingEntity
import app.belvoto.data.local.TripEntity
import app.belvoto.util.TimeUtil

// Wire DTO -> cache entity mappers.

fun TripSummaryDto.toEntity(shareToken: String?) = TripEntity(
    id = id, name = name, startDate = startDate, endDate = endDate,
    colorSeed = colorSeed, ownerId = ownerId, role = role,
    legCount = legCount, memberCount = memberCount,
    nextLegType = nextLeg?.type, nextLegService = nextLeg?.serviceNumber,
    nextLegDepartAt = nextLeg?.departAt, shareToken = shareToken,
)

/**
 * Legs for which TimeUtil.isFuture is false are dropped first, and the earliest remaining one
 * wins. For example, with departures at 10:00 (past), 14:00 and 18:00, the leg at 14:00 is chosen.
 * If no leg is upcoming, the latest departure is used instead. With no legs at all, next is null,
 * so all three nextLeg fields are null.
 */
fun TripDetailResponse.toTripEntity(): TripEntity {
    // The "next leg" for a list summary = the earliest upcoming leg, else the latest leg.
    val next = legs.filter { TimeUtil.isFuture(it.departAt) }.minByOrNull { it.departAt }
        ?: legs.maxByOrNull { it.departAt }
    // Counts come from the sizes of the lists in the response, not from server-side totals.
    return TripEntity(
        id = trip.id, name = trip.name, startDate = trip.startDate, endDate = trip.endDate,
        colorSeed = trip.colorSeed, ownerId = trip.ownerId, role = trip.role,
        legCount = legs.size, memberCount = members.size,
        nextLegType = next?.type, nextLegService = next?.serviceNumber,
        nextLegDepartAt = next?.departAt, shareToken = shareToken,
    )
}

/**
 * Every status-derived column becomes null when status is absent.
 */
fun LegDto.toEntity(): LegEntity = LegEntity(
    id = id, tripId = tripId, type = type, title = title,
    originName = originName, originCode = originCode, destName = destName, destCode = destCode,
    departAt = departAt, arriveAt = arriveAt, carrier = carrier, serviceNumber = serviceNumber,
    seat = seat, platform = platform, gate = gate, terminal = terminal, bookingRef = bookingRef,
    notes = notes, mapUrl = mapUrl, reminderLead = reminderLead, delayMinutes = delayMinutes,
    delaySuppressed = delaySuppressed, sortKey = sortKey, hasTicket = hasTicket,
    statusStatus = status?.status, estDepartAt = status?.estimatedDepartAt,
    estArriveAt = status?.estimatedArriveAt, livePlatform = status?.livePlatform,
    liveGate = status?.liveGate, liveTerminal = status?.liveTerminal,
    statusMessage = status?.message, statusSource = status?.source, lastCheckedAt = status?.lastCheckedAt,
)

/**
 * The trip id comes from the caller.
 */
fun MemberDto.toEntity(tripId: String) = MemberEntity(
    tripId = tripId, userId = userId, username = username,
    displayName = displayName, role = role,
)

/**
 * Server rows always start with pendingSync false.
 */
fun PackingItemDto.toEntity(tripId: String) = PackingEntity(
    id = id, tripId = tripId, label = label, group = group, checked = checked, sortKey = sortKey,
    pendingSync = false,
)

/**
 * The order value is supplied by the caller, and refreshPacks passes each pack's index in the
 * response.
 */
fun PackDto.toEntity(order: Int) = PackEntity(id = id, name = name, updatedOrder = order)

/**
 * Each item gets packId set to this pack's id.
 */
fun PackDto.toItemEntities(): List<PackItemEntity> =
    items.map { PackItemEntity(id = it.id, packId = id, label = it.label, group = it.group, sortKey = it.sortKey) }

/**
 * Alerts always map as unseen.
 */
fun AlertDto.toEntity() = AlertEntity(
    id = id, tripId = tripId, legId = legId, kind = kind,
    message = message, createdAt = createdAt, seen = false,
)
