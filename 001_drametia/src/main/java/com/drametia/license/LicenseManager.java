package com.drametia.license;

import com.drametia.core.Serialize;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.text.ParseException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * <p>
 *  Manages license key
 * </p>
 */
public class LicenseManager {

    /**
     * Cached after the first successful getLicenseKey; a failed read leaves it null, so the next
     * call tries again.
     */
    protected static LicenseKey licenseKey;
    public static final String ALGORITHM = "RSA";
    public static Cipher cipher;

    /**
     * Created lazily once and shared; each user must init it before use, as decrypt does.
     */
    public static Cipher getCipher() throws NoSuchAlgorithmException, NoSuchPaddingException {
        if (null == cipher) {
            cipher = Cipher.getInstance(ALGORITHM);
        }
        return cipher;
    }

    /**
     * Returns the LicenseKey obtained from the encrypted data in our license.key file
     * @throws LicenseReadException whenever anything goes wrong in the obtaining process
     */
    public static LicenseKey getLicenseKey() throws LicenseReadException {
        if (null == licenseKey) {
            try {
                // Reads the stored bytes, decrypts them with the embedded public key, then parses
                // expiration and version.
                licenseKey = LicenseKey.parse(decrypt(readLicenseKey(), KeyFactory.getInstance(ALGORITHM).generatePublic(new X509EncodedKeySpec(mod))));
            } catch (ParseException e) {
                // Every checked failure is wrapped the same way, so callers handle a single
                // exception type.
                throw new LicenseReadException(e);
            } catch (IOException e) {
                throw new LicenseReadException(e);
            } catch (ClassNotFoundException e) {
                throw new LicenseReadException(e);
            } catch (NoSuchAlgorithmException e) {
                throw new LicenseReadException(e);
            } catch (BadPaddingException e) {
                throw new LicenseReadException(e);
            } catch (IllegalBlockSizeException e) {
                throw new LicenseReadException(e);
            } catch (InvalidKeyException e) {
                throw new LicenseReadException(e);
            } catch (NoSuchPaddingException e) {
                throw new LicenseReadException(e);
            } catch (InvalidKeySpecException e) {
                throw new LicenseReadException(e);
            }
        }
        return licenseKey;
    }

    /**
     * Decrypts the encrypted bytes using the public key
     * @param encryptedBytes  encrypted text in bytes
     * @param publicKey  PublicKey used in the decryption process
     * @throws InvalidKeyException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws NoSuchAlgorithmException
     * @throws NoSuchPaddingException
     */
    public static String decrypt(byte[] encryptedBytes, PublicKey publicKey) throws InvalidKeyException, BadPaddingException, IllegalBlockSizeException, NoSuchAlgorithmException, NoSuchPaddingException {
        Cipher cipher = getCipher();
        // Decrypting with the public key recovers data produced with the matching private key.
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        byte[] recoveredBytes = cipher.doFinal(encryptedBytes);
        // The bytes become a String in the platform default charset.
        return new String(recoveredBytes);
    }

    /**
     * Reads the license.key file and returns the bytes read
     */
    public static byte[] readLicenseKey() throws IOException, ClassNotFoundException {
        // The stored object must be a byte[]; anything else throws ClassCastException.
        return (byte[]) (byte[]) Serialize.readObject("license.key");
    }

    /**
     * X.509 encoded RSA public key used to decrypt the license
     */
    private static final byte[] mod = {(byte) 0x00 /* PUBLIC_KEY_BYTES_PLACEHOLDER */};
}
