// Stand-in for firebase-auth (not served by Maven Central): Firebase sign-in is an outside service that this build
// cannot reach. signInWithCredential checks the code of a phone credential against the one that the stand-in backend
// sent to that number by SMS (its route POST /index.php/api/employee/auth/code/check, at the setting yyjobs.api.base.url) and
// signs no Firebase user in: a wrong code fails with FirebaseAuthInvalidCredentialsException.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        TaskCompletionSource<AuthResult> result = new TaskCompletionSource<>();
        new Thread(() -> {
            try {
                if (codeWasSent(credential)) {
                    result.setResult(() -> null);
                } else {
                    result.setException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_CODE",
                            "The SMS code is not the one sent to " + credential.verificationId));
                }
            } catch (IOException | JSONException e) {
                result.setException(new FirebaseException("The sign-in service cannot be reached: " + e.getMessage()));
            }
        }).start();
        return result.getTask();
    }

    private static boolean codeWasSent(PhoneAuthCredential credential) throws IOException, JSONException {
        String form = "member_mobile=" + URLEncoder.encode(String.valueOf(credential.verificationId), "UTF-8")
                + "&code=" + URLEncoder.encode(String.valueOf(credential.smsCode), "UTF-8");
        URL url = new URL(System.getProperty("yyjobs.api.base.url", "") + "/index.php/api/employee/auth/code/check");
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream(); Scanner body = new Scanner(in, "UTF-8")) {
                return new JSONObject(body.useDelimiter("\\A").next()).optInt("code") == 200;
            }
        } finally {
            connection.disconnect();
        }
    }
}
