// Stand-in for firebase-auth (not served by Maven Central): a signed-in user (never produced, as nobody can sign in).
package com.google.firebase.auth;

public abstract class FirebaseUser {
}
