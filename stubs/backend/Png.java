// Part of the backend's stand-in (see BackendServer): writes the PNG pictures it serves (plain
// placeholders for seeded image addresses, and share pictures that carry their link as a bit grid).
package backend;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Png {
    private Png() {
    }

    /** A w x h picture of one colour (0xRRGGBB). */
    static byte[] solid(int w, int h, int rgb) {
        int[] pixels = new int[w * h];
        java.util.Arrays.fill(pixels, rgb);
        return encode(w, h, pixels);
    }

    /** The bytes of text drawn as a grid of black and white squares, 32 to a row, on a white margin. */
    static byte[] bits(String text) {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        int cols = 32, cell = 6, margin = 4;
        int rows = Math.max(1, (data.length * 8 + cols - 1) / cols);
        int w = (cols + 2 * margin) * cell, h = (rows + 2 * margin) * cell;
        int[] pixels = new int[w * h];
        java.util.Arrays.fill(pixels, 0xFFFFFF);
        for (int bit = 0; bit < data.length * 8; bit++) {
            if ((data[bit / 8] >> (7 - bit % 8) & 1) == 0) continue;
            int x0 = (bit % cols + margin) * cell, y0 = (bit / cols + margin) * cell;
            for (int y = y0; y < y0 + cell; y++) {
                for (int x = x0; x < x0 + cell; x++) pixels[y * w + x] = 0;
            }
        }
        return encode(w, h, pixels);
    }

    private static byte[] encode(int w, int h, int[] pixels) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            DeflaterOutputStream z = new DeflaterOutputStream(raw);
            for (int y = 0; y < h; y++) {
                z.write(0); // no filter
                for (int x = 0; x < w; x++) {
                    int p = pixels[y * w + x];
                    z.write(p >> 16 & 0xFF);
                    z.write(p >> 8 & 0xFF);
                    z.write(p & 0xFF);
                }
            }
            z.close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(w);
            d.writeInt(h);
            d.write(new byte[]{8, 2, 0, 0, 0}); // 8-bit RGB
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
