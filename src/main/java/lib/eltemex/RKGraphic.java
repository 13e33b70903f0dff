package lib.eltemex;

import ralvira.framework.gl.SpriteBatcher;
import ralvira.framework.gl.TextureRegion;

/**
 * Draws regions through the batcher of the screen being presented. A region is drawn centred at
 * pos (GL units) at its pixel size times scale.
 */
public class RKGraphic {
    /**
     * Set by RKGameState.present before each renderEx. It is null until the first present.
     */
    static SpriteBatcher batcher;

    public static void drawSprite(TextureRegion reg, CPoint pos, float alpha) {
        // These overloads default to scale 1, a white tint and no turn. An alpha alone tints
        // white, so the texture colours show unchanged.
        drawSprite(reg, pos, new CPoint(1, 1), new CColor(alpha), 0);
    }

    public static void drawSprite(TextureRegion reg, CPoint pos, CColor col) {
        drawSprite(reg, pos, new CPoint(1, 1), col, 0);
    }

    public static void drawSprite(TextureRegion reg, CPoint pos, CPoint scale) {
        drawSprite(reg, pos, scale, new CColor(1.0f), 0);
    }

    public static void drawSprite(TextureRegion reg, CPoint pos, CPoint scale, CColor col) {
        drawSprite(reg, pos, scale, col, 0);
    }

    public static void drawSprite(TextureRegion reg, CPoint pos, CPoint scale, CColor col, float rot) {
        batcher.drawSprite(pos.x, pos.y, reg.width * scale.x, reg.height * scale.y, rot, reg,
                col.r, col.g, col.b, col.a);
    }
}
