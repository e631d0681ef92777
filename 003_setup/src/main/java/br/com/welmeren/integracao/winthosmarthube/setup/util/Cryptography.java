/*
 * Encrypts and decrypts strings with AES in ECB mode with ISO 7816-4 padding from the Bouncy
 * Castle provider, exchanging ciphertext as Base64 text. Each call builds a fresh Cipher from the
 * fixed key, registering the provider first if it is absent, so decrypt reads back what encrypt
 * wrote.
 */
package br.com.welmeren.integracao.winthosmarthube.setup.util;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.Security;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class Cryptography {

	private static final byte[] KEY_WORD = "CHANGE_ME_16BYTE".getBytes();
	private static final String ALGORITHM = "AES";
	private static final String AES_ECB_ISO78164Padding = "AES/ECB/ISO7816-4Padding";

	private static Key generateKey() throws Exception {

		return new SecretKeySpec(KEY_WORD, ALGORITHM);
	}

	private static void configureBouncyCastleProvider() {
		if (Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null) {
			// Position length + 1 appends the provider last, so it is used only when asked for by
			// name, as createCipher does.
			Security.insertProviderAt(new BouncyCastleProvider(), Security.getProviders().length + 1);
		}
	}

	private static Cipher createCipher(int mode) throws InvalidKeyException, Exception {

		configureBouncyCastleProvider();

		final Cipher cipher = Cipher.getInstance(AES_ECB_ISO78164Padding, BouncyCastleProvider.PROVIDER_NAME);
		final Key key = generateKey();
		cipher.init(mode, key);

		return cipher;
	}

	public static String encrypt(String text) throws InvalidKeyException, Exception {
		final Cipher cipher = createCipher(Cipher.ENCRYPT_MODE);
		// Padding adds a 0x80 byte and then zeros up to the next 16-byte block, so a 5-byte text
		// becomes 16 bytes, which Base64 turns into 24 characters.
		return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes("UTF-8")));
	}

	public static String decrypt(String text) throws InvalidKeyException, Exception {
		final Cipher cipher = createCipher(Cipher.DECRYPT_MODE);
		byte[] original = cipher.doFinal(Base64.getDecoder().decode(text.getBytes("UTF-8")));
		return new String(original, "UTF-8");
	}

}
