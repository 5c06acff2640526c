// Stand-in for ReKotlin (tw.geothings.rekotlin): the type names the app's redux/ folder uses.
package tw.geothings.rekotlin

/** Anything that can be dispatched to a [Store]. */
interface Action

/** Marker for a store's root state. */
interface StateType

typealias DispatchFunction = (Action) -> Unit

/** Builds the next state from an action and the current state (null before the first action). */
typealias Reducer<State> = (action: Action, state: State?) -> State

/** Gets the store's dispatch and a state getter, returns a wrapper for the next link of the chain. */
typealias Middleware<State> = (DispatchFunction, () -> State?) -> (DispatchFunction) -> DispatchFunction
