/*
 * Encrypts bytes to Base64 text and decrypts Base64 text back to a String, using DES in CBC mode
 * with PKCS5 padding. The key comes from the bytes of a caller's string, and both directions use
 * the same fixed IV, so text from encrypt only decrypts with the same key string. Failures in
 * encrypt and decrypt are rethrown unchecked through sneakyThrow, while decryptFromBase64 catches
 * every failure and returns an empty string.
 */
package com.calvatix.helper.util.crypto;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public final class DesCipher {

	/**
	 * 加密
	 * @param content 密钥
	 * @param encryptByte 明文
	 */
	public static String encrypt(String content , byte[] encryptByte) {
		try {			
			// DESKeySpec takes the first 8 bytes of the array and throws InvalidKeyException when
			// given fewer, so the key string needs at least 8 bytes in the platform charset.
			DESKeySpec desKeySpec = new DESKeySpec(content.getBytes());
			SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(desKeySpec);
			
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			IvParameterSpec iv = new IvParameterSpec("12345678".getBytes());
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
			byte[] encryptedData = cipher.doFinal(encryptByte);
			return Base64.encodeToString(encryptedData , Base64.DEFAULT);
		} catch (Exception e) {
			// sneakyThrow never returns; writing throw before it lets the compiler accept the
			// method without a return value or a throws clause.
			throw sneakyThrow(new Exception(e));
		}
	}

	/**
	 * 解密
	 * @param content 密钥数据
	 * @param decryptByte 密文数据
	 */
	private static byte[] decrypt(String content, byte[] decryptByte) {
		try {
			DESKeySpec desKeySpec = new DESKeySpec(content.getBytes());
			SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(desKeySpec);
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			IvParameterSpec iv = new IvParameterSpec("12345678".getBytes());
			cipher.init(Cipher.DECRYPT_MODE, secretKey , iv);
			return cipher.doFinal(decryptByte);
		} catch (Exception e) {
			throw sneakyThrow(new Exception(e));
		}
	}
	
	public static String decryptFromBase64(String dec_key, String str_from) {
		String result = "";

		try {
			byte[] data = Base64.decode(str_from , Base64.DEFAULT);
			
			byte[] result_byte = decrypt(dec_key , data);
			// The decrypted bytes are turned into text with the platform default charset.
			result = new String(result_byte);
		} catch (Exception e) {
		}

		return result;
	}

	/** Rethrows a checked exception without declaring it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
		// The cast to T is erased at runtime, so the checked exception escapes without being
		// declared.
		throw (T) throwable;
	}
}
