/*
 * decode wraps a one-shot reader over the byte array. read walks the GIF blocks from pos and keeps
 * the graphic-control settings for the next image. For each image it decodes the LZW indices,
 * applies the previous frame's disposal to a shared ARGB canvas, draws the image and snapshots the
 * canvas into a new Bitmap. Reading past the end of truncated data throws, and decode turns that
 * into null.
 */
package com.norrobex.util;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Decodes a GIF (87a/89a) into full-size frames: each frame is drawn over what the previous
 * frame left, as its disposal method says, so every frame can be shown on its own.
 */
class GifDecoder {
	/**
	 * Twelve-bit limit of GIF LZW codes, so the dictionary never grows past this.
	 */
	private static final int MAX_CODES = 4096;
	/** Used for frames that give no delay (or a delay under 20 ms, which browsers raise too). */
	private static final int DEFAULT_DELAY = 100;

	private final byte[] data;
	/**
	 * Read position in data, advanced by every readByte.
	 */
	private int pos;

	private GifDecoder(byte[] data) {
		this.data = data;
	}

	/**
	 * Null when the data is no GIF or holds no frame.
	 */
	static AdCallback decode(byte[] data) {
		try {
			return new GifDecoder(data).read();
		} catch (RuntimeException e) {
			return null;
		}
	}

	private int readByte() {
		// Masking gives 0 to 255 instead of a signed byte.
		return data[pos++] & 0xff;
	}

	private int readShort() {
		// Little-endian: bytes 0x40 0x01 give 0x140, which is 320.
		return readByte() | (readByte() << 8);
	}

	private int[] readColorTable(int size) {
		// Always 256 entries so any 8-bit index stays in range; entries not read stay 0, which is
		// transparent, and read colours are made opaque.
		int[] table = new int[256];
		for (int i = 0; i < size; i++) {
			table[i] = 0xff000000 | (readByte() << 16) | (readByte() << 8) | readByte();
		}
		return table;
	}

	private void skipSubBlocks() {
		int size;
		while ((size = readByte()) > 0) {
			pos += size;
		}
	}

	private AdCallback read() {
		if (data.length < 13 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F') {
			return null;
		}
		// Skips the 6-byte signature and version; the check above tests only "GIF".
		pos = 6;
		int width = readShort();
		int height = readShort();
		int packed = readByte();
		int background = readByte();
		readByte();
		// The table size is 2 << n, so n = 0 gives 2 colours and n = 7 gives 256.
		int[] globalTable = (packed & 0x80) != 0 ? readColorTable(2 << (packed & 7)) : null;

		// One canvas is reused across frames, and each frame's Bitmap is made from its pixels.
		int[] canvas = new int[width * height];
		// A snapshot is taken before a frame with disposal 3 is drawn and restored before the next
		// frame.
		int[] saved = null;
		List<Bitmap> frames = new ArrayList<Bitmap>();
		List<Integer> delays = new ArrayList<Integer>();
		int delay = DEFAULT_DELAY;
		int disposal = 0;
		int transparent = -1;
		int lastDisposal = 0;
		int lastX = 0, lastY = 0, lastW = 0, lastH = 0;

		while (pos < data.length) {
			int block = readByte();
			if (block == 0x21) {
				int label = readByte();
				if (label == 0xf9) {
					// Skips the block-size byte; the extension is read as its fixed four bytes
					// plus the terminator read after it.
					readByte();
					int flags = readByte();
					disposal = (flags >> 2) & 7;
					// The delay comes in hundredths of a second: 5 gives 50 ms, while 1 gives 10,
					// which is under 20, so 100 is used.
					int d = readShort() * 10;
					delay = d < 20 ? DEFAULT_DELAY : d;
					int index = readByte();
					// Bit 0 of flags says this byte is the transparent index; otherwise -1 matches
					// no index.
					transparent = (flags & 1) != 0 ? index : -1;
					readByte();
				} else {
					// For other extensions the label is already read, and their sub-blocks are
					// skipped whole.
					skipSubBlocks();
				}
			} else if (block == 0x2c) {
				int x = readShort();
				int y = readShort();
				int w = readShort();
				int h = readShort();
				int flags = readByte();
				// A local table overrides the global one for this image only.
				int[] table = (flags & 0x80) != 0 ? readColorTable(2 << (flags & 7)) : globalTable;
				boolean interlaced = (flags & 0x40) != 0;
				byte[] indices = decodeLzw(w * h);

				// What the previous frame asked to leave behind.
				if (lastDisposal == 2) {
					// Disposal 2 clears the previous frame's rectangle to 0, which is fully
					// transparent.
					fill(canvas, width, height, lastX, lastY, lastW, lastH, 0);
				} else if (lastDisposal == 3 && saved != null) {
					System.arraycopy(saved, 0, canvas, 0, canvas.length);
				}
				if (disposal == 3) {
					// Cloning keeps later drawing from changing the snapshot.
					saved = canvas.clone();
				}
				draw(canvas, width, height, indices, table, transparent, x, y, w, h, interlaced);
				// createBitmap copies the pixels, so later changes to canvas do not alter this
				// frame.
				frames.add(Bitmap.createBitmap(canvas, width, height, Bitmap.Config.ARGB_8888));
				delays.add(delay);

				lastDisposal = disposal;
				lastX = x;
				lastY = y;
				lastW = w;
				lastH = h;
				// Control settings apply to one image only, so they return to their defaults here.
				delay = DEFAULT_DELAY;
				disposal = 0;
				transparent = -1;
			} else if (block == 0x3b) {
				break;
			} else {
				break;
			}
		}
		// A valid header with no image gives null, matching decode's contract.
		return frames.isEmpty() ? null : new AdCallback(frames, delays);
	}

