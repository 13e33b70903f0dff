package lib.eltemex;

public class CPoint {
    public float x, y;

    public CPoint() {
        this(0, 0);
    }

    public CPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public CPoint(CPoint p) {
        this(p.x, p.y);
    }

    /**
     * Turns a point of the 320x480 layout space into GL units: two units a layout unit, counted
     * from the visible top-left corner (pHL, pHU).
     */
    public static CPoint center(float x, float y) {
        // Example: with pHL and pHU at 0, layout (160, 240) gives GL (320, 480).
        return new CPoint((x - RKLib.pHL()) * 2, (y - RKLib.pHU()) * 2);
    }

    public static CPoint center(CPoint p) {
        return center(p.x, p.y);
    }
}
