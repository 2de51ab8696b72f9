/*
 * Stand-in for android-gif-drawable (pl.droidsonroids.gif). The library is served, but its native
 * decoder does not load on this host, so this plain-Java stand-in decodes the GIF itself. Only the
 * members the app uses; not the library's code.
 */
package pl.droidsonroids.gif;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads the frame layout of a GIF once and then renders its frames one after another into an
 * ARGB canvas of the logical screen size.
 */
class GifDecoder {

    private static final int MAX_CODES = 4096;

    private static final class Frame {
        int x;
        int y;
        int width;
        int height;
        boolean interlaced;
        int[] colorTable;
        int transparentIndex = -1;
        int disposal;
        int delayMs;
        /** Offset of the LZW minimum code size byte. */
        int dataOffset;
    }

    private final byte[] data;
    private final int width;
    private final int height;
    private final List<Frame> frames = new ArrayList<Frame>();
    private final int[] canvas;
    private int[] savedCanvas;
    private int current = -1;

    private int pos;

    /**
     * The whole GIF file is passed in as a byte array, while the library's GifDecoder is built
     * from an InputSource.
     */
    GifDecoder(byte[] data) throws IOException {
        this.data = data;
        if (data.length < 13 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F') {
            throw new IOException("Not a GIF");
        }
        pos = 6;
        width = readShort();
        height = readShort();
        int packed = readByte();
        pos += 2; // background colour index, pixel aspect ratio
        int[] globalTable = null;
        if ((packed & 0x80) != 0) {
            globalTable = readColorTable(2 << (packed & 7));
        }
        readFrames(globalTable);
        if (frames.isEmpty() || width <= 0 || height <= 0) {
            throw new IOException("GIF has no frames");
        }
        canvas = new int[width * height];
    }

    private void readFrames(int[] globalTable) throws IOException {
        int transparentIndex = -1;
        int disposal = 0;
        int delayMs = 0;
        while (pos < data.length) {
            int block = readByte();
            if (block == 0x21) {
                int label = readByte();
                if (label == 0xF9) {
                    int size = readByte();
                    int packed = readByte();
                    delayMs = readShort() * 10;
                    int index = readByte();
                    pos += size - 4;
                    disposal = (packed >> 2) & 7;
                    transparentIndex = (packed & 1) != 0 ? index : -1;
                    skipSubBlocks();
                } else {
                    skipSubBlocks();
                }
            } else if (block == 0x2C) {
                Frame frame = new Frame();
                frame.x = readShort();
                frame.y = readShort();
                frame.width = readShort();
                frame.height = readShort();
                int packed = readByte();
                frame.interlaced = (packed & 0x40) != 0;
                frame.colorTable = (packed & 0x80) != 0 ? readColorTable(2 << (packed & 7)) : globalTable;
                if (frame.colorTable == null) {
                    throw new IOException("GIF frame without a colour table");
                }
                frame.transparentIndex = transparentIndex;
                frame.disposal = disposal;
                frame.delayMs = delayMs;
                frame.dataOffset = pos;
                pos++; // LZW minimum code size
                skipSubBlocks();
                frames.add(frame);
                transparentIndex = -1;
                disposal = 0;
                delayMs = 0;
            } else if (block == 0x3B) {
                break;
            } else {
                // Unknown block: what was read so far is kept.
                break;
            }
        }
    }

    private int readByte() throws IOException {
        if (pos >= data.length) {
            throw new IOException("GIF data ends early");
        }
        return data[pos++] & 0xFF;
    }

    private int readShort() throws IOException {
        int low = readByte();
        return low | (readByte() << 8);
    }

    private int[] readColorTable(int entries) throws IOException {
        int[] table = new int[entries];
        for (int i = 0; i < entries; i++) {
            int r = readByte();
            int g = readByte();
            int b = readByte();
            table[i] = 0xFF000000 | (r << 16) | (g << 8) | b;
        }
        return table;
    }

    private void skipSubBlocks() throws IOException {
        int size;
        while ((size = readByte()) != 0) {
            pos += size;
        }
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }

    int getFrameCount() {
        return frames.size();
    }

    int getCurrentFrameIndex() {
        return current;
    }

    int getDelay(int index) {
        return frames.get(index).delayMs;
    }

    /**
     * Renders the next frame (the first one after the last) and returns the canvas pixels.
     */
    int[] advance() {
        int next = current + 1;
        if (next >= frames.size()) {
            next = 0;
        }
        if (next == 0) {
            Arrays.fill(canvas, 0);
        } else {
            Frame previous = frames.get(current);
            if (previous.disposal == 2) {
                clearRect(previous);
            } else if (previous.disposal == 3 && savedCanvas != null) {
                System.arraycopy(savedCanvas, 0, canvas, 0, canvas.length);
            }
        }
        Frame frame = frames.get(next);
        if (frame.disposal == 3) {
            if (savedCanvas == null) {
                savedCanvas = new int[canvas.length];
            }
            System.arraycopy(canvas, 0, savedCanvas, 0, canvas.length);
        }
        drawFrame(frame);
        current = next;
        return canvas;
    }

