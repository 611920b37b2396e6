// Stand-in for Firebase's FirebaseUser: the signed-in user of the FirebaseAuth stand-in.
package com.google.firebase.auth;

public class FirebaseUser {

    private final String uid, email;

    FirebaseUser(String uid, String email) {
        this.uid = uid;
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }
}
