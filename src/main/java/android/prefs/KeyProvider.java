package android.prefs;

import android.util.Base64;

import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts values with an AES key derived from the salt, the package name and the device id, so a
 * stored value is bound to this app on this device.
 */
public class KeyProvider implements Encoder {

	private static final byte[] IV = new byte[16];

	private final Cipher cipher;

	public KeyProvider(final byte[] salt, final String packageName, final String deviceId) {
		try {
			final SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
			// 1024 PBKDF2 rounds with a 256-bit length give a 32-byte key, so the cipher is
			// AES-256.
			final KeySpec spec = new PBEKeySpec((packageName + deviceId).toCharArray(), salt, 1024, 256);
			final SecretKeySpec key = new SecretKeySpec(factory.generateSecret(spec).getEncoded(), "AES");
			cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(IV));
		} catch (final Exception e) {
			throw new IllegalStateException("No cipher for the preferences", e);
		}
	}

	@Override
	public synchronized String encode(final String text) {
		try {
			// NO_WRAP keeps the text on one line. A 5-byte value pads to one 16-byte block, which
			// gives 24 Base64 characters.
			return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (final Exception e) {
			throw new IllegalStateException("Cannot encode a preference", e);
		}
	}
}
