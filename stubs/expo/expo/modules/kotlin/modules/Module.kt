/*
 * Stand-in for the Expo modules host (expo-modules-core: Module, ModuleDefinition and its builder),
 * which a React Native app supplies and which is not rebuilt here. Holds only the members that
 * expo.modules.trippalive calls, plus what a host needs to drive a module: the definition keeps
 * each Function by name for call(name, args), runs OnCreate/OnDestroy, and the module collects the
 * events it sends (instead of passing them to JS).
 */
package expo.modules.kotlin.modules

import expo.modules.kotlin.AppContext

abstract class Module {
  val appContext = AppContext()

  /** Events sent by the module, in order: (name, body). */
  val sentEvents = mutableListOf<Pair<String, Map<String, Any?>>>()

  abstract fun definition(): ModuleDefinitionData

  fun sendEvent(name: String, body: Map<String, Any?>) {
    sentEvents += name to body
  }
}

class ModuleDefinitionData(
  val name: String,
  val events: List<String>,
  val onCreate: () -> Unit,
  val onDestroy: () -> Unit,
  private val functions: Map<String, (Array<out Any?>) -> Any?>,
) {
  /** Calls the Function [name] with [args] and returns what it returns. */
  fun call(name: String, vararg args: Any?): Any? =
    (functions[name] ?: throw IllegalArgumentException("no function $name"))(args)
}

class ModuleDefinitionBuilder {
  private var name = ""
  private val events = mutableListOf<String>()
  private var onCreate: () -> Unit = {}
  private var onDestroy: () -> Unit = {}
  @PublishedApi internal val functions = mutableMapOf<String, (Array<out Any?>) -> Any?>()

  fun Name(name: String) { this.name = name }
  fun Events(vararg names: String) { events += names }
  fun OnCreate(body: () -> Unit) { onCreate = body }
  fun OnDestroy(body: () -> Unit) { onDestroy = body }

  // Not generic, so a lambda without declared parameters picks this one (as in Expo).
  fun Function(name: String, body: () -> Any?) {
    functions[name] = { body() }
  }

  inline fun <R, reified P0> Function(name: String, crossinline body: (P0) -> R) {
    functions[name] = { a -> body(a[0] as P0) }
  }

  inline fun <R, reified P0, reified P1> Function(name: String, crossinline body: (P0, P1) -> R) {
    functions[name] = { a -> body(a[0] as P0, a[1] as P1) }
  }

  inline fun <R, reified P0, reified P1, reified P2> Function(
    name: String,
    crossinline body: (P0, P1, P2) -> R,
  ) {
    functions[name] = { a -> body(a[0] as P0, a[1] as P1, a[2] as P2) }
  }

  internal fun build() = ModuleDefinitionData(name, events, onCreate, onDestroy, functions)
}

@Suppress("FunctionName")
fun Module.ModuleDefinition(block: ModuleDefinitionBuilder.() -> Unit): ModuleDefinitionData =
  ModuleDefinitionBuilder().apply(block).build()
