/*
 * Renders one leg of a trip timeline as an item in a lazy list. The item is looked up in items by
 * index, and its state, its next, first and last flags and the current time are worked out from
 * the shared now and legs states. Four click callbacks are kept in the composer's remembered slots
 * so they are rebuilt only when their inputs change. All of it is handed to TimelineRow. Editing
 * and opening a ticket go to the given callbacks. The delay action stores the leg in delayForLeg,
 * and confirming launches a repository write in scope.
 */
package app.belvoto.ui.trips

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.graphics.Color

import app.belvoto.data.TripRepository
import app.belvoto.data.local.LegEntity

import kotlin.jvm.internal.Lambda

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class TripTimelineLegItem(
    private val items: List<LegEntity>,
    private val accent: Color,
    private val onEditLeg: (LegEntity) -> Unit,
    private val onOpenTicket: (LegEntity) -> Unit,
    private val scope: CoroutineScope,
    private val repo: TripRepository,
    private val now: MutableState<Long>,
    private val legs: State<List<LegEntity>>,
    private val delayForLeg: MutableState<LegEntity?>
) :
    Lambda<Unit>(4), Function4<LazyItemScope, Int, Composer, Int, Unit> {
    public override fun invoke(itemScope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        sourceInformation(composer, "C188@8866L26:LazyDsl.kt#428nma")
        // dirty merges the caller's change bits with the composer's own checks: bits 0x6 track
        // itemScope and 0x30 track index, where 4 or 32 means changed and 2 or 16 means unchanged.
        var dirty = changed
        if (changed and 0x6 == 0) {
            dirty = dirty or if (composer.changed(itemScope)) 4 else 2
        }
        if (changed and 0x30 == 0) {
            dirty = dirty or if (composer.changed(index)) 32 else 16
        }
        // Skipping needs the composer to allow it and dirty masked with 0x93 to equal 0x92. With
        // changed 0 and both inputs unchanged, dirty is 0x12, which masks to 0x12, so the body
        // still runs because nothing above sets 0x80.
        if (dirty and 0x93 != 0x92 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1091073711,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:188)"
                )
            }
            val provider = items[index]
            // The remembered slots inside this group are read by position, so the four remember
            // blocks below must keep their order and count.
            composer.startReplaceGroup(-1186557269)
            val state = stateOf(provider, now.value)
            // The first leg that is still in the future is the next one
            val isNext = legs.value.indexOfFirst { stateOf(it, now.value) == LegState.FUTURE } == index
            val isFirst = index == 0
            val isLast = index == legs.value.lastIndex
            val nowValue = now.value
            val tmp0_group = composer.changed(onEditLeg) or composer.changed(provider)
            var value = composer.rememberedValue()
            // Rebuilt only when onEditLeg or the leg changes, or the slot is still empty, so
            // TimelineRow otherwise receives the same instance.
            if (tmp0_group || value === Composer.Empty) {
                val f: Function0<Unit> = object : Function0<Unit> {
                    override fun invoke() {
                        onEditLeg.invoke(provider)
                    }
                }
                value = f
                composer.updateRememberedValue(value)
            }
            val onEdit = value as Function0<Unit>
            val tmp0_group_1 = composer.changed(onOpenTicket) or composer.changed(provider)
            var value_1 = composer.rememberedValue()
            if (tmp0_group_1 || value_1 === Composer.Empty) {
                val f_1: Function0<Unit> = object : Function0<Unit> {
                    override fun invoke() {
                        onOpenTicket.invoke(provider)
                    }
                }
                value_1 = f_1
                composer.updateRememberedValue(value_1)
            }
            val onOpenTicket = value_1 as Function0<Unit>
            val tmp0_group_2 = composer.changed(provider)
            var value_2 = composer.rememberedValue()
            if (tmp0_group_2 || value_2 === Composer.Empty) {
                val f_2: Function0<Unit> = object : Function0<Unit> {
                    override fun invoke() {
                        delayForLeg.value = provider
                    }
                }
                value_2 = f_2
                composer.updateRememberedValue(value_2)
            }
            val onDelay = value_2 as Function0<Unit>
            // scope and repo are compared by instance identity, while the leg is compared with
            // changed.
            val tmp1_group =
                composer.changedInstance(scope) or composer.changedInstance(repo) or composer.changed(
                    provider
                )
            var value_3 = composer.rememberedValue()
            if (tmp1_group || value_3 === Composer.Empty) {
                val f_3: Function0<Unit> = object : Function0<Unit> {
                    override fun invoke() {
                        // The click handler returns at once, and the write runs in scope without
                        // being awaited.
                        scope.launch { repo.setLegDelay(provider.id, 1) }
                    }
                }
                value_3 = f_3
                composer.updateRememberedValue(value_3)
            }
            val onConfirmDelay = value_3 as Function0<Unit>
            TimelineRow(
                leg = provider,
                state = state,
                isFirst = isFirst,
                isLast = isLast,
                isNext = isNext,
                accent = accent,
                now = nowValue,
                onEdit = onEdit,
                onOpenTicket = onOpenTicket,
                onDelay = onDelay,
                onConfirmDelay = onConfirmDelay,
                composer = composer,
                `$changed` = 0,
                `$changed1` = 0
            )
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // On a skip, the row's earlier output and remembered callbacks stay as they were.
            composer.skipToGroupEnd()
        }
    }
}
