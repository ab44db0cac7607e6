/*
 * Implements the same SSHClient contract on the Trilead SSH-2 library. connect opens a Connection
 * and retries password authentication, and sendCommand starts a new shell Session per command,
 * reads the reply with SSHClientHelper.readUntil, and retries on lock and call failures.
 * isConnected and sendCommand go by the connected flag set here, not by the library. The tries
 * field is shared across recursive sendCommand calls, and executeCommand returns an empty string
 * without contacting the host.
 */
package com.lordalin.es.miwifi.router.clients;

import android.util.Log;

import com.trilead.ssh2.Connection;
import com.trilead.ssh2.ExtendedServerHostKeyVerifier;
import com.trilead.ssh2.Session;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

public class SSH2ClientImpl implements SSHClient {

	private static final int AUTH_TRIES = 20;
	private static final String ENTER_KEY = "\n\n";


	public final String LOG_TAG = this.getClass().getSimpleName();
	private boolean connected = false;
	private Connection connection;


	private int tries = 0;


	@Override
	public void connect(String username, String password, String ip, int port) throws Exception {

		// Throws while marked connected; disconnect clears the flag.
		if (this.connection != null && this.connected) {

			throw new IllegalAccessException("Sesion SSH ya iniciada.");

		}

		this.connection = new Connection(ip, port);
		
		int authTries = AUTH_TRIES;
		
		// This local shadows the tries field and counts only authentication attempts.
		int tries = 0;

		try {
			
			
			// HostKeyVerifier accepts any server key.
			connection.connect(new HostKeyVerifier());
			
			// Each failed password attempt sleeps 1 s, so giving up after AUTH_TRIES (20) attempts
			// costs about 20 s. Giving up returns without throwing and leaves connection null, so
			// callers must check isConnected.
			while (!connection.isAuthenticationComplete()) {
				
				if (tries >= authTries) { // Give up after AUTH_TRIES attempts
					connection.close();
					this.connection = null;
					return;
	            }
				
				tries++;
	             
				Log.d(LOG_TAG, "Username: " + username);
				
				Log.d(LOG_TAG, "Connection tries: " + String.valueOf(tries));
				
				boolean loginSuccess = connection.authenticateWithPassword(username, password);
	 
				if (loginSuccess) { 
					this.connected = true;
					
				} else {
					Log.d(LOG_TAG, "Sleeping for 1 second");
					Thread.sleep(1 * 1000); // Sleep for 1 seconds
				}
			}
		
		}catch (Exception e) {
			// Any failure during connect or authentication closes and drops the connection, then
			// surfaces as ConnectException.
			Log.e(LOG_TAG, "Problem in SSH connection thread during authentication", e);
			connection.close();
			this.connection = null;
			throw new ConnectException(e.toString());
			
		}
	}
	
	@Override
    public String sendCommand(String command) throws Exception {
		
		if (this.connection == null || !this.connected) {

			throw new IllegalAccessException("No existe sesion SSH iniciada.");

		}
		
		Session session = null;
        
        try {
        	
            // A new shell per command; if opening or starting fails, the half-open session is
            // closed before the exception is rethrown.
            session = connection.openSession();
            session.startShell();
             
        } catch (Exception e) {
        	
			if (session != null) {
				session.close();
			}
			throw new ConnectException(e.toString());
        }
         
        OutputStream in = session.getStdin();
         
        InputStream out = session.getStdout();
         
        try {

			Log.d(LOG_TAG, String.format("Command request: %s", command));

			in.write((command + ENTER_KEY).getBytes());

			BufferedReader inBuffer = new BufferedReader(new InputStreamReader(out));

			String response = SSHClientHelper.readUntil(this.connection.getHostname(), inBuffer);

			// Same retry rules as the JSch client: at most three retries, waiting the seconds
			// parsed from a lock message (default 10) or 10 s after a call failure.
			if (SSHClientHelper.checkLockFailure(response) && tries < 3) {

				closeSession(session, in);

				final int seconds = SSHClientHelper.getSeconds(response);

				Log.w(LOG_TAG, String.format("Lock failure: Waiting: %s seconds...", seconds));

				uncheckedSleep(seconds * 1000);

				tries++;

				return sendCommand(command);

			}
			else if (SSHClientHelper.checkCallFailed(response) && tries < 3) {

				closeSession(session, in);

				final int seconds = 10;

				Log.w(LOG_TAG, String.format("Call Failed: Waiting: %s seconds...", seconds));

				uncheckedSleep(1000 * seconds);

				tries++;

				return sendCommand(command);
			}

			tries = 0;

			return response;

		} finally {

			closeSession(session, in);

		}
    }

	/**
	 * Writes "exit" five times and then closes the session; a write error ends the loop, and
	 * errors from both steps are ignored.
	 */
	private void closeSession(Session session, OutputStream in) {
		
		try {
			
			for (int i = 0; i < 5; i++) {

				Log.d(LOG_TAG, "exit");
				in.write(("exit" + ENTER_KEY).getBytes());
			}
			
		} catch (Exception e) {
			
			// NADA
			
		} finally {

			try {
				
				session.close();
				
			} catch (Exception e) {
			// NADA

			}
		}
	}
	
	@Override
	public boolean isConnected() {
		
		return this.connection != null && this.connected;
	}

	@Override
	public void disconnect() {

		// The flag is cleared first, so isConnected turns false even when no connection exists.
		this.connected = false;
		if (this.connection != null) {
			
			this.connection.close();
			
			this.connection = null;

		}
	}
	
	private void uncheckedSleep(long sleepMs) {

		try {

			Thread.sleep(sleepMs);

		} catch (Exception e) {

			// NADA

		}
	}
	
	/**
	 * Accepts every server host key and keeps no known-hosts record: add and remove do nothing and
	 * no preferred algorithms are reported.
	 */
	public class HostKeyVerifier extends ExtendedServerHostKeyVerifier {

		@Override
		public boolean verifyServerHostKey(String hostname, int port,
				String serverHostKeyAlgorithm, byte[] serverHostKey) {
			return true;
		}

		@Override
		public void removeServerHostKey(String hostname, int port,
				String algorithm, byte[] hostKey) {

		}

		@Override
		public void addServerHostKey(String hostname, int port,
				String algorithm, byte[] hostKey) {

		}

		@Override
		public List<String> getKnownKeyAlgorithmsForHost(String hostname,
				int port) {

			return new ArrayList<String>();
		}
	}

	@Override
	public String executeCommand(String command) throws Exception {
		return "";
	}

}
