package lib.eltemex;

import android.view.KeyEvent;

import ralvira.framework.Game;
import ralvira.framework.Input;
import ralvira.framework.Input.GKeyEvent;
import ralvira.framework.Screen;
import ralvira.framework.gl.SpriteBatcher;
import ralvira.framework.impl.GLGame;
import ralvira.framework.impl.GLGraphics;

import com.eltemex.mynumberplace.gDat;

import javax.microedition.khronos.opengles.GL10;

/**
 * A screen that runs updateEx RKLib.gfps times a second of real time and draws renderEx every
 * frame, in GL units of CPoint.center.
 */
public abstract class RKGameState extends Screen {
    public GLGame glGame;
    protected Input input;
    SpriteBatcher batcher;
    float frameTime = 0;
    /**
     * The number of game steps in which updateEx is skipped. touchLoop still runs during them.
     */
    int wait = 0;

    public RKGameState(Game game) {
        // 200 sprites a batch, unless a screen asks for another size.
        this(game, 200);
    }

    public RKGameState(Game game, int maxSprites) {
        super(game);
        glGame = (GLGame) game;
        input = game.getInput();
        batcher = new SpriteBatcher(maxSprites);
    }

    public abstract void updateEx();

    public abstract void renderEx(GL10 gl);

    /**
     * Skips the next ct game frames of updateEx.
     */
    public void waitSet(int ct) {
        wait = ct;
    }

    public void backpush() {
    }

    @Override
    public void update(float deltaTime) {
        // The back key reaches backpush before the fade check, so it is taken even during a fade.
        for (GKeyEvent e : input.getKeyEvents()) {
            if (e.type == GKeyEvent.KEY_DOWN && e.keyCode == KeyEvent.KEYCODE_BACK)
                backpush();
        }
        // GLGame.setScreen updates the incoming screen once before it becomes current.
        if (RKLib.FadeCheck(RKLib.FADE_CHG)) {
            // Only the current screen calls chgState, so the screen being set up does not change
            // the state a second time.
            if (game.getCurrentScreen() == this)
                gDat.chgState(game);
            return;
        }
        frameTime += deltaTime;
        // Fixed steps. For example, with gfps 30 and a 0.05 s frame, one step runs and 0.0167 s
        // carries over to the next frame.
        while (frameTime >= 1.f / RKLib.gfps) {
            frameTime -= 1.f / RKLib.gfps;
            input.touchLoop();
            if (wait > 0)
                wait--;
            else if (RKLib.FadeCheck(RKLib.FADE_NONE))
                updateEx();
        }
    }

    @Override
    public void present(float deltaTime) {
        GLGraphics glGraphics = glGame.getGLGraphics();
        GL10 gl = glGraphics.getGL();
        gl.glViewport(0, 0, glGraphics.getWidth(), glGraphics.getHeight());
        gl.glClearColor(RKLib.gcolor.r, RKLib.gcolor.g, RKLib.gcolor.b, RKLib.gcolor.a);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // Projection in GL units: twice the visible layout size, with y 0 at the top and growing
        // downwards.
        gl.glOrthof(0, (RKLib.pHR() - RKLib.pHL()) * 2, (RKLib.pHD() - RKLib.pHU()) * 2, 0, 1, -1);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        // RKGraphic draws through this batcher, so it must be set before renderEx.
        RKGraphic.batcher = batcher;
        batcher.beginBatch(gl);
        renderEx(gl);
        // FADE_IN darkens the screen, FADE_OUT clears it again.
        if (!RKLib.FadeCheck(RKLib.FADE_NONE))
            gDat.picWht(new CPoint(160, 240), new CPoint(768, 1024), 0, 1.f - RKLib.FadeLoop());
        // Draws whatever is still gathered.
        batcher.endBatch();
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
    }

    /**
     * Touch i in GL units: AndroidInput gives view pixels.
     */
    public CPoint touchPos(int i) {
        GLGraphics g = glGame.getGLGraphics();
        CPoint p = input.getTouchPos(i);
        // View pixels to GL units. For example, a 1080-pixel view over a 320-unit visible width
        // maps x to x*640/1080.
        return new CPoint(p.x * (RKLib.pHR() - RKLib.pHL()) * 2 / g.getViewWidth(),
                p.y * (RKLib.pHD() - RKLib.pHU()) * 2 / g.getViewHeight());
    }

    /**
     * True when a touch was pressed this frame.
     */
    public boolean touchDown() {
        for (int i = 0; i < input.getTouchCount(); i++)
            if (input.getTouchFlg(i) == 0)
                return true;
        return false;
    }

    /**
     * True when a touch pressed this frame lies in rect (GL units, as CRect.center gives).
     */
    public boolean touchCheck(CRect rect) {
        for (int i = 0; i < input.getTouchCount(); i++)
            if (input.getTouchFlg(i) == 0 && RKLib.BoxCheck(touchPos(i), rect))
                return true;
        return false;
    }
}
