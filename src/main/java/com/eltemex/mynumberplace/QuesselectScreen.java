/*
 * Lists the questions of category gDat.cate as a scrolling column of rows. Each row shows its
 * question number and best time, and the category's average time is shown above the list. A held
 * touch drags the list, a tap picks a row, PLAY starts the game on that row, and BACK returns to
 * the main menu. As on the main menu, a pressed button is stored in btnb, gets its sound and a
 * five-frame wait, and acts on the next updateEx.
 */
package com.eltemex.mynumberplace;

import ralvira.framework.Game;

import javax.microedition.khronos.opengles.GL10;

import lib.eltemex.CPoint;
import lib.eltemex.CRect;
import lib.eltemex.RKGameState;
import lib.eltemex.RKLib;

public class QuesselectScreen extends RKGameState
{
    /**
     * Rows are 40 layout units tall; the list starts at y 96 and shows 7 rows, so it ends at
     * 96+7*40 = 376.
     */
    private static final int ROW_H = 40;
    private static final int ROW_TOP = 96;
    private static final int ROW_NUM = 7;
    
    int btnb = -1;
    /**
     * Index of the selected row within the category, from 0 to cateMax-1.
     */
    int sele;
    /**
     * scrFix keeps this between 0 and (cateMax-ROW_NUM)*ROW_H.
     */
    float scr;//リストのスクロール量
    /**
     * Layout-unit touch y from the previous game frame, used for the drag delta.
     */
    float dragy;
    
    public QuesselectScreen(Game aGame)
    {
        super(aGame);
        
        // Starts on the first uncleared question, or the first one when all are cleared.
        sele = gDAct.quesNext(gDat.cate, 0);
        if(sele == -1)
            sele = 0;
        // Scrolls by (sele-3)*40, which puts the selection in the fourth visible slot. For sele 10
        // that is 280, and rowY(10) = 96+20+400-280 = 236, the fourth slot's centre.
        scr = scrFix((sele-ROW_NUM/2)*ROW_H);
        
        glGame.ShowAd(true);
    }
    
    @Override
    public void backpush()
    {
        // The back key goes through the BACK button, so it gets the same sound and wait as a tap.
        btnb = gDat.GBTN_BACK;
    }
    
    /**
     * Clamps the scroll to between 0 and (cateMax-7)*40; with 100 questions the top limit is 3720.
     * With fewer than 7 rows that limit is negative, and max(0, ...) keeps the scroll at 0.
     */
    private float scrFix(float s)
    {
        return Math.max(0, Math.min(s, (gDAct.cateMax(gDat.cate)-ROW_NUM)*ROW_H));
    }
    
    /**
     * Gives the layout y of row no's centre; unscrolled, row 0 sits at 96+20 = 116.
     */
    private float rowY(int no)
    {
        return ROW_TOP+ROW_H/2+no*ROW_H-scr;
    }
    
    // Only rows wholly inside the list area show and take taps.
    private boolean rowShow(int no)
    {
        // Accepts centres from 115 to 357, which is the first to the seventh slot (116 to 356)
        // with one unit of slack for a fractional scroll.
        return rowY(no) >= ROW_TOP+ROW_H/2-1 && rowY(no) <= ROW_TOP+ROW_NUM*ROW_H-ROW_H/2+1;
    }
    
    private CPoint btnPos(int no)
    {
        if(no == gDat.GBTN_BACK)return new CPoint(52,24);
        // Every button other than BACK, which here means PLAY, sits below the list.
        return new CPoint(160,412);
    }
    
    private boolean btnTouch(int no)
    {
        return(touchCheck(gDat.btnRect(no,btnPos(no))));
    }
    
    @Override
    public void updateEx()
    {
        // Carries out the button pressed on an earlier frame, after its sound and wait, and takes
        // no touches this frame.
        if(btnb != -1)
        {
            if(btnb == gDat.GBTN_PLAY)
            {
                gDat.ques = sele;
                gDat.pushState(gDat.GMSTATE_GAME);
            }
            if(btnb == gDat.GBTN_BACK)
                gDat.pushState(gDat.GMSTATE_MAINMENU);
            btnb = -1;
            return;
        }
        
        // A held touch drags the list.
        if(input.getTouchCount() > 0)
        {
            // Turns GL units back into layout units: halving undoes CPoint.center's doubling, and
            // adding pHU restores the visible top edge.
            float y = touchPos(0).y/2+RKLib.pHU();
            // Only a held touch (flag 2) scrolls, so the press frame just records dragy. Dragging
            // up by 10 units adds 10 to scr.
            if(input.getTouchFlg(0) == 2)
                scr = scrFix(scr+dragy-y);
            dragy = y;
        }
        
        if(touchDown())
        {
            // PLAY and BACK come first; rows are tested only when neither button is hit.
            if(btnTouch(gDat.GBTN_PLAY))btnb=gDat.GBTN_PLAY;
            else if(btnTouch(gDat.GBTN_BACK))btnb=gDat.GBTN_BACK;
            else
                for(int i=0;i<gDAct.cateMax(gDat.cate);i++)
                {
                    // Rows scrolled partly out of the list can't be picked.
                    if(!rowShow(i))continue;
                    // The hit box is 300 units wide and one row tall, with its top-left corner at
                    // x 10 on the row's top edge.
                    if(touchCheck(CRect.center(10,rowY(i)-ROW_H/2,300,ROW_H)))
                    {
                        // The sound plays only when the selection changes, not when the selected
                        // row is tapped again.
                        if(sele != i)
                            Assets.playSound(Assets.GSOUND_OKN);
                        sele = i;
                    }
                }
        }
        
        if(btnb != -1)
        {
            gDat.btnSE(btnb);
            waitSet(5);
        }
    }
    
    @Override
    public void renderEx(GL10 gl)
    {
        gDat.picBtn(Assets.PTS_BACK,btnPos(gDat.GBTN_BACK),btnb==gDat.GBTN_BACK);
        
        // PTS_EASY, PTS_NORMAL and PTS_HARD follow the category order.
        gDat.picParts(Assets.PTS_EASY+gDat.cate,new CPoint(220,24));
        
        gDat.picParts(Assets.PTS_AVG,new CPoint(60,64));
        gDat.picTime(gDAct.cateAvg(gDat.cate),new CPoint(136,64));
        
        for(int i=0;i<gDAct.cateMax(gDat.cate);i++)
        {
            if(!rowShow(i))continue;
            // Rows are positions within the category; cateQno turns a position into the question
            // number used for the label and the best time.
            int qno = gDAct.cateQno(gDat.cate,i);
            // The row background is highlighted for the selection and is 4 units shorter than the
            // row, which leaves a gap between rows.
            gDat.picWht(new CPoint(160,rowY(i)),new CPoint(300,ROW_H-4),(i==sele)?gDAct.GMCOL_SELE:gDAct.GMCOL_G_BB,1.0f);
            gDat.picQno(qno,new CPoint(40,rowY(i)));
            gDat.picTime(gDAct.quesTime(qno),new CPoint(168,rowY(i)));
        }
        
        gDat.picBtn(Assets.PTS_PLAY,btnPos(gDat.GBTN_PLAY),btnb==gDat.GBTN_PLAY);
    }
}
