package com.drabenix.util.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the XML database client's stream utility.
 */
public class StreamHelper {

	/** Reads the stream to its end. */
	public static byte[] copy(InputStream in) throws IOException {
		return in.readAllBytes();
	}
}
