// Stand-in for ReKotlin's StoreSubscriber (tw.geothings.rekotlin). Declared in Java, though the library is
// Kotlin: the app overrides newState with both `T` and `T?` for the same type argument, which only a
// platform-typed (Java) parameter accepts.
package tw.geothings.rekotlin;

public interface StoreSubscriber<S> {
    void newState(S state);
}
