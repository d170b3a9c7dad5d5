/*
 * Turns a hex string into bytes and decrypts them with AES under the 16-byte key held in
 * secretKey, returning the result as a string. decrypt lets every crypto failure propagate.
 * decryptSafely wraps it, prints any exception and returns an empty string instead.
 */
package app.video.util;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptor {

    // Placeholder for the 16-byte AES key.
    public static final byte[] secretKey = new byte[] {
            ((byte)0), ((byte)0),
            ((byte)0), ((byte)0),
            ((byte)0), ((byte)0),
            ((byte)0), ((byte)0),
            ((byte)0), ((byte)0),
            ((byte)0), ((byte)0),
            ((byte)0), ((byte)0),
            ((byte)0), ((byte)0)
    };

    public static String decrypt(String toDecodeString) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Every two hex characters become one byte; for example, "0aff" gives 0x0a and 0xff (the
        // latter cast to -1). Integer division drops an odd trailing character, and a non-hex pair
        // throws NumberFormatException.
        byte[] bytes = new byte[toDecodeString.length() / 2];
        for (int i = 0; i < bytes.length; i++)
        {
            bytes[i] = (byte)Integer.valueOf(toDecodeString.substring(i * 2, i * 2 + 2), 16).intValue();
        }
        SecretKeySpec secretKey = new SecretKeySpec(AesDecryptor.secretKey, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        // Mode 2 is Cipher.DECRYPT_MODE. The transformation "AES" on its own leaves the block mode
        // and padding to the provider's default.
        cipher.init(2, secretKey);
        byte[] b = cipher.doFinal(bytes);
        // new String(b) decodes the plaintext with the platform default charset.
        return new String(b);
    }

    public static String decryptSafely(String toDecodeString) {
        try {
            return decrypt(toDecodeString);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
