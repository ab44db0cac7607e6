/*
 * Parses router shell output for the SSH clients. readUntil collects a command's reply up to the
 * prompt, and the check methods and getSeconds decide whether to retry and how long to wait first.
 */
package com.lordalin.es.miwifi.router.clients;

import android.util.Log;

import java.io.BufferedReader;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SSHClientHelper {

	private static final String LOG_TAG = "SSHClient";

	static boolean checkCallFailed(String result) {

		// Case-insensitive substring match on either phrase; a match also logs the whole reply.
		boolean callFailure = result.toUpperCase().contains("TIMED OUT")
				|| result.toUpperCase().contains("CALL FAILED");

		if (callFailure)

			Log.w(LOG_TAG, String.format("Command response: %s", result));

		return callFailure;

	}


	static boolean checkLockFailure(String result) {

		boolean lockFailure = result.toUpperCase().contains("LOCK IS HELD")
				|| result.toUpperCase().contains("LOCK FAILURE");

		if (lockFailure)

			Log.w(LOG_TAG, String.format("Command response: %s", result));

		return lockFailure;

	}

	/**
	 * Takes the number from text like "for 30 seconds" (spaces optional). Without a match, or with
	 * a number too large for int, it returns 10. Example: "retry for 5 seconds" gives 5.
	 */
	static int getSeconds(String message) {

		try {

			Pattern pattern = Pattern.compile("for\\s*(\\d+)\\s*seconds");

			Matcher matcher = pattern.matcher(message);

			if (matcher.find()) {

				return Integer.valueOf(matcher.group(1).trim());

			}

		} catch (Exception e) {

			// NADA

		}

		return 10;

	}

	static String readUntil(String host, BufferedReader reader) {

		if (isRouter(host)) {

			return readUntilRouter(reader);

		} else {

			return readUntilPort(reader);

		}
	}

	/**
	 * A dotted host whose fourth part is "1" counts as the router, e.g. w.x.y.1. A host with fewer
	 * than four dot-separated parts throws ArrayIndexOutOfBoundsException.
	 */
	private static boolean isRouter(String host) {

		String[] ip = host.split("\\.");

		return ip[3].equals("1");
	}

	private static String readUntilRouter(BufferedReader reader) {

		StringBuilder result = new StringBuilder();

		Scanner scanner = new Scanner(reader);

		// Splitting on single spaces makes a bare ">" its own token. Line breaks inside tokens are
		// normalised to \n, and tokens are re-joined with one space.
		scanner.useDelimiter(" ");

		String token;

		int promptCounter = 0;

		boolean prompt = false;

		String defaultDelimeter = " ";

		while (scanner.hasNext()) {

			token = scanner.next();

			// The first ">" token is dropped and sets prompt, and the second stops reading.
			// Example: tokens a, >, b, > give "a b ". If the stream ends first, whatever was read
			// is returned.
			if (!token.equals(">")) {
				result.append(token.replace("\r\n", "\n").replace("\r", "\n"));

				result.append(defaultDelimeter);

			} else if (prompt ||  (++promptCounter> 1)) {

				break;

			} else {

				prompt = true;

			}

		}

		Log.d(LOG_TAG, String.format("Command response: %s", result.toString()));

		return result.toString();

	}

	/**
	 * Line-based variant: any line containing ">" counts as a prompt. The first such line is
	 * dropped, the second ends reading, and every other line is kept with a trailing \n.
	 */
	private static String readUntilPort(BufferedReader reader) {

		StringBuilder result = new StringBuilder();

		Scanner scanner = new Scanner(reader);

		String line;

		int promptCounter = 0;

		boolean prompt = false;

		while (scanner.hasNextLine()) {

			line = scanner.nextLine();

			if (!line.contains(">")) {

				result.append(line);

				result.append("\n");

			} else if (prompt || (++promptCounter > 1)) {

				break;

			} else {

				prompt = true;

			}

		}

		Log.d("PORT-CLI", result.toString());

		return result.toString();

	}

}
