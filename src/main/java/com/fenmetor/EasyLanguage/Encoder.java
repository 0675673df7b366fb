/*
 * XORs bytes with a repeating key from offset 8 onward and leaves the first 8 bytes as they are.
 * XOR applied twice restores the input, so the encode and decode methods do the same work. main
 * rewrites the file named by its first argument in place.
 */
package com.fenmetor.EasyLanguage;

import com.fenmetor.pro.shared.DFNLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class Encoder {
	private final static int START = 8;
	private final static byte[] KEY = new String("ENCODER_KEY_PLACEHOLDER").getBytes();
	private final static int KEY_LEN = KEY.length;
	public static void main(String args[]) {
		File f = new File(args[0]);
		encode(f);
	}
	
	public static byte[] decodeFile(File f) {
		try {
			FileInputStream fis = new FileInputStream(f);
			byte[] data = new byte[(int) f.length()];
			// The bytes are transformed only if a single read fills the buffer; otherwise they are
			// returned exactly as read.
			if (fis.read(data) == data.length) {
				for (int i = START; i < data.length; i++) {
					// The key index counts from START, so byte 8 uses KEY[0] and byte 8 + KEY_LEN
					// wraps back to KEY[0].
					data[i] ^= KEY[(i - START) % KEY_LEN];
				}
			}
			fis.close();
			
			return data;
		} catch (IOException e) {
			DFNLogger.error(Encoder.class, "", e);
		}
		return null;
	}
	
	public static void encodeBytes(byte[] data) {
		for (int i = START; i < data.length; i++) {
			data[i] ^= KEY[(i - START) % KEY_LEN];
		}
	}
	
	public static void decodeBytes(byte[] data) {
		for (int i = START; i < data.length; i++) {
			data[i] ^= KEY[(i - START) % KEY_LEN];
		}
	}
	
	public static void encode(File f) {
		try {
			FileInputStream fis = new FileInputStream(f);
			byte[] data = new byte[(int) f.length()];
			if (fis.read(data) == data.length) {
				for (int i = START; i < data.length; i++) {
					data[i] ^= KEY[(i - START) % KEY_LEN];
				}
				FileOutputStream fos = new FileOutputStream(f);
				fos.write(data);
				fos.flush();
				fos.close();
			}
			fis.close();
		} catch (IOException e) {
		}
	}
}
