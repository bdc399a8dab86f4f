// Stand-in for firebase-auth (not served by Maven Central): a signed-in user (never produced: the phone sign-in stand-in signs no Firebase user in).
package com.google.firebase.auth;

public abstract class FirebaseUser {
}
