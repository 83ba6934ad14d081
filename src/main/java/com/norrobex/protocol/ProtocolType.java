/*
 * Lists the ways a request's reply body can be read; the constants carry no data.
 */
package com.norrobex.protocol;

/**
 * How a reply is read: PROTOCOL_JSON_PARSRE hands the body over raw (CommentResponse), NOTPARSER not at all,
 * the others read a typed reply (its "type" field names the response class).
 */
public enum ProtocolType {
	PROTOCOL_JSON_PARSRE,
	NOTPARSER,
	ACTION_RESULT,
	REG_PARSER,
	SMS_DOWN_PARSER,
	SMS_CODE_CHECK,
	MESSAGE_COUNT,
	STATSICS
}
