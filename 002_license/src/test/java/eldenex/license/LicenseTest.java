/*
 * Exercises the license package: the project's Base64 decoder, the text form that License.parse
 * reads and License.toString writes, and LicenseDecryptor.decryptLicense with RSA keys. The
 * decoder tests cover whitespace, padding and rejected input. The parse test round-trips through
 * toString. The decrypt test builds a token with one key pair and checks that only that pair's
 * public key yields a License, while another key raises IOException.
 */
package eldenex.license;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

import org.junit.Test;

public class LicenseTest
{
    @Test
    public void base64DecodesIgnoringWhitespaceAndPadding()
    {
        assertArrayEquals("Man".getBytes(), Base64.decode("TWFu"));
        assertArrayEquals("A".getBytes(), Base64.decode("QQ=="));
        // A newline inside the input is skipped and the single padding character is accepted,
        // giving two bytes.
        assertArrayEquals("AB".getBytes(), Base64.decode("QU\nI="));
        // Input of only whitespace decodes to an empty array rather than failing.
        assertEquals(0, Base64.decode(" \t").length);
    }

    @Test
    public void base64RejectsBadLengthAndCharacters()
    {
        // Each string must throw IllegalArgumentException: QQ= has a length that is not a multiple
        // of four, the second contains an asterisk outside the alphabet, and the third a non-ASCII
        // character.
        for (String bad : new String[] { "QQ=", "QQ*=", "QQ\u00e9=" }) {
            try {
                Base64.decode(bad);
                fail(bad);
            } catch (IllegalArgumentException expected) {
                // expected
            }
        }
    }

    @Test
    public void parseReadsWhatToStringWrites()
    {
        // Parsing the toString output of a parsed license checks that toString writes the same
        // key=value form that parse reads, including the three expiration fields.
        License expiring = License.parse(License.parse(
                "licensee=Ann,product=Pro,expirationYear=2027,expirationMonth=3,expirationDay=5").toString());
        assertEquals("Ann", expiring.getLicensee());
        assertEquals("Pro", expiring.getProduct());
        assertTrue(expiring.isExpiring());
        assertEquals(2027, expiring.getExpirationYear());
        assertEquals(3, expiring.getExpirationMonth());
        assertEquals(5, expiring.getExpirationDay());

        // Without expiration fields, isExpiring is false and the round trip still keeps the
        // licensee.
        License plain = License.parse(License.parse("licensee=Bo,product=Basic").toString());
        assertEquals("Bo", plain.getLicensee());
        assertFalse(plain.isExpiring());
    }

    @Test
    public void decryptAcceptsOnlyTheMatchingKey() throws Exception
    {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair signer = generator.generateKeyPair();
        KeyPair other = generator.generateKeyPair();
        Cipher rsa = Cipher.getInstance("RSA");
        // Encrypting with the private key means only the matching public key can decrypt; the
        // ciphertext is encoded with the JDK's own Base64 encoder.
        rsa.init(Cipher.ENCRYPT_MODE, signer.getPrivate());
        String token = java.util.Base64.getEncoder().encodeToString(
                rsa.doFinal("licensee=Ann,product=Pro".getBytes(StandardCharsets.UTF_8)));

        assertEquals("Ann", LicenseDecryptor.decryptLicense(token, signer.getPublic()).getLicensee());
        try {
            // A public key from a separate pair must raise IOException instead of returning a
            // License.
            LicenseDecryptor.decryptLicense(token, other.getPublic());
            fail("decrypted with another key");
        } catch (IOException expected) {
            // expected
        }
    }
}