    private void clearRect(Frame frame) {
        for (int row = frame.y; row < frame.y + frame.height && row < height; row++) {
            for (int col = frame.x; col < frame.x + frame.width && col < width; col++) {
                canvas[row * width + col] = 0;
            }
        }
    }

    private void drawFrame(Frame frame) {
        int pixelCount = frame.width * frame.height;
        byte[] indices = new byte[pixelCount];
        int decoded = decodeLzw(frame, indices);
        int pass = 0;
        int step = frame.interlaced ? 8 : 1;
        int line = 0;
        for (int row = 0; row < frame.height; row++) {
            int rowStart = row * frame.width;
            if (rowStart >= decoded) {
                break;
            }
            int targetRow = frame.interlaced ? line : row;
            if (frame.interlaced) {
                line += step;
                while (line >= frame.height && pass < 3) {
                    pass++;
                    line = pass == 1 ? 4 : pass == 2 ? 2 : 1;
                    step = pass == 1 ? 8 : pass == 2 ? 4 : 2;
                }
            }
            int y = frame.y + targetRow;
            if (y >= height) {
                continue;
            }
            int end = Math.min(frame.width, decoded - rowStart);
            for (int col = 0; col < end; col++) {
                int x = frame.x + col;
                if (x >= width) {
                    break;
                }
                int index = indices[rowStart + col] & 0xFF;
                if (index != frame.transparentIndex && index < frame.colorTable.length) {
                    canvas[y * width + x] = frame.colorTable[index];
                }
            }
        }
    }

    /**
     * Decodes the frame's LZW data into colour indices; returns how many pixels were decoded.
     */
    private int decodeLzw(Frame frame, byte[] out) {
        byte[] block = collectSubBlocks(frame.dataOffset + 1);
        int minCodeSize = data[frame.dataOffset] & 0xFF;
        if (minCodeSize < 1 || minCodeSize > 11) {
            return 0;
        }
        int clear = 1 << minCodeSize;
        int endOfInfo = clear + 1;
        int available = clear + 2;
        int codeSize = minCodeSize + 1;
        int codeMask = (1 << codeSize) - 1;
        short[] prefix = new short[MAX_CODES];
        byte[] suffix = new byte[MAX_CODES];
        byte[] stack = new byte[MAX_CODES + 1];
        for (int code = 0; code < clear; code++) {
            suffix[code] = (byte) code;
        }
        int oldCode = -1;
        int first = 0;
        int top = 0;
        int datum = 0;
        int bits = 0;
        int in = 0;
        int count = 0;
        while (count < out.length) {
            if (top == 0) {
                if (bits < codeSize) {
                    if (in >= block.length) {
                        break;
                    }
                    datum |= (block[in++] & 0xFF) << bits;
                    bits += 8;
                    continue;
                }
                int code = datum & codeMask;
                datum >>= codeSize;
                bits -= codeSize;
                if (code == clear) {
                    codeSize = minCodeSize + 1;
                    codeMask = (1 << codeSize) - 1;
                    available = clear + 2;
                    oldCode = -1;
                    continue;
                }
                if (code == endOfInfo || code > available) {
                    break;
                }
                if (oldCode == -1) {
                    if (code >= clear) {
                        break;
                    }
                    stack[top++] = suffix[code];
                    oldCode = code;
                    first = code;
                    continue;
                }
                int inCode = code;
                if (code == available) {
                    stack[top++] = (byte) first;
                    code = oldCode;
                }
                while (code > clear) {
                    stack[top++] = suffix[code];
                    code = prefix[code];
                }
                first = suffix[code] & 0xFF;
                stack[top++] = (byte) first;
                if (available < MAX_CODES) {
                    prefix[available] = (short) oldCode;
                    suffix[available] = (byte) first;
                    available++;
                    if (available == (1 << codeSize) && codeSize < 12) {
                        codeSize++;
                        codeMask = (1 << codeSize) - 1;
                    }
                }
                oldCode = inCode;
            }
            out[count++] = stack[--top];
        }
        return count;
    }

    private byte[] collectSubBlocks(int offset) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int p = offset;
        while (p < data.length) {
            int size = data[p++] & 0xFF;
            if (size == 0) {
                break;
            }
            int n = Math.min(size, data.length - p);
            bytes.write(data, p, n);
            p += n;
        }
        return bytes.toByteArray();
    }
}
