/*
 * A checked exception that carries only a message, with no cause.
 */
package app.apk.sign.block;

/** The APK Signing Block is missing or malformed. */
public class ApkSigningException extends Exception {
    public ApkSigningException(String message) {
        super(message);
    }
}
