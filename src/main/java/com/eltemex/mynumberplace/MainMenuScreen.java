/*
 * Runs the title menu. Its buttons are EASY, NORMAL, HARD, TIME ATTACK and OPTIONS, plus
 * GBTN_RUCKY and RKLib's app icons, and OPTIONS swaps them for a sound button and a cancel button.
 * A press is handled in two steps: a touch stores the button in btnb, plays its sound and pauses
 * updateEx for five game frames, and the next run of updateEx carries out the action and clears
 * btnb. While btnb is set, renderEx draws that button pressed.
 */
package com.eltemex.mynumberplace;

import ralvira.framework.Game;

import javax.microedition.khronos.opengles.GL10;

import lib.eltemex.CPoint;
import lib.eltemex.RKGameState;
import lib.eltemex.RKLib;

public class MainMenuScreen extends RKGameState
{
    /**
     * Button number used only on this screen; btnb holds it when an RKLib app icon is tapped.
     */
    private static final int BTN_RKAPP = 330;
    
    /**
     * The pressed button, or -1 when none is pressed; it stays set through the wait so the button
     * is drawn pressed.
     */
    int btnb = -1;
    /**
     * While this is true, the options pair replaces the main buttons for both drawing and touches.
     */
    boolean option = false;
    
    public MainMenuScreen(Game aGame)
    {
        super(aGame);
        
        RKLib.rkAppInit();
        // App icons sit in a row 40 units apart from x 170, on the same line as GBTN_RUCKY at x
        // 80.
        for(int i=0;i<RKLib.rkAppGetPNum();i++)
            RKLib.rkAppSetPos(i, new CPoint(170+i*40,382));
        
        Assets.playSound(Assets.GSOUND_TITLE);
        glGame.ShowAd(true);
    }
    
    @Override
    public void backpush()
    {
        glGame.finish();
    }
    
    /**
     * Gives a button's centre in layout units; in the column, offset 2 from GBTN_EASY lands at y
     * 2*44+152 = 240.
     */
    private CPoint btnPos(int no)
    {
        if(no == gDat.GBTN_SE)return new CPoint(160,220);
        if(no == gDat.GBTN_CANCEL)return new CPoint(160,280);
        if(no == gDat.GBTN_RUCKY)return new CPoint(80,382);
        
        // EASY, NORMAL, HARD, TIME ATTACK and OPTIONS stand in a column below the title.
        return new CPoint(160,(no-gDat.GBTN_EASY)*44+152);
    }
    
    private boolean btnTouch(int no)
    {
        return(touchCheck(gDat.btnRect(no,btnPos(no))));
    }
    
    @Override
    public void updateEx()
    {
        // Second step of a press: the action runs after the sound and the wait, then btnb is
        // cleared and this frame takes no touches.
        if(btnb != -1)
        {
            if(btnb >= gDat.GBTN_EASY && btnb <= gDat.GBTN_HARD)
            {
                // mode and cate are the offset from GBTN_EASY, so the three difficulty buttons
                // must stay consecutive with EASY first.
                gDat.mode = btnb-gDat.GBTN_EASY;
                gDat.cate = gDat.mode;
                gDat.pushState(gDat.GMSTATE_QSELE);
            }
            if(btnb == gDat.GBTN_TATTACK)
            {
                gDat.mode = gDat.GMODE_TATTACK;
                // Time attack skips question selection: RKLib.rand picks the category and the
                // question.
                gDat.cate = RKLib.rand(3);
                gDat.ques = RKLib.rand(100);
                gDat.pushState(gDat.GMSTATE_GAME);
            }
            if(btnb == gDat.GBTN_OPTIONS)
                option = true;
            if(btnb == gDat.GBTN_CANCEL)
                option = false;
            if(btnb == gDat.GBTN_SE)
            {
                // Steps the sound level up and wraps to 0 after VOLUME_MAX; if VOLUME_MAX were 3,
                // the levels would go 1, 2, 3, 0. Sound is on for any level above 0, and the new
                // level is saved at once.
                Settings.otherdata[Settings.OTHERD_SE] = (Settings.otherdata[Settings.OTHERD_SE]+1)%(Settings.VOLUME_MAX+1);
                Settings.soundEnabled = (Settings.otherdata[Settings.OTHERD_SE] > 0);
                Settings.save();
            }
            if(btnb == gDat.GBTN_RUCKY)
                RKLib.serverRKPush(glGame);
            if(btnb == BTN_RKAPP)
            {
                RKLib.rkAppUrlPush(glGame);
                RKLib.rk_tapno = -1;
            }
            btnb = -1;
            return;
        }
        
        if(touchDown())
        {
            // While the options pair is shown, no other button takes touches.
            if(option)
            {
                if(btnTouch(gDat.GBTN_SE))btnb=gDat.GBTN_SE;
                else if(btnTouch(gDat.GBTN_CANCEL))btnb=gDat.GBTN_CANCEL;
            }
            else
            {
                // A later match overwrites btnb. GBTN_RUCKY is checked after the column and wins
                // over it, and the app icons count only when GBTN_RUCKY is not hit.
                for(int i=gDat.GBTN_EASY;i<=gDat.GBTN_OPTIONS;i++)
                    if(btnTouch(i))btnb=i;
                if(btnTouch(gDat.GBTN_RUCKY))btnb=gDat.GBTN_RUCKY;
                else if(RKLib.rkAppTouch(this))btnb=BTN_RKAPP;
            }
        }
        
        // A new press plays its button sound and holds off the action for five game frames.
        if(btnb != -1)
        {
            gDat.btnSE(btnb);
            waitSet(5);
        }
    }
    
    @Override
    public void renderEx(GL10 gl)
    {
        gDat.picParts(Assets.PTS_TITLE,new CPoint(160,72));
        
        if(option)
        {
            gDat.picBtn(Assets.PTS_BSE,btnPos(gDat.GBTN_SE),btnb==gDat.GBTN_SE);
            gDat.picBtn(Assets.PTS_BCANCEL,btnPos(gDat.GBTN_CANCEL),btnb==gDat.GBTN_CANCEL);
        }
        else
        {
            // PTS_BEASY to PTS_BOPTIONS follow the order of GBTN_EASY to GBTN_OPTIONS.
            for(int i=gDat.GBTN_EASY;i<=gDat.GBTN_OPTIONS;i++)
                gDat.picBtn(Assets.PTS_BEASY+i-gDat.GBTN_EASY,btnPos(i),btnb==i);
            
            // GBTN_RUCKY is drawn with picParts rather than picBtn, at half alpha while pressed.
            gDat.picParts(Assets.PTS_RUCKY,btnPos(gDat.GBTN_RUCKY),(btnb==gDat.GBTN_RUCKY)?0.5f:1.0f);
            RKLib.serverRKPic(btnPos(gDat.GBTN_RUCKY));
            RKLib.rkAppPic();
        }
    }
}
