/*
 * Runs router commands over SSH with JSch and keeps one Session per instance. connect opens the
 * session. sendCommand opens a new interactive shell channel per command, feeds it through piped
 * streams, and reads the reply with SSHClientHelper.readUntil, calling itself again after a lock
 * or call failure. executeCommand runs a single exec channel instead. The tries counter is shared
 * across calls and returns to zero whenever sendCommand returns a reply without retrying.
 */
package com.lordalin.es.miwifi.router.clients;

import android.util.Log;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.net.ConnectException;

public class JSCHClientImpl implements SSHClient {

	private static final String ENTER_KEY = "\n\n";
	public final String LOG_TAG = this.getClass().getSimpleName();


	private Session session;
	/**
	 * Counts retries across recursive sendCommand calls, capped at 3; an exception thrown mid-call
	 * leaves it unchanged.
	 */
	private int tries = 0;


	@Override
	public void connect(String username, String password, String ip, int port)
			throws Exception, IllegalAccessException {

		// A live session blocks a second connect, so disconnect must come first; a dropped but
		// non-null session is simply replaced.
		if (this.session != null && this.session.isConnected()) {

			throw new IllegalAccessException("Sesion SSH ya iniciada.");

		}

		JSch ssh = new JSch();
		this.session = ssh.getSession(username, ip, port);

		this.session.setPassword(password);
		// Turns off JSch's known-hosts check, so a host with no stored key can still be reached;
		// the handshake then has 25000 ms to finish.
		this.session.setConfig("StrictHostKeyChecking", "no");

		try {

			this.session.connect(25000);

		} catch (JSchException e) {

			// JSch failures reach the caller as ConnectException carrying the original exception's
			// text.
			throw new ConnectException(e.toString());

		}
	}

	@Override
	public String sendCommand(String command) throws Exception {

		// Reconnects a session that dropped after connect; a null session falls through to the
		// check below and throws.
		if (this.session != null && !this.session.isConnected()) {

			try {

				this.session.connect(25000);

			} catch (JSchException e) {

				throw new ConnectException(e.toString());

			}
		}

		if (this.session == null || !this.session.isConnected()) {

			throw new IllegalAccessException("No existe sesion SSH iniciada.");

		}

		Channel channel = this.session.openChannel("shell");

		PipedInputStream inPipe = new PipedInputStream();
		PipedOutputStream outPipe = new PipedOutputStream();
		// Two pipe pairs: bytes written to in reach the channel through inPipe, and the channel's
		// output written to outPipe is read from out.
		PipedOutputStream in = new PipedOutputStream(inPipe);
		PipedInputStream out = new PipedInputStream(outPipe);

		channel.setInputStream(inPipe);
		channel.setOutputStream(outPipe);

		try {

			channel.connect(25000);

		} catch (JSchException e) {

			throw new ConnectException(e.toString());

		}

		try {

			Log.d(LOG_TAG, String.format("Command request: %s", command));

			in.write((command + ENTER_KEY).getBytes());

			BufferedReader inBuffer = new BufferedReader(new InputStreamReader(out));

			// The host decides whether replies are read token by token or line by line (see
			// SSHClientHelper.readUntil); the read blocks until a second prompt or the end of the
			// stream.
			String response = SSHClientHelper.readUntil(this.session.getHost(), inBuffer);

			// Up to three retries, each on a fresh channel through recursion. Lock failures wait
			// the seconds named in the reply, defaulting to 10, and call failures wait 10 s.
			// Example: "...for 5 seconds" sleeps 5000 ms.
			if (SSHClientHelper.checkLockFailure(response) && tries < 3) {

				closeChannel(channel, in);

				final int seconds = SSHClientHelper.getSeconds(response);

				Log.w(LOG_TAG, String.format("Lock failure: Waiting: %s seconds...", seconds));

				uncheckedSleep(seconds * 1000);

				tries++;

				return sendCommand(command);

			}
			else if (SSHClientHelper.checkCallFailed(response) && tries < 3) {

				closeChannel(channel, in);

				final int seconds = 10;

				Log.w(LOG_TAG, String.format("Call Failed: Waiting: %s seconds...", seconds));

				uncheckedSleep(1000 * seconds);

				tries++;

				return sendCommand(command);
			}

			tries = 0;

			return response;

		} finally {

			// Also runs on the retry paths, so a channel can be closed twice; closeChannel
			// swallows any resulting error.
			closeChannel(channel, in);

		}
	}

	/**
	 * Writes "exit" to the shell and then disconnects the channel, ignoring failures in either
	 * step.
	 */
	private void closeChannel(Channel channel, PipedOutputStream in) {
		
		try {
			
			Log.d(LOG_TAG, "exit");
			in.write(("exit" + ENTER_KEY).getBytes());
			
		} catch (Exception e) {
			
			// NADA
			
		} finally {

			try {
				
				channel.disconnect();
				
			} catch (Exception e) {
			// NADA

			}
		}
	}


	@Override
	public String executeCommand(String command) throws Exception {

		if (this.session == null || !this.session.isConnected()) {

			throw new IllegalAccessException("No existe sesion SSH iniciada.");

		}

		// An exec channel runs the command without a shell; its input stream is taken before
		// connect so the output can be read afterwards.
		ChannelExec channel=(ChannelExec) this.session.openChannel("exec");

		InputStream in=channel.getInputStream();

		channel.setCommand(command);
		channel.connect(25000);

		try{

			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			String str;

			int i = 0;
			StringBuilder result = new StringBuilder();
			while ((str = reader.readLine()) != null) {
				i++;
				// Each line gets its 1-based number and " : " with nothing between lines. Example:
				// output lines a and b give "1 : a2 : b".
				result.append(i).append(" : ").append(str);
				System.out.println(i + " : " + str);
			}
			return result.toString();
		}
		catch(Exception ex)
		{
			Log.e(LOG_TAG, "Error: " + ex);
			throw ex;
		}

		finally{
			channel.disconnect();
			Log.d(LOG_TAG, "Done!");
		}

	}

	@Override
	public boolean isConnected() {


		return session != null && session.isConnected();
	}

	@Override
	public void disconnect() {

		// Setting the field to null makes isConnected false and lets connect start over.
		if (session != null) {

			this.session.disconnect();

			this.session = null;

		}
	}

	private void uncheckedSleep(long sleepMs) {

		try {

			Thread.sleep(sleepMs);

		} catch (Exception e) {

			// NADA

		}
	}


}
