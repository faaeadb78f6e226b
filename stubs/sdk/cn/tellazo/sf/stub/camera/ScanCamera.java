// Stand-in for the device camera that the scan screen reads frames from; this build has no camera.
package cn.tellazo.sf.stub.camera;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The camera's picture is a file named by the system property {@link #FRAME_PROPERTY}: a binary
 * grey-scale PGM ("P5", 8 bits), which is what a preview frame's luminance plane (the Y of NV21)
 * holds, one byte a pixel, row by row. Without the property the camera has no picture.
 */
public final class ScanCamera {

    public static final String FRAME_PROPERTY = "cn.tellazo.sf.camera.frame";

    /** One preview frame: width × height luminance bytes. */
    public static final class Frame {
        public final byte[] data;
        public final int width;
        public final int height;

        Frame(byte[] data, int width, int height) {
            this.data = data;
            this.width = width;
            this.height = height;
        }
    }

    private ScanCamera() {
    }

    /**
     * Takes the current frame. Throws when there is no picture or it can't be read.
     */
    public static Frame takeFrame() throws IOException {
        String path = System.getProperty(FRAME_PROPERTY);
        if (path == null) {
            throw new IOException("no camera picture (" + FRAME_PROPERTY + ")");
        }
        try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
            if (!"P5".equals(token(in))) {
                throw new IOException(path + " is not a binary PGM");
            }
            int width = Integer.parseInt(token(in));
            int height = Integer.parseInt(token(in));
            if (Integer.parseInt(token(in)) > 255) {
                throw new IOException(path + " has more than 8 bits a pixel");
            }
            byte[] data = new byte[width * height];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    throw new IOException(path + " ends before its pixels do");
                }
                read += n;
            }
            return new Frame(data, width, height);
        }
    }

    /**
     * Reads one header field, skipping white space and "#" comments, and the one white-space byte
     * after it.
     */
    private static String token(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c = in.read();
        while (c == '#' || Character.isWhitespace(c)) {
            if (c == '#') {
                while (c != '\n' && c != -1) {
                    c = in.read();
                }
            }
            c = in.read();
        }
        while (c != -1 && !Character.isWhitespace(c)) {
            sb.append((char) c);
            c = in.read();
        }
        return sb.toString();
    }
}
