/*
 * Contract for the SSH clients: connect once, send or execute commands, then disconnect.
 */
package com.lordalin.es.miwifi.router.clients;

public interface SSHClient {


	void connect(String username, String password, String ip, int port) throws Exception;

	String sendCommand(String command) throws Exception;


	String executeCommand(String command) throws Exception;

	boolean isConnected();

	void disconnect();

}
