/*
 * Reads a raw resource into bytes and decodes every GIF frame up front into a full-canvas ARGB
 * Bitmap. It then animates by reposting a main-looper Runnable with each frame's delay. decode
 * draws frames onto one shared pixel buffer and applies each frame's disposal before the next,
 * while lzw expands each frame's compressed colour indexes. onDraw stretches the current frame to
 * the view bounds. onMeasure uses the size from setShowDimension first, then the frame's own size.
 * After freeMem nothing is shown until setGifImage runs again.
 */
package com.jalrevo.widget.gifview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 播放 raw 资源里的 GIF 动画：把各帧解码成 Bitmap，按每帧的延时循环显示，
 * 按 setShowDimension 给的宽高绘制。
 */
public class GifView extends View {

	/**
	 * frames and delays are parallel arrays with one entry per frame. Delays are in milliseconds.
	 */
	private Bitmap[] frames;
	private int[] delays;
	private int frameIndex = 0;
	private Bitmap currentImage;
	/**
	 * -1 means no display size has been set, and measuring then falls back to the frame size.
	 */
	private int showWidth = -1;
	private int showHeight = -1;
	private Rect dst = new Rect();
	private Handler handler = new Handler(Looper.getMainLooper());

	private Runnable nextFrame = new Runnable() {
		@Override
		public void run() {
			// Advances in a cycle, so frame 2 of 3 goes to 0. The next tick is then scheduled with
			// the delay of the frame just shown.
			frameIndex = (frameIndex + 1) % frames.length;
			currentImage = frames[frameIndex];
			invalidate();
			handler.postDelayed(this, delays[frameIndex]);
		}
	};

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 显示 raw 资源里的 GIF 并开始播放
	 */
	public void setGifImage(int resId) {
		// Any earlier animation is stopped first so that two tick chains never run at once.
		stop();
		decode(readRaw(resId));
		frameIndex = 0;
		currentImage = frames.length > 0 ? frames[0] : null;
		// Relayout is needed because the frame size decides the measured size when no display size
		// is set.
		requestLayout();
		invalidate();
		// A single-frame GIF is shown as a still image.
		if (frames.length > 1) {
			handler.postDelayed(nextFrame, delays[0]);
		}
	}

	/**
	 * 显示的宽高（px）
	 */
	public void setShowDimension(int width, int height) {
		showWidth = width;
		showHeight = height;
		requestLayout();
	}

	/**
	 * 当前显示的帧
	 */
	public Bitmap getBitmap() {
		return currentImage;
	}

	public void setBitmap(Bitmap bitmap) {
		// Frames are not touched here, so a running animation replaces this image on its next
		// tick.
		currentImage = bitmap;
		invalidate();
	}

	/**
	 * 停止播放，停在当前帧
	 */
	public void stop() {
		handler.removeCallbacks(nextFrame);
	}

