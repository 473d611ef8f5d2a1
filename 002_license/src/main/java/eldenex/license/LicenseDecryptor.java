package eldenex.license;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class LicenseDecryptor {

    /**
     * A fixed charset keeps the decoding of the decrypted bytes independent of the platform
     * default.
     */
    private static final Charset utf8Charset = Charset.forName("UTF-8");



    /**
     * Decrypts and parses the supplied token, which should be a Base64 string.
     * The supplied public key is used to perform the decryption.
     *
     * @throws IOException if a problem occurs decrypting the string.
     */
    public static License decryptLicense(String token, PublicKey pub) throws IOException {

        // Base64 decode the token
        byte[] encoded = Base64.decode(token);

        // RSA decrypt it
        byte[] cyphertext = rsaDecrypt(encoded, pub);

        // Convert it to a string
        String plaintext = new String(cyphertext, utf8Charset);

        // Now parse it and return
        return License.parse(plaintext);
    }

    /**
     * Loads an RSA public key that must be embedded as a resource relative to
     * the given class.
     *
     * @throws IOException if a problem occurs loading the resource or reading it
     *                     as an RSA public key.
     */
    public static PublicKey loadPublicKey(String resourceName, Class clazz) throws IOException {

        // A relative name resolves against the package of clazz; a name starting with '/' resolves
        // from the classpath root.
        InputStream instream = clazz.getResourceAsStream(resourceName);
        ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(instream));
        PublicKey key;

        try {

            // Read RSA modulus and exponent
            BigInteger modulus  = (BigInteger)in.readObject();
            // The stream must hold two serialized BigIntegers, modulus first and then public
            // exponent; reading them in the other order builds a different key.
            BigInteger exponent = (BigInteger)in.readObject();

            // Generate the public key
            RSAPublicKeySpec pub = new RSAPublicKeySpec(modulus, exponent);
            KeyFactory factory = KeyFactory.getInstance("RSA");
            key = factory.generatePublic(pub);

        } catch (Exception ex) {

            // Any failure here, including an object of the wrong type, leaves as an unchecked
            // RuntimeException rather than the declared IOException.
            throw new RuntimeException("Spurious serialisation error", ex);
        } finally {

            // Close the stream
            in.close();
        }

        // Done
        return key;
    }

    /**
     * Use the RSA algorithm to perform a decryption operation.
     */
    private static byte[] rsaDecrypt(byte[] ciphertext, PublicKey pub) throws IOException {

        try {

            // Create RSA cipher object and initialize it to decrypting
            Cipher rsa = Cipher.getInstance("RSA");
            // Decrypting with a public key reverses an operation made with the matching private
            // key, so a token made with another key normally fails the padding check.
            rsa.init(Cipher.DECRYPT_MODE, pub);

            // Perform the decryption
            byte[] plaintext = rsa.doFinal(ciphertext);
            return plaintext;

        } catch (NoSuchAlgorithmException e) {
            // Every cryptographic failure is reported as IOException, the only checked exception
            // callers see.
            throw new IOException(e);
        } catch (NoSuchPaddingException e) {
            throw new IOException(e);
        } catch (InvalidKeyException e) {
            throw new IOException(e);
        } catch (IllegalBlockSizeException e) {
            throw new IOException(e);
        } catch (BadPaddingException e) {
            throw new IOException(e);
        }
    }
}
