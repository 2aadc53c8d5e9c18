package unnamed;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decodes the files of a licensed pack: they are AES (CTR mode) encoded with a key made from the pack's locale tag
 * (the SHA-256 of the tag gives the key, its first half, and the counter's start, its second half).
 */
public final class StreamDecoder {

	private StreamDecoder() {
	}

	public static InputStream decode(String tag, InputStream source) throws StreamException {
		if (tag == null) {
			throw new StreamException("no locale tag to decode the pack with");
		}
		try {
			byte[] hash = MessageDigest.getInstance("SHA-256").digest(tag.getBytes(StandardCharsets.UTF_8));
			Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOfRange(hash, 0, 16), "AES"),
					new IvParameterSpec(Arrays.copyOfRange(hash, 16, 32)));
			return new CipherInputStream(source, cipher);
		} catch (GeneralSecurityException e) {
			throw new StreamException("cannot decode the pack stream", e);
		}
	}
}
