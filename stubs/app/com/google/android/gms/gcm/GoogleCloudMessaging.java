package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the push-messaging client that hands out the device token. Nothing leaves the
 * device: the token is a digest of the sender id, the app and the device (its Android id and
 * build), so one app on one device gets the same token in every process, and another device or
 * sender id gets another.
 */
public class GoogleCloudMessaging {

	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context;
	}

	/**
	 * A new client on each call; the real getInstance keeps one.
	 */
	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context.getApplicationContext());
	}

	/** The device token for the sender id. */
	public String register(String senderId) throws IOException {
		// Works on the main thread too, where the real register throws IOException.
		String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
				+ "/" + Build.FINGERPRINT;
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(
					(senderId + "/" + context.getPackageName() + "/" + device).getBytes(StandardCharsets.UTF_8));
			StringBuilder token = new StringBuilder();
			for (byte b : digest) {
				token.append(String.format("%02x", b));
			}
			return token.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
	}
}
