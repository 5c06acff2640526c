// Stand-in for ReKotlin's Subscription (tw.geothings.rekotlin): a chain of transforms between a store's
// state and one subscriber.
package tw.geothings.rekotlin

/** A selector given as a value, e.g. a `val f = { s: AppState -> s.part }`. */
fun interface StateSelector<State, Sub> {
    fun select(state: State): Sub
}

class Subscription<State> {
    private var observer: ((State) -> Unit)? = null

    /** Passes a new state on to the next link. */
    internal fun newValues(state: State) {
        observer?.invoke(state)
    }

    /** Selected part of the state; the lambda may read the state as receiver (`{ part }`) or as `it`. */
    fun <Sub> select(selector: State.(State) -> Sub): Subscription<Sub> {
        val next = Subscription<Sub>()
        observer = { next.newValues(selector(it, it)) }
        return next
    }

    fun <Sub> select(selector: StateSelector<State, Sub>): Subscription<Sub> = select { selector.select(it) }

    internal fun observe(block: (State) -> Unit) {
        observer = block
    }
}
