/*
 * Checks that a payment result string carries a valid RSA signature. checkSign cuts the signed
 * text out of the result braces, reads sign_type and sign from the &-joined pairs with value, and
 * hands them to verify, which builds the public key from AppConfig and runs SHA1 with RSA. Any
 * parse error maps to 0, a wrong or non-RSA signature to 1.
 */
package com.jb.pay;

import android.util.Base64;

import com.norrobex.AppConfig;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * alipay result sign check: the result part of "resultStatus={..};memo={..};result={..}" is
 * signed (RSA, SHA1) with Alipay's key; checked against AppConfig.alipayPublicKey
 */
public class ResultSignChecker {
	public static final int RESULT_INVALID_PARAM = 0;
	public static final int RESULT_CHECK_SIGN_FAILED = 1;
	public static final int RESULT_CHECK_SIGN_SUCCEED = 2;

	private final String content;

	public ResultSignChecker(String content) {
		this.content = content;
	}

	/** 2 signed by Alipay, 1 the sign does not match (or is not RSA), 0 nothing signed to check */
	public int checkSign() {
		try {
			int start = content.indexOf("result={");
			if (start < 0) {
				return RESULT_INVALID_PARAM;
			}
			// Takes everything between "result={" and the last closing brace; for
			// result={x=1&sign_type="RSA"&sign="s"} that is x=1&sign_type="RSA"&sign="s". With no
			// closing brace substring throws, which the catch turns into 0.
			String result = content.substring(start + "result={".length(), content.lastIndexOf('}'));
			int end = result.indexOf("&sign_type=");
			if (end < 0) {
				return RESULT_INVALID_PARAM;
			}
			// Only the text before &sign_type= is verified, so in the example above just x=1 is
			// checked against the signature.
			String signed = result.substring(0, end);
			String signType = value(result, "sign_type");
			String sign = value(result, "sign");
			if ("RSA".equalsIgnoreCase(signType) && verify(signed, sign)) {
				return RESULT_CHECK_SIGN_SUCCEED;
			}
			return RESULT_CHECK_SIGN_FAILED;
		} catch (Exception e) {
			return RESULT_INVALID_PARAM;
		}
	}

	// the value of name="value" in the &-joined result
	private static String value(String result, String name) {
		// Matching on name plus "=" keeps "sign" from hitting the sign_type pair; the first match
		// wins, all double quotes are removed, and an absent key gives an empty string.
		String[] pairs = result.split("&");
		for (int i = 0; i < pairs.length; i++) {
			if (pairs[i].startsWith(name + "=")) {
				return pairs[i].substring(name.length() + 1).replace("\"", "");
			}
		}
		return "";
	}

	private static boolean verify(String text, String sign) {
		// A bad key, bad Base64 or unknown algorithm counts as no match rather than an error.
		try {
			byte[] key = Base64.decode(AppConfig.alipayPublicKey, Base64.DEFAULT);
			PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key));
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initVerify(publicKey);
			signature.update(text.getBytes("utf-8"));
			return signature.verify(Base64.decode(sign, Base64.DEFAULT));
		} catch (Exception e) {
			return false;
		}
	}
}
