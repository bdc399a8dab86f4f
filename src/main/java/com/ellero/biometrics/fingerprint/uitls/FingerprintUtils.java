/*
 * Declares an abstract class with no members, state or behavior.
 */
package com.ellero.biometrics.fingerprint.uitls;

public abstract class FingerprintUtils {
}
