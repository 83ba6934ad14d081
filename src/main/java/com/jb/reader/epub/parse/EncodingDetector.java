/*
 * Reads at most 8192 bytes from the start of a file and passes them to the byte-level detect,
 * which checks byte order marks first and otherwise tries a strict UTF-8 decode. The whole flag
 * says the file ended inside the sample, so a cut final character is trimmed only when the sample
 * was full.
 */
package com.jb.reader.epub.parse;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;

/**
 * Guesses the encoding of a text file from its first bytes: a byte order mark, else UTF-8 when
 * the sample decodes as UTF-8, else GBK. Null when the file cannot be read.
 */
public class EncodingDetector
{
	private static final int SAMPLE = 8192;

	public static String detect(String path)
	{
		byte[] buf = new byte[SAMPLE];
		int n = 0;
		InputStream in = null;
		try
		{
			in = new FileInputStream(path);
			int read;
			// read may return fewer bytes than asked, so the loop keeps filling until the buffer
			// is full or the stream ends.
			while(n < SAMPLE && (read = in.read(buf, n, SAMPLE - n)) > 0)
				n += read;
		}
		catch(IOException e)
		{
			return null;
		}
		finally
		{
			try
			{
				if(null != in)
					in.close();
			}
			catch(IOException e)
			{
			}
		}
		return detect(buf, n, n < SAMPLE);
	}

	static String detect(byte[] buf, int n, boolean whole)
	{
		if(n >= 3 && (buf[0] & 0xff) == 0xef && (buf[1] & 0xff) == 0xbb && (buf[2] & 0xff) == 0xbf)
			return "UTF-8";
		if(n >= 2 && (buf[0] & 0xff) == 0xff && (buf[1] & 0xff) == 0xfe)
			return "UTF-16LE";
		if(n >= 2 && (buf[0] & 0xff) == 0xfe && (buf[1] & 0xff) == 0xff)
			return "UTF-16BE";

		// a sample cut inside a character: drop up to 3 trailing bytes of it
		int end = n;
		if(!whole)
		{
			int back = 0;
			// Example: a sample ending with the lead byte and one continuation byte of a
			// three-byte character loses the continuation byte here and the lead byte just below,
			// leaving only whole characters.
			while(back < 3 && end > 0 && (buf[end - 1] & 0xc0) == 0x80)
			{
				end--;
				back++;
			}
			if(end > 0 && (buf[end - 1] & 0xc0) == 0xc0)
				end--;
		}
		CharsetDecoder decoder = Charset.forName("UTF-8").newDecoder()
				.onMalformedInput(CodingErrorAction.REPORT)
				.onUnmappableCharacter(CodingErrorAction.REPORT);
		try
		{
			decoder.decode(ByteBuffer.wrap(buf, 0, end));
			return "UTF-8";
		}
		catch(CharacterCodingException e)
		{
			return "GBK";
		}
	}
}
