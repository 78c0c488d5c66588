/*
 * Stand-in for the phone network: MicroEmulator opens "sms://" URLs through this class, and the one
 * in microemu-jsr-120 2.0.3 sends nothing. Here a text message is "delivered" by printing one line,
 * "SMS to <address>: <text>", on standard output. It sits on the class path ahead of that jar.
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Date;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements MessageConnection, ClosedConnection {

	private static final String PREFIJO = "sms://";

	private String numero;

	public javax.microedition.io.Connection open(String name) throws IOException {
		String numero = name.startsWith(PREFIJO) ? name.substring(PREFIJO.length()) : "";
		if (numero.length() == 0 || numero.startsWith(":")) {
			throw new IllegalArgumentException("No phone number in " + name);
		}
		Connection conexion = new Connection();
		conexion.numero = numero;
		return conexion;
	}

	public Message newMessage(String type) {
		return newMessage(type, PREFIJO + numero);
	}

	public Message newMessage(String type, String address) {
		if (!TEXT_MESSAGE.equals(type)) {
			throw new IllegalArgumentException("Only text messages: " + type);
		}
		return new Texto(address);
	}

	public int numberOfSegments(Message msg) {
		return 1;
	}

	public Message receive() throws IOException {
		throw new IOException("This stand-in receives no messages");
	}

	/**
	 * Prints one line on standard output instead of sending over the network, as JSR 120 would.
	 */
	public void send(Message msg) throws IOException {
		System.out.println("SMS to " + msg.getAddress() + ": " + ((TextMessage) msg).getPayloadText());
	}

	public void setMessageListener(MessageListener listener) throws IOException {
		throw new IOException("This stand-in receives no messages");
	}

	public void close() throws IOException {
		numero = null;
	}

	private static class Texto implements TextMessage {

		private String direccion;
		private String texto;

		Texto(String direccion) {
			this.direccion = direccion;
		}

		public String getAddress() {
			return direccion;
		}

		public void setAddress(String direccion) {
			this.direccion = direccion;
		}

		public Date getTimestamp() {
			return null;
		}

		public String getPayloadText() {
			return texto;
		}

		public void setPayloadText(String texto) {
			this.texto = texto;
		}
	}
}