	private static void fill(int[] canvas, int width, int height, int x, int y, int w, int h, int color) {
		// Both loops stop at the canvas edge, so a rectangle reaching past it is clipped.
		for (int row = y; row < y + h && row < height; row++) {
			for (int col = x; col < x + w && col < width; col++) {
				canvas[row * width + col] = color;
			}
		}
	}

	private static void draw(int[] canvas, int width, int height, byte[] indices, int[] table, int transparent,
			int x, int y, int w, int h, boolean interlaced) {
		int pass = 0;
		int step = interlaced ? 8 : 1;
		int line = 0;
		for (int i = 0; i < h; i++) {
			int row = i;
			if (interlaced) {
				// Interlaced rows come in four passes: every 8th row from 0, every 8th from 4,
				// every 4th from 2, then every 2nd from 1. For h = 5, the data rows land on rows
				// 0, 4, 2, 1, 3.
				while (line >= h && pass < 3) {
					pass++;
					line = pass == 1 ? 4 : pass == 2 ? 2 : 1;
					step = pass == 1 ? 8 : pass == 2 ? 4 : 2;
				}
				row = line;
				line += step;
			}
			int top = y + row;
			if (top >= height) {
				continue;
			}
			for (int col = 0; col < w; col++) {
				// Pixels are read in stored order i but placed at row; only interlacing makes the
				// two differ.
				int index = indices[i * w + col] & 0xff;
				// Pixels with the transparent index, pixels past the right edge, or an image with
				// no colour table leave the canvas unchanged.
				if (index != transparent && x + col < width && table != null) {
					canvas[top * width + x + col] = table[index];
				}
			}
		}
	}

	/**
	 * The colour indices of one image, count of them, from its LZW data sub-blocks.
	 */
	private byte[] decodeLzw(int count) {
		int minCodeSize = readByte();
		// For minCodeSize 8, clear is 256, end is 257, the first new code is 258, and codes start
		// 9 bits wide.
		int clear = 1 << minCodeSize;
		int end = clear + 1;
		short[] prefix = new short[MAX_CODES];
		byte[] suffix = new byte[MAX_CODES];
		byte[] stack = new byte[MAX_CODES + 1];
		byte[] out = new byte[count];
		for (int i = 0; i < clear; i++) {
			suffix[i] = (byte) i;
		}
		int codeSize = minCodeSize + 1;
		int available = clear + 2;
		int old = -1;
		int first = 0;
		int bits = 0;
		int datum = 0;
		int blockLeft = 0;
		int written = 0;

		while (written < count) {
			while (bits < codeSize) {
				if (blockLeft == 0) {
					blockLeft = readByte();
					// A zero-length sub-block ends the data early, and any unwritten indices stay
					// 0.
					if (blockLeft == 0) {
						return out;
					}
				}
				// Codes are packed least significant bit first across byte and sub-block
				// boundaries.
				datum |= readByte() << bits;
				bits += 8;
				blockLeft--;
			}
			int code = datum & ((1 << codeSize) - 1);
			datum >>= codeSize;
			bits -= codeSize;

			if (code == clear) {
				// Clear resets the code width and the dictionary, so the next code is output as
				// is.
				codeSize = minCodeSize + 1;
				available = clear + 2;
				old = -1;
				continue;
			}
			if (code == end) {
				break;
			}
			if (old == -1) {
				out[written++] = suffix[code];
				old = code;
				first = code;
				continue;
			}
			int in = code;
			int top = 0;
			// This code is not in the dictionary yet, so it stands for the previous string plus
			// that string's own first byte.
			if (code >= available) {
				stack[top++] = (byte) first;
				code = old;
			}
			// Follows the prefix chain back to a root code while pushing suffixes, so the stack
			// holds the string reversed.
			while (code >= clear) {
				stack[top++] = suffix[code];
				code = prefix[code];
			}
			first = suffix[code] & 0xff;
			stack[top++] = (byte) first;
			if (available < MAX_CODES) {
				// The new entry is the previous string plus the first byte of this one.
				prefix[available] = (short) old;
				suffix[available] = (byte) first;
				available++;
				// The width grows when the next code would not fit, for example from 9 to 10 bits
				// once available reaches 512, and stops at 12.
				if (available == (1 << codeSize) && codeSize < 12) {
					codeSize++;
				}
			}
			old = in;
			// Popping reverses the stack into reading order; anything past count is dropped.
			while (top > 0 && written < count) {
				out[written++] = stack[--top];
			}
		}
		// Skips what is left of the image data.
		while (blockLeft > 0) {
			pos++;
			blockLeft--;
		}
		// Leaves pos at the byte after the image's terminator, ready for the next block.
		skipSubBlocks();
		return out;
	}
}
