/*
 * Turns a password into text of the form pbkdf2$salt$hash and checks a typed password against such
 * text. Both public methods go through the private PBKDF2 helper (HMAC-SHA512, 210000 rounds, 512
 * bits), so a stored hash and a later check agree only while those numbers stay the same.
 */
package b;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class PasswordManager {
    public static String hash(String pass) {
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        return "pbkdf2$" + Base64.getEncoder().encodeToString(salt) + "$" + Base64.getEncoder().encodeToString(hash(pass, salt));
    }

    // Passwords set before they were hashed stay in the data file as they were typed.
    public static boolean matches(String pass, String stored) {
        if (stored == null || !stored.startsWith("pbkdf2$")) {
            return pass.equals(stored);
        }
        // Standard Base64 never holds '$', so the split gives exactly the tag, the salt and the
        // hash.
        String[] parts = stored.split("\\$");
        return MessageDigest.isEqual(hash(pass, Base64.getDecoder().decode(parts[1])), Base64.getDecoder().decode(parts[2]));
    }

    private static byte[] hash(String pass, byte[] salt) {
        try {
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA512").generateSecret(new PBEKeySpec(pass.toCharArray(), salt, 210000, 512)).getEncoded();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
