/*
 * Contract of every parsed reply: getType is the only required method, and the three default
 * methods all fall back to it.
 */
package com.norrobex.protocol.response;

/**
 * 协议响应: every reply object built from the server's data.
 */
public interface ProtocolResponse {

	/**
	 * The response type code (the reply's "type" field for typed replies).
	 */
	int getType();

	/**
	 * Same as getType; some callers ask for the protocol code.
	 */
	default int getProtocolCode() {
		return getType();
	}

	default int getProtocolId() {
		return getType();
	}

	/**
	 * The reply's code: its type, unless the reply carries a code of its own.
	 */
	default int getCode() {
		// Implementations that have a code field override this; the others report their type as
		// their code.
		return getType();
	}
}
