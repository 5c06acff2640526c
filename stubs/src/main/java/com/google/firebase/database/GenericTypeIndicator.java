// Stand-in for the Firebase Realtime Database SDK's GenericTypeIndicator (not served here): an anonymous subclass
// carries the generic type DataSnapshot.getValue should build.
package com.google.firebase.database;

public abstract class GenericTypeIndicator<T> {
}
