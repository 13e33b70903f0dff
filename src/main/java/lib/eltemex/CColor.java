/*
 * Holds an RGBA colour used to tint sprites; the int and alpha-only constructors give components
 * from 0 to 1.
 */
package lib.eltemex;

public class CColor {
    public float r, g, b, a;

    public CColor(float r, float g, float b, float a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }

    /**
     * rgb is 0xRRGGBB.
     */
    public CColor(int rgb, float alpha) {
        // Each byte is shifted down and divided by 255, so 0xff becomes 1.0 and 0x80 about 0.5.
        this(((rgb >> 16) & 0xff) / 255f, ((rgb >> 8) & 0xff) / 255f, (rgb & 0xff) / 255f, alpha);
    }

    /**
     * White at the given alpha.
     */
    public CColor(float alpha) {
        this(1, 1, 1, alpha);
    }
}
