// Part of the Cloud Functions stand-in: the callables the app calls, run in-process on the data of the Firestore
// (and Realtime Database) stand-ins, as the signed-in user of the Auth stand-in. A trip is groups/{tripId}: user_ids
// maps members to true (admin) or false, user_requests holds pending join requests of a trip whose privacy is
// "private", removed_users those an admin removed.
package com.google.firebase.functions;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.functions.FirebaseFunctionsException.Code;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

final class LocalFunctions {
    private LocalFunctions() {}

    static Object run(String name, Object data) throws FirebaseFunctionsException {
        Map<?, ?> in = data instanceof Map ? (Map<?, ?>) data : new HashMap<>();
        switch (name) {
            case "requestJoinGroup": return requestJoinGroup(in);
            case "acceptUser": return acceptUser(in);
            case "requestUserDeletion": return requestUserDeletion(in);
            case "flight": return flight(in);
            case "voice-accessToken": return voiceAccessToken(in);
            case "requestUserLocation": return requestUserLocation(in);
            default: throw error(Code.NOT_FOUND, "NOT_FOUND", null);
        }
    }

    /** Joins the caller to a trip (and to the subgroup given), or files a join request for a private trip. */
    private static Object requestJoinGroup(Map<?, ?> in) throws FirebaseFunctionsException {
        String uid = uid();
        DocumentSnapshot trip = trip(in.get("tripId"));
        Map<String, Object> details = new HashMap<>();
        details.put("title_arg", trip.get("name"));
        if (map(trip, "user_ids").containsKey(uid)) throw error(Code.ALREADY_EXISTS, "Already a member of this trip", details);
        if (map(trip, "removed_users").containsKey(uid)) throw error(Code.PERMISSION_DENIED, "Removed from this trip", details);
        DocumentReference ref = trip.getReference();
        if ("private".equals(trip.get("privacy"))) {
            ref.update("user_requests." + uid, true);
            throw error(Code.UNAUTHENTICATED, "Join request sent to the trip's admins", details);
        }
        ref.update("user_ids." + uid, false);
        Object subgroup = in.get("subgroupId");
        if (subgroup instanceof String && !((String) subgroup).isEmpty()) {
            ref.collection("subgroups").document((String) subgroup).update("user_ids." + uid, true);
        }
        return null;
    }

    /** An admin lets a user who asked to join into the trip. */
    private static Object acceptUser(Map<?, ?> in) throws FirebaseFunctionsException {
        DocumentSnapshot trip = adminTrip(in);
        String user = string(in.get("userId"));
        if (!map(trip, "user_requests").containsKey(user)) throw error(Code.NOT_FOUND, "No join request from this user", null);
        Map<String, Object> changes = new HashMap<>();
        changes.put("user_ids." + user, false);
        changes.put("user_requests." + user, FieldValue.delete());
        trip.getReference().update(changes);
        return null;
    }

    /** An admin removes a traveller: out of user_ids, into removed_users, and marked "restricted" in the trip's
     *  users node of the Realtime Database, which the app checks before asking to join again. */
    private static Object requestUserDeletion(Map<?, ?> in) throws FirebaseFunctionsException {
        DocumentSnapshot trip = adminTrip(in);
        String user = string(in.get("user"));
        if (!map(trip, "user_ids").containsKey(user)) throw error(Code.NOT_FOUND, "Not a member of this trip", null);
        Map<String, Object> changes = new HashMap<>();
        changes.put("user_ids." + user, FieldValue.delete());
        changes.put("removed_users." + user, true);
        trip.getReference().update(changes);
        FirebaseDatabase.getInstance().getReference().child("groups").child(trip.getId()).child("users").child(user)
                .setValue("restricted");
        return null;
    }

