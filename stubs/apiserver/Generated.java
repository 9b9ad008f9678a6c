/*
 * Stand-in for the app's backend (see Backend): the files it serves, made in code: plain
 * placeholder PNG images (one solid colour per name), small PDF files for the course materials,
 * the update package and simple HTML pages.
 */
package apiserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Builds each served file as bytes in memory, with no shared state, so the methods can be called
 * in any order. png deflates 96 rows, each a filter byte 0 followed by 96 RGB triples of one
 * palette colour picked by the name's hash, and writes them as IHDR, IDAT and IEND through chunk,
 * which prefixes length and type and appends a CRC over type and data. pdf records each object's
 * byte offset as it appends it, so that the xref table and startxref point at the right places.
 */
class Generated {
    static final int[] PALETTE = {0x4f8ef7, 0xf7a94f, 0x5cc08a, 0xe0605c, 0x9b7be0, 0x4fc4d0, 0xd9c24a, 0x8a9aa8};

    /** A solid 96x96 PNG whose colour follows from the name, so that different images tell apart. */
    static byte[] png(String name) {
        int size = 96;
        int rgb = PALETTE[Math.floorMod(name.hashCode(), PALETTE.length)];
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0, i = 0; y < size; y++) {
            raw[i++] = 0;
            for (int x = 0; x < size; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) idat.write(buf, 0, deflater.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] head = ByteBuffer.allocate(8).putInt(data.length).put(type.getBytes(StandardCharsets.US_ASCII)).array();
        CRC32 crc = new CRC32();
        crc.update(head, 4, 4);
        crc.update(data);
        out.write(head, 0, 8);
        out.write(data, 0, data.length);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }

    /** A one-page PDF showing the given (ASCII) line. */
    static byte[] pdf(String text) {
        String line = text.replaceAll("[^\\x20-\\x7e]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
        String stream = "BT /F1 20 Tf 72 760 Td (" + line + ") Tj ET";
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) pdf.append(String.format("%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /**
     * A recorded lesson's video file: an MP4 whose movie header (ftyp, moov/mvhd) gives the length in
     * seconds; it carries no tracks, as the player under test decodes nothing.
     */
    static byte[] mp4(int seconds) {
        ByteBuffer mvhd = ByteBuffer.allocate(108).putInt(108).put("mvhd".getBytes(StandardCharsets.US_ASCII)).putInt(0)
                .putInt(0).putInt(0).putInt(1000).putInt(seconds * 1000).putInt(0x00010000).putShort((short) 0x0100);
        mvhd.position(44); // the unity matrix, then the next track id
        mvhd.putInt(0x00010000).position(60).putInt(0x00010000).position(76).putInt(0x40000000).position(104).putInt(2);
        ByteBuffer out = ByteBuffer.allocate(24 + 8 + 108).putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0x200)
                .put("isommp41".getBytes(StandardCharsets.US_ASCII)).putInt(8 + 108).put("moov".getBytes(StandardCharsets.US_ASCII));
        return out.put(mvhd.array()).array();
    }

    /** The update package behind download_url: a zip holding a note that names the version. */
    static byte[] updatePackage(String version) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write(("Stand-in update package, version " + version + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
    }

    static String plain(String html) {
        return html.replaceAll("<[^>]*>", "");
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'><title>"
                + esc(title) + "</title></head><body>" + body + "</body></html>";
    }
}
