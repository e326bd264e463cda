/*
 * Encrypts and decrypts with AES in CBC mode with PKCS5 padding, converting between UTF-8 strings
 * and Base64 text. The string methods turn the key string into 16 bytes with getKeyBytes and pass
 * those same bytes as both the key and the initialization vector to the byte-array methods, so
 * encrypt and decrypt called with the same key string undo each other. Every call builds its own
 * Cipher, so calls share no state.
 */
package loginto.sajjadyosefi.ir.classes;

import android.util.Base64;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionHelper {

    /**
     * Key strings for callers to pass as the key argument of the string methods.
     */
    public static final String LOGIN_REQUEST_KEY = "123";
    public static final String MESSAGE_KEY = "1234";
    private final String aesEncryptionAlgorithm = "AES";
    private final String characterEncoding = "UTF-8";
    private final String cipherTransformation = "AES/CBC/PKCS5Padding";

    public String encrypt(String plainText, String key) throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
            BadPaddingException {
        byte plainTextbytes[] = plainText.getBytes(characterEncoding);
        byte[] keyBytes = getKeyBytes(key);
        // Base64.DEFAULT breaks long output into lines, and decrypt's Base64.decode accepts those
        // line breaks.
        return Base64.encodeToString(encrypt(plainTextbytes, keyBytes, keyBytes), Base64.DEFAULT);
    }

    public String decrypt(final String encryptedText, String key) throws KeyException, GeneralSecurityException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException,
            IOException {
        byte[] cipheredBytes = Base64.decode(encryptedText, Base64.DEFAULT);
        byte[] keyBytes = getKeyBytes(key);
        // A wrong key or altered text usually fails the padding check and throws
        // BadPaddingException instead of returning text.
        return new String(decrypt(cipheredBytes, keyBytes, keyBytes), characterEncoding);
    }

    public byte[] decrypt(byte[] cipherText, byte[] key, byte[] initialVector) throws NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
            BadPaddingException {
        Cipher cipher = Cipher.getInstance(cipherTransformation);
        // AES accepts only 16, 24 or 32 key bytes; the string methods always supply 16.
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, aesEncryptionAlgorithm);
        // CBC needs a 16-byte vector, otherwise init throws InvalidAlgorithmParameterException.
        IvParameterSpec ivParameterSpec = new IvParameterSpec(initialVector);
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
        return cipher.doFinal(cipherText);
    }

    /**
     * Encrypts plainText with AES/CBC using the supplied key and initialization vector.
     *
     * @param initialVector 128 bits in length.
     */
    public byte[] encrypt(byte[] plainText, byte[] key, byte[] initialVector) throws NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
            BadPaddingException {
        Cipher cipher = Cipher.getInstance(cipherTransformation);
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, aesEncryptionAlgorithm);
        IvParameterSpec ivParameterSpec = new IvParameterSpec(initialVector);
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
        return cipher.doFinal(plainText);
    }

    /**
     * Copies at most 16 bytes of the key's UTF-8 form into a zero-filled 16-byte array. Example: a
     * 3-character ASCII key gives 3 key bytes followed by 13 zero bytes, while a 20-byte key keeps
     * only its first 16 bytes, which can split a multi-byte character.
     */
    private byte[] getKeyBytes(String key) throws UnsupportedEncodingException {
        byte[] keyBytes = new byte[16];
        byte[] parameterKeyBytes = key.getBytes(characterEncoding);
        System.arraycopy(parameterKeyBytes, 0, keyBytes, 0, Math.min(parameterKeyBytes.length, keyBytes.length));
        return keyBytes;
    }
}