    /** Stores a flight from what the app sent (flight_data, flight_date "yyyy/MM/dd", alerts) in the trip's flights,
     *  as a new document or over flight_id. No flight schedule source exists here, so nothing else is filled in. */
    private static Object flight(Map<?, ?> in) throws FirebaseFunctionsException {
        DocumentSnapshot trip = adminTrip(in);
        if (!(in.get("flight_data") instanceof Map)) throw error(Code.INVALID_ARGUMENT, "flight_data missing", null);
        Date date;
        try {
            date = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).parse(string(in.get("flight_date")));
        } catch (ParseException e) {
            throw error(Code.INVALID_ARGUMENT, "flight_date must be yyyy/MM/dd", null);
        }
        Map<String, Object> alerts = new HashMap<>();
        if (in.get("alerts") instanceof Collection) for (Object a : (Collection<?>) in.get("alerts")) alerts.put(String.valueOf(a), true);
        String id = string(in.get("flight_id"));
        DocumentReference ref = id.isEmpty() ? trip.getReference().collection("flights").document()
                : trip.getReference().collection("flights").document(id);
        DocumentSnapshot old = ref.get().getResult();
        Map<String, Object> doc = old.exists() ? old.getData() : new HashMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) in.get("flight_data")).entrySet()) doc.put(String.valueOf(e.getKey()), e.getValue());
        doc.put("departure_date", date);
        doc.put("alerts", alerts);
        doc.put("modified", new Date());
        doc.put("server_modified", FieldValue.serverTimestamp());
        ref.set(doc);
        Map<String, Object> out = new HashMap<>();
        out.put("flight_id", ref.getId());
        return out;
    }

    /** A voice access token for a member of the trip: "identity=<uid>;trip=<tripId>;platform=<platform>;id=<random>". */
    private static Object voiceAccessToken(Map<?, ?> in) throws FirebaseFunctionsException {
        String uid = uid();
        DocumentSnapshot trip = trip(in.get("tripId"));
        if (!map(trip, "user_ids").containsKey(uid)) throw error(Code.PERMISSION_DENIED, "Not a member of this trip", null);
        return "identity=" + uid + ";trip=" + trip.getId() + ";platform=" + string(in.get("platform")) + ";id=" + UUID.randomUUID();
    }

    /** An admin asks a member's device for its location. The request is checked; there is no push channel to carry it. */
    private static Object requestUserLocation(Map<?, ?> in) throws FirebaseFunctionsException {
        DocumentSnapshot trip = adminTrip(in);
        if (!map(trip, "user_ids").containsKey(string(in.get("userId")))) throw error(Code.NOT_FOUND, "Not a member of this trip", null);
        return null;
    }

    // ---- helpers ----

    private static String uid() throws FirebaseFunctionsException {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) throw error(Code.UNAUTHENTICATED, "UNAUTHENTICATED", null);
        return user.getUid();
    }

    /** Reads the trip as the backend does, past the client's read rule (a collection read). */
    private static DocumentSnapshot trip(Object tripId) throws FirebaseFunctionsException {
        if (!(tripId instanceof String) || ((String) tripId).isEmpty()) throw error(Code.INVALID_ARGUMENT, "tripId missing", null);
        for (DocumentSnapshot d : FirebaseFirestore.getInstance().collection("groups").get().getResult().getDocuments()) {
            if (d.getId().equals(tripId)) return d;
        }
        throw error(Code.NOT_FOUND, "NOT_FOUND", null);
    }

    private static DocumentSnapshot adminTrip(Map<?, ?> in) throws FirebaseFunctionsException {
        String uid = uid();
        DocumentSnapshot trip = trip(in.get("tripId"));
        if (!Boolean.TRUE.equals(map(trip, "user_ids").get(uid))) throw error(Code.PERMISSION_DENIED, "Only the trip's admins may do this", null);
        return trip;
    }

    private static Map<?, ?> map(DocumentSnapshot doc, String field) {
        Object v = doc.get(field);
        return v instanceof Map ? (Map<?, ?>) v : new HashMap<>();
    }

    private static String string(Object v) { return v == null ? "" : v.toString(); }

    private static FirebaseFunctionsException error(Code code, String message, Object details) {
        return new FirebaseFunctionsException(message, code, details);
    }
}
