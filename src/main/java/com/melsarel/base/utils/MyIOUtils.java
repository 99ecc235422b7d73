/*
 * Defines an IOException hierarchy split into read and write failures, with HTTP-response,
 * storage-location and storage-full subtypes. It also defines a callback type for checks before a
 * write and a helper that compares two streams. A catch of StorageFullException covers both the
 * internal and external full cases. A catch of IOWriteException covers every write-side type here.
 */
package com.melsarel.base.utils;

import android.annotation.SuppressLint;

import java.io.IOException;
import java.io.InputStream;

public class MyIOUtils {

	/**
	 * Root of the write-side types; every storage exception below extends it.
	 */
	public static class IOWriteException extends IOException {
		private static final long serialVersionUID = 1L;

		public IOWriteException() {
		}

		public IOWriteException(Throwable cause) {
			android.util.Log.w("IOWriteException", cause);
		}
	}

	/**
	 * Root of the read-side types; its cause constructor passes the cause on to IOException.
	 */
	public static class IOReadException extends IOException {
		private static final long serialVersionUID = 1L;

		public IOReadException() {
		}

		@SuppressLint("NewApi")
		public IOReadException(Throwable cause) {
			super(cause);
		}
	}

	public static class ExternalStorageWriteException extends IOWriteException {
		private static final long serialVersionUID = 1L;

		public ExternalStorageWriteException() {
		}

		public ExternalStorageWriteException(Throwable cause) {
			super(cause);
		}
	}

	public static class InternalStorageWriteException extends IOWriteException {
		private static final long serialVersionUID = 1L;

		public InternalStorageWriteException() {
		}

		public InternalStorageWriteException(Throwable cause) {
			super(cause);
		}
	}

	public static class HttpReadResponseException extends IOReadException {
		private static final long serialVersionUID = 1L;

		public HttpReadResponseException() {
		}

		public HttpReadResponseException(Throwable cause) {
			super(cause);
		}
	}

	/**
	 * Parent of the external and internal full-storage types.
	 */
	public static class StorageFullException extends IOWriteException {
		private static final long serialVersionUID = 1L;

		public StorageFullException() {
		}

		public StorageFullException(Throwable cause) {
			super(cause);
		}
	}

	public static class ExternalStorageFullException extends StorageFullException {
		private static final long serialVersionUID = 1L;

		public ExternalStorageFullException() {
		}

		public ExternalStorageFullException(Throwable cause) {
			super(cause);
		}
	}

	public static class InternalStorageFullException extends StorageFullException {
		private static final long serialVersionUID = 1L;

		public InternalStorageFullException() {
		}

		public InternalStorageFullException(Throwable cause) {
			super(cause);
		}
	}

	/**
	 * Implementations signal by throwing IOWriteException, or a subtype, that a write of the given
	 * size should not proceed.
	 */
	public interface CheckCanWrite {
		void check(int size) throws IOWriteException;
	}

	/**
	 * 4 KiB, with one buffer for each stream.
	 */
	private static final int DEFAULT_BUFFER_SIZE = 1024 * 4;

	/**
	 * Reads both streams in rounds and compares the bytes; it neither resets nor closes them, so
	 * both are consumed.
	 */
	public static boolean equals(InputStream ins1, InputStream ins2) throws IOException {
		byte[] buf1 = new byte[DEFAULT_BUFFER_SIZE];
		byte[] buf2 = new byte[DEFAULT_BUFFER_SIZE];

		while (true) {
			int len1 = ins1.read(buf1);
			int len2 = ins2.read(buf2);
			// Each round compares the read counts first; a mismatch, including one stream reaching
			// end (-1) before the other, returns false.
			if (len1 != len2) {
				return false;
			} else if (len1 == -1) {
				break;
			}
			for (int i = 0; i < len1; i++) {
				if (buf1[i] != buf2[i]) {
					return false;
				}
			}
		}

		return true;
	}
}
