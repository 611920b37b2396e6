// Stand-in for Firebase's AuthResult, what the FirebaseAuth stand-in's sign-in task gives.
package com.google.firebase.auth;

public interface AuthResult {
}