	/**
	 * 停止播放并回收所有帧
	 */
	public void freeMem() {
		stop();
		if (frames != null) {
			for (Bitmap frame : frames) {
				// A frame obtained earlier through getBitmap is recycled as well and can no longer
				// be drawn.
				frame.recycle();
			}
		}
		frames = null;
		delays = null;
		currentImage = null;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An explicit display size wins and ignores the parent's spec. Otherwise the frame size is
		// fitted to the spec with resolveSize.
		if (showWidth > 0 && showHeight > 0) {
			setMeasuredDimension(showWidth, showHeight);
		} else if (currentImage != null) {
			setMeasuredDimension(resolveSize(currentImage.getWidth(), widthMeasureSpec),
					resolveSize(currentImage.getHeight(), heightMeasureSpec));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (currentImage != null && !currentImage.isRecycled()) {
			// The whole bitmap is drawn into the whole view, which is how setShowDimension scales
			// the GIF.
			dst.set(0, 0, getWidth(), getHeight());
			canvas.drawBitmap(currentImage, null, dst, null);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		stop();
		super.onDetachedFromWindow();
	}

	private byte[] readRaw(int resId) {
		// Copies the stream in 4KB chunks. On an IOException it returns whatever bytes were read
		// before the error.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			InputStream in = getResources().openRawResource(resId);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return out.toByteArray();
	}

	/**
	 * 解码 GIF 的所有帧（逻辑屏大小，按处置方式叠加）
	 */
	private void decode(byte[] d) {
		ArrayList<Bitmap> frameList = new ArrayList<Bitmap>();
		ArrayList<Integer> delayList = new ArrayList<Integer>();
		// The logical screen width and height are little-endian 16-bit values at offsets 6 and 8,
		// after the 6-byte signature and version.
		int width = u16(d, 6);
		int height = u16(d, 8);
		// The header and the logical screen descriptor take 13 bytes, and the global colour table
		// follows them when present.
		int pos = 13;
		int[] globalTable = null;
		// The top bit of the packed byte flags a global table, and its low 3 bits k give 2<<k
		// entries. For example, k=7 gives 256 entries of 3 bytes each.
		if ((d[10] & 0x80) != 0) {
			int n = 2 << (d[10] & 7);
			globalTable = colorTable(d, pos, n);
			pos += 3 * n;
		}
		// One canvas-sized buffer carries over between frames, so each Bitmap shows its frame
		// drawn over what earlier frames left behind.
		int[] pixels = new int[width * height];
		// Graphic control values apply only to the next image and are reset after it.
		int delay = 0, transIndex = -1, dispose = 0;
		while (pos < d.length) {
			int block = d[pos++] & 0xff;
			if (block == 0x21) {
				// 扩展块：只读图形控制扩展
				int label = d[pos++] & 0xff;
				if (label == 0xF9) {
					// The byte at pos is the block size. Then come the packed flags, a delay in
					// hundredths of a second (hence *10 for ms) and the transparent index.
					int flags = d[pos + 1] & 0xff;
					dispose = (flags >> 2) & 7;
					delay = u16(d, pos + 2) * 10;
					transIndex = (flags & 1) != 0 ? d[pos + 4] & 0xff : -1;
				}
				// Skips the sub-blocks of any extension, parsed or not, up to the zero-length
				// terminator.
				while (d[pos] != 0) {
					pos += (d[pos] & 0xff) + 1;
				}
				pos++;
			} else if (block == 0x2C) {
				// The image descriptor gives the frame's position and size inside the canvas, then
				// a packed byte with the local-table and interlace flags.
				int ix = u16(d, pos), iy = u16(d, pos + 2), iw = u16(d, pos + 4), ih = u16(d, pos + 6);
				int packed = d[pos + 8] & 0xff;
				pos += 9;
				// A flagged local colour table replaces the global one for this frame only.
				int[] table = globalTable;
				if ((packed & 0x80) != 0) {
					int n = 2 << (packed & 7);
					table = colorTable(d, pos, n);
					pos += 3 * n;
				}
				int minCodeSize = d[pos++] & 0xff;
				ByteArrayOutputStream data = new ByteArrayOutputStream();
				// Image data comes as length-prefixed sub-blocks, which are joined before LZW
				// decoding.
				while (d[pos] != 0) {
					int len = d[pos] & 0xff;
					data.write(d, pos + 1, len);
					pos += len + 1;
				}
				pos++;
				byte[] indexes = lzw(data.toByteArray(), minCodeSize, iw * ih);
				// Disposal 3 restores the canvas to how it was before this frame, so a copy is
				// taken before drawing.
				int[] previous = dispose == 3 ? pixels.clone() : null;
				boolean interlace = (packed & 0x40) != 0;
				for (int row = 0; row < ih; row++) {
					int y = iy + (interlace ? interlacedLine(row, ih) : row);
					// Rows past the canvas height and columns past its width are dropped.
					// Transparent or out-of-table indexes leave the pixel underneath unchanged.
					for (int col = 0; col < iw && y < height; col++) {
						int x = ix + col;
						int index = indexes[row * iw + col] & 0xff;
						if (x < width && index != transIndex && index < table.length) {
							pixels[y * width + x] = table[index];
						}
					}
				}
				frameList.add(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888));
				// A missing or zero delay becomes 100 ms.
				delayList.add(delay > 0 ? delay : 100);
				// 下一帧的底图
				if (dispose == 2) {
					for (int y = iy; y < iy + ih && y < height; y++) {
						for (int x = ix; x < ix + iw && x < width; x++) {
							pixels[y * width + x] = 0;
						}
					}
				} else if (dispose == 3) {
					pixels = previous;
				}
				delay = 0;
				transIndex = -1;
				dispose = 0;
			} else {
				// 0x3B 文件结束
				break;
			}
		}
		frames = frameList.toArray(new Bitmap[frameList.size()]);
		delays = new int[delayList.size()];
		for (int i = 0; i < delays.length; i++) {
			delays[i] = delayList.get(i);
		}
	}

	private static int u16(byte[] d, int pos) {
		// Little-endian, low byte first: bytes 0x2C 0x01 give 300.
		return (d[pos] & 0xff) | ((d[pos + 1] & 0xff) << 8);
	}

	private static int[] colorTable(byte[] d, int pos, int n) {
		int[] table = new int[n];
		for (int i = 0; i < n; i++) {
			int p = pos + 3 * i;
			// Packs 3 bytes (R, G, B) into an opaque ARGB int.
			table[i] = 0xff000000 | ((d[p] & 0xff) << 16) | ((d[p + 1] & 0xff) << 8) | (d[p + 2] & 0xff);
		}
		return table;
	}

	/**
	 * 隔行存储时第 row 个存入的行在图中的行号
	 */
	private static int interlacedLine(int row, int height) {
		// Interlaced rows are stored in four passes: every 8th row from 0, every 8th from 4, every
		// 4th from 2, and every 2nd from 1. Each pass's row count is subtracted in turn. For
		// height 10, pass 0 holds rows 0 and 8 and pass 1 holds row 4, so stored row 3 maps to
		// 2+0*4 = 2.
		int[] start = {0, 4, 2, 1};
		int[] step = {8, 8, 4, 2};
		for (int pass = 0; pass < 4; pass++) {
			int count = (height - start[pass] + step[pass] - 1) / step[pass];
			if (row < count) {
				return start[pass] + row * step[pass];
			}
			row -= count;
		}
		return row;
	}

	/**
	 * GIF 的 LZW 解码，得到每个像素的颜色索引
	 */
	private static byte[] lzw(byte[] data, int minCodeSize, int pixelCount) {
		// Codes are read LSB-first, with bits collecting at the low end of datum. The table holds
		// one root per colour index plus the clear and end codes, and it stops growing at 4096
		// entries (12-bit codes).
		byte[] out = new byte[pixelCount];
		// For example, with minCodeSize 2 the roots are 0..3, clear is 4, end is 5, the first free
		// code is 6, and codes start 3 bits wide.
		int clear = 1 << minCodeSize;
		int end = clear + 1;
		short[] prefix = new short[4096];
		byte[] suffix = new byte[4096];
		// Holds one decoded string in reverse, with room for the longest chain plus the extra
		// first byte.
		byte[] stack = new byte[4097];
		for (int i = 0; i < clear; i++) {
			suffix[i] = (byte) i;
		}
		int codeSize = minCodeSize + 1;
		int mask = (1 << codeSize) - 1;
		int available = clear + 2;
		int old = -1;
		int first = 0;
		int bits = 0, datum = 0, pos = 0, op = 0;
		while (op < pixelCount) {
			while (bits < codeSize) {
				// If the data runs out, decoding ends early and the rest of out stays 0.
				if (pos >= data.length) {
					return out;
				}
				datum |= (data[pos++] & 0xff) << bits;
				bits += 8;
			}
			int code = datum & mask;
			datum >>= codeSize;
			bits -= codeSize;
			// Clear resets the width and the table but keeps the bits already buffered.
			if (code == clear) {
				codeSize = minCodeSize + 1;
				mask = (1 << codeSize) - 1;
				available = clear + 2;
				old = -1;
				continue;
			}
			if (code == end) {
				break;
			}
			// The first code after a clear is a root. It is output directly, and no table entry is
			// added.
			if (old == -1) {
				out[op++] = suffix[code];
				old = code;
				first = code;
				continue;
			}
			int in = code;
			int top = 0;
			// A code not yet in the table stands for the previous string plus that string's first
			// byte. So the first byte is pushed and decoding continues from old.
			if (code >= available) {
				stack[top++] = (byte) first;
				code = old;
			}
			// Follows prefix links back to a root, pushing suffixes so the string comes out
			// reversed.
			while (code >= clear) {
				stack[top++] = suffix[code];
				code = prefix[code];
			}
			first = suffix[code] & 0xff;
			stack[top++] = (byte) first;
			// The new entry is the previous string plus the current string's first byte. At 4096
			// entries the table freezes until the next clear.
			if (available < 4096) {
				prefix[available] = (short) old;
				suffix[available] = (byte) first;
				available++;
				// The width grows when the next free code needs another bit. At width 3, once
				// available reaches 8 the width becomes 4.
				if ((available & mask) == 0 && available < 4096) {
					codeSize++;
					mask = (1 << codeSize) - 1;
				}
			}
			old = in;
			// Pops the stack to restore the order, never writing past pixelCount.
			while (top > 0 && op < pixelCount) {
				out[op++] = stack[--top];
			}
		}
		return out;
	}
}
