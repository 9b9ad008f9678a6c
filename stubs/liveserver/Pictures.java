// Stand-in for the live-class servers that the live SDK talks to and that cannot be had here (see LiveServer).
package liveserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Stands for the live servers' picture store (stand-in, see LiveServer): placeholder courseware
 * pages and promote pictures, drawn as PNG in code. A page is its colour with a light band at the
 * top that holds one square per page number; no text, so no font is needed.
 */
final class Pictures {
    static {
        System.setProperty("java.awt.headless", "true");
    }

    static byte[] page(int width, int height, Color color, int number) {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        int band = height / 8;
        g.setColor(color.brighter().brighter());
        g.fillRect(0, 0, width, band);
        g.setColor(Color.WHITE);
        int side = band / 2;
        for (int i = 0; i < number; i++) {
            g.fillRect(side / 2 + i * side * 3 / 2, side / 2, side, side);
        }
        g.dispose();
        return png(img);
    }

    /** A square in a colour taken from the name, so that different pictures look different. */
    static byte[] tile(String name, int size) {
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f));
        g.fillRect(0, 0, size, size);
        g.dispose();
        return png(img);
    }

    private static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
