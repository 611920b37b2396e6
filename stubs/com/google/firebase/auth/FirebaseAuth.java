// Stand-in for Firebase's sign-in service, which no served package provides: a non-empty e-mail and
// password sign in, one e-mail keeps one uid for the life of the process.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();
    private final Map<String, String> uids = new HashMap<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (email == null || email.isEmpty() || password == null || password.isEmpty())
            return Tasks.forException(new IllegalArgumentException("Given String is empty or null"));
        if (!uids.containsKey(email))
            uids.put(email, UUID.randomUUID().toString().replace("-", ""));
        // Any non-empty password signs in here; Firebase checks it against the account.
        currentUser = new FirebaseUser(uids.get(email), email);
        return Tasks.<AuthResult>forResult(new AuthResult() {
        });
    }
}
