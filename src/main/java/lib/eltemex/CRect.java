package lib.eltemex;

public class CRect {
    public float x, y, w, h;

    public CRect(float x, float y, float w, float h) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }

    /**
     * A layout-space rectangle (top-left corner and size) in GL units, as CPoint.center.
     */
    public static CRect center(float x, float y, float w, float h) {
        CPoint p = CPoint.center(x, y);
        // Only the corner is shifted by pHL and pHU; the size only doubles, so w 300 gives 600.
        return new CRect(p.x, p.y, w * 2, h * 2);
    }

    public static CRect center(CRect r) {
        return center(r.x, r.y, r.w, r.h);
    }
}
