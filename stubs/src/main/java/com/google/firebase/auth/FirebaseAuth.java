// Stand-in for firebase-auth (not served by Maven Central): Firebase sign-in is an outside service that this build
// cannot reach. signInWithCredential checks nothing and signs nobody in: its task fails with a FirebaseException
// that says the service is unavailable.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        return Tasks.forException(new FirebaseException("Firebase Authentication is not available in this build"));
    }
}
