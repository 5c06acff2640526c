// Stand-in for Firebase Auth's FirebaseAuth (not served here): email/password and provider-token accounts kept in
// memory for the life of the process; results and listener calls arrive on the main looper as with the real SDK.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

public class FirebaseAuth {
    public interface AuthStateListener {
        void onAuthStateChanged(@NonNull FirebaseAuth auth);
    }

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private final Map<String, FirebaseUser> byEmail = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();      // uid -> password
    private final Map<String, FirebaseUser> byCredential = new HashMap<>();
    private final List<AuthStateListener> listeners = new ArrayList<>();
    private final List<String> resetRequests = new ArrayList<>();
    private FirebaseUser current;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return current;
    }

    public Task<AuthResult> createUserWithEmailAndPassword(@NonNull String email, @NonNull String password) {
        synchronized (this) {
            String key = email.trim().toLowerCase();
            // Every refusal in this class is a plain FirebaseAuthException. The real SDK throws
            // subclasses for these codes, such as FirebaseAuthInvalidCredentialsException,
            // FirebaseAuthUserCollisionException, FirebaseAuthWeakPasswordException and
            // FirebaseAuthInvalidUserException, so instanceof checks on those never match here.
            if (!EMAIL.matcher(key).matches())
                return failed(new FirebaseAuthException("ERROR_INVALID_EMAIL", "The email address is badly formatted."));
            if (byEmail.containsKey(key))
                return failed(new FirebaseAuthException("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account."));
            if (password.length() < 6)
                return failed(new FirebaseAuthException("ERROR_WEAK_PASSWORD", "The given password is invalid. [ Password should be at least 6 characters ]"));
            FirebaseUser user = new FirebaseUser(newUid(), key, null);
            byEmail.put(key, user);
            passwords.put(user.getUid(), password);
            return signedIn(user);
        }
    }

    public Task<AuthResult> signInWithEmailAndPassword(@NonNull String email, @NonNull String password) {
        synchronized (this) {
            FirebaseUser user = byEmail.get(email.trim().toLowerCase());
            if (user == null)
                return failed(new FirebaseAuthException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier. The user may have been deleted."));
            if (!password.equals(passwords.get(user.getUid())))
                return failed(new FirebaseAuthException("ERROR_WRONG_PASSWORD", "The password is invalid or the user does not have a password."));
            return signedIn(user);
        }
    }

    /** Finds the account made earlier for the same provider and token, or makes one. */
    public Task<AuthResult> signInWithCredential(@NonNull AuthCredential credential) {
        synchronized (this) {
            if (credential.token == null || credential.token.isEmpty())
                return failed(new FirebaseAuthException("ERROR_INVALID_CREDENTIAL", "The supplied auth credential is malformed or has expired."));
            // Any non-empty token is accepted, and the account is keyed by the token itself. A
            // fresh token for the same Google or Facebook user therefore makes a new account with
            // no email or name, unlike the real SDK, which verifies the token and reuses that
            // provider's account.
            String key = credential.getProvider() + ":" + credential.token;
            FirebaseUser user = byCredential.get(key);
            if (user == null) {
                user = new FirebaseUser(newUid(), null, null);
                byCredential.put(key, user);
            }
            return signedIn(user);
        }
    }

    public synchronized Task<SignInMethodQueryResult> fetchSignInMethodsForEmail(@NonNull String email) {
        List<String> methods = byEmail.containsKey(email.trim().toLowerCase())
                ? Collections.singletonList("password") : Collections.<String>emptyList();
        TaskCompletionSource<SignInMethodQueryResult> source = new TaskCompletionSource<>();
        source.setResult(new SignInMethodQueryResult(methods));
        return source.getTask();
    }

    public synchronized Task<Void> sendPasswordResetEmail(@NonNull String email) {
        String key = email.trim().toLowerCase();
        if (!byEmail.containsKey(key))
            return failed(new FirebaseAuthException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier. The user may have been deleted."));
        resetRequests.add(key);
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }

    /** Stand-in only (no mail leaves the process): the addresses a reset mail was asked for, oldest first. */
    public synchronized List<String> getPasswordResetRequests() {
        return new ArrayList<>(resetRequests);
    }

    public void signOut() {
        setCurrent(null);
    }

    /** Called once now with the current state, then on every sign-in and sign-out. */
    public void addAuthStateListener(@NonNull AuthStateListener listener) {
        synchronized (this) {
            listeners.add(listener);
        }
        post(() -> listener.onAuthStateChanged(this));
    }

    /**
     * The account is removed at once. The real SDK's delete can fail when the last sign-in is too
     * old.
     */
    synchronized void delete(FirebaseUser user) {
        byEmail.values().remove(user);
        byCredential.values().remove(user);
        passwords.remove(user.getUid());
        if (current == user) setCurrent(null);
    }

    private Task<AuthResult> signedIn(FirebaseUser user) {
        setCurrent(user);
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        source.setResult(new AuthResult(user));
        return source.getTask();
    }

    private void setCurrent(FirebaseUser user) {
        List<AuthStateListener> toCall;
        synchronized (this) {
            if (current == user) return;
            current = user;
            toCall = new ArrayList<>(listeners);
        }
        for (AuthStateListener l : toCall) post(() -> l.onAuthStateChanged(this));
    }

    private static <T> Task<T> failed(Exception e) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        source.setException(e);
        return source.getTask();
    }

    private static String newUid() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 28);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
