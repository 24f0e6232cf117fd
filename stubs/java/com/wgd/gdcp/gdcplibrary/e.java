/*
 * Stand-in for the outside image-compression library com.wgd.gdcp.gdcplibrary (not served by a
 * Maven registry), under the short names the app calls. This class is the job description: the
 * source image a(String), the output file b(String), whether to scale a(boolean), and the box to
 * scale into, width a(int) and height b(int). The job itself runs in class b; results come back
 * through interface c.
 */
package com.wgd.gdcp.gdcplibrary;

public class e {
    String source;
    String destination;
    boolean scale;
    int width;
    int height;

    /** The image file to compress. */
    public e a(String source) {
        this.source = source;
        return this;
    }

    /** The file the compressed image is written to. */
    public e b(String destination) {
        this.destination = destination;
        return this;
    }

    /** True to scale the image down into the width x height box, false to keep its size. */
    public e a(boolean scale) {
        this.scale = scale;
        return this;
    }

    /** Width of the box, in pixels. */
    public e a(int width) {
        this.width = width;
        return this;
    }

    /** Height of the box, in pixels. */
    public e b(int height) {
        this.height = height;
        return this;
    }
}
