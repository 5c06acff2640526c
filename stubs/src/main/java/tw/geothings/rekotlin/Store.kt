// Stand-in for ReKotlin's Store (tw.geothings.rekotlin): actions pass the middleware chain, then the
// reducer; every subscriber then gets the new state through its own subscription transform.
package tw.geothings.rekotlin

class Store<State : StateType>(
    private val reducer: Reducer<State>,
    state: State?,
    middleware: List<Middleware<State>> = emptyList()
) {
    var state: State? = state
        private set

    private val subscriptions = mutableListOf<Pair<StoreSubscriber<*>, Subscription<State>>>()

    private val dispatchFunction: DispatchFunction =
        middleware.foldRight({ action: Action -> reduce(action) }) { link, next ->
            link({ dispatch(it) }, { this.state })(next)
        }

    init {
        dispatch(Init)
    }

    fun dispatch(action: Action) = dispatchFunction(action)

    private fun reduce(action: Action) {
        val newState = reducer(action, state)
        state = newState
        subscriptions.toList().forEach { it.second.newValues(newState) }
    }

    /** Subscribes [subscriber]; it gets the current state (through [transform]) at once and on each change. */
    fun <S> subscribe(subscriber: StoreSubscriber<S>, transform: ((Subscription<State>) -> Subscription<S>)? = null) {
        unsubscribe(subscriber)
        val subscription = Subscription<State>()
        @Suppress("UNCHECKED_CAST")
        val last = transform?.invoke(subscription) ?: subscription as Subscription<S>
        last.observe { subscriber.newState(it) }
        subscriptions.add(subscriber to subscription)
        state?.let { subscription.newValues(it) }
    }

    fun unsubscribe(subscriber: StoreSubscriber<*>) {
        subscriptions.removeAll { it.first === subscriber }
    }

    /** The first action, so the reducers build the initial state. */
    private object Init : Action
}
