/*
 * Runs the number-place puzzle screen on a 9x9 board stored row by row as cells 0..80. Placed
 * digits, candidate notes kept as bitmasks, the selected digit, life, time and a pool of timed
 * effects all live in the shared gm object. Each frame updateEx advances one phase of a state
 * machine (pending button, start intro, result screen, clear outro, pause, play), and renderEx
 * draws that same phase from the same fields. Cell touches go through setCheck or setMiss, which
 * change the board and queue effects with efcPush; efcLoop ages those effects and picEfec draws
 * them. pause() saves gm so that the constructor can restore it later.
 */
package com.eltemex.mynumberplace;

import ralvira.framework.Game;
import ralvira.framework.impl.GLGame;

import javax.microedition.khronos.opengles.GL10;

import lib.eltemex.CPoint;
import lib.eltemex.CRect;
import lib.eltemex.RKGameState;
import lib.eltemex.RKLib;

public class GameScreen extends RKGameState 
{
    /**
     * Length in frames of one effect. Every effect counter climbs to this value, and a slot is
     * freed once all nine of its counters reach it.
     */
    public static final int EFC_CTT = RKLib.gfps;
    /**
     * Length in frames of the start, clear and game-over overlays, twice RKLib.gfps. The overlay
     * fades use half of it as their ramp.
     */
    public static final int ENDEFC_CTT = RKLib.gfps * 2;
    public static int EFCP_MAX = 0;
    /**
     * Effect kinds stored in gm.ef_eflg, where 0 marks a free slot. efcPush and picEfec both
     * switch on these codes, so a new kind needs a case in both.
     */
    public static final int EFCP_NO = 0;
    public static final int EFCP_W = 1;
    public static final int EFCP_H = 2;
    public static final int EFCP_SQ = 3;
    public static final int EFCP_NUM = 4;
    public static final int EFCP_MISS = 5;
    public static final int EFCP_PUSH = 6;
    public static final int EFCP_THIS = 7;
    public static final int EFCP_CLEAR_IN = 8;
    public static final int EFCP_CLEAR_OUT = 9;
    public static final int EFCP_CLEAR_L = 10;
    public static final int EFCP_CLEAR_R = 11;
    public static final int EFCP_CLEAR_U = 12;
    public static final int EFCP_CLEAR_D = 13;
    
    /**
     * Number of effect slots. When all of them are busy, efcPush drops the new effect silently.
     */
    public static final int EFC_MAX = 15;
    
    /**
     * Per-cell start delays filled by rand9. They are used as -rn[i]*2 counter offsets so that box
     * and digit effects ripple out from one cell.
     */
    int rn[] = new int[9];
    
    /**
     * Button id picked by a touch, or -1. The next updateEx acts on it, and meanwhile renderEx
     * draws that button as pressed.
     */
    int btnb = -1;
    /**
     * True when the add-on app is installed, which hides and disables the banner button.
     */
    boolean app_mnp = RKLib.rkAppInstallChk(glGame,"mnpadd1");
    boolean backb;
    
    /**
     * Puzzle data: the hint flag and the answer digit for each of the 81 cells, both read by cell
     * index.
     */
    QUES_DAT ques;
    
    /**
     * All mutable game state, held in one object so that contd_save can store it whole and
     * contd_restart can bring it back.
     */
    GM_DAT gm;
    
    /**
     * Either resumes a saved game or starts a fresh one. On the resume path contd_restart must run
     * before QUES_DAT is built, because it copies the saved question and category into gDat and
     * the QUES_DAT constructor reads them from there. The saved copy is deleted right after it is
     * loaded.
     */
    public GameScreen(Game aGame)
    {
        super(aGame, 800);

        gm = new GM_DAT();
        
        if(gDat.contDChk())
        {
            contd_restart();
            gDat.contDDel();
            ques = new QUES_DAT((GLGame)aGame, gDat.cate, gDat.ques);
        }
        else
            initdat(ques = new QUES_DAT((GLGame)aGame, gDat.cate, gDat.ques),gDat.mode);
        // The delay table starts at zero; rand9 refills it before each box or digit effect.
        for(int i=0;i<9;i++)
            rn[i] = 0;
        
        // Play starts with the ad hidden. updateEx shows it again on pause and near the end of the
        // clear outro.
        glGame.ShowAd(false);
    }
    
    /**
     * Loads the saved gm and points gDat at its question, category and mode. A game saved in the
     * middle of play reopens paused. A game saved during the intro, clear, game over or result
     * keeps that phase.
     */
    private void contd_restart()
    {
        gm.push(Settings.contd_get());
        
        gDat.ques = gm.ques;
        gDat.cate = gm.cate;
        gDat.mode = gm.gmode;
        if(gm.start <= 0 && gm.result <= 0 && gm.clear <= 0 && gm.gover <= 0)
            gm.pause = 1;
    }
    
    /**
     * Stores gm, flags that a saved game exists and writes the settings. It is called from
     * pause(), so leaving the app keeps the board.
     */
    private void contd_save()
    {
        Settings.contd_push(gm);
        gDat.contDSet();
        Settings.save();
    }
    
    @Override
    public void pause()
    {
        contd_save();
        super.pause();
    }
    
    /**
     * The back key only pauses during normal play. In the intro, clear, game-over or result phases
     * it does nothing here.
     */
    @Override
    public void backpush()
    {
        if(gm.start <= 0 && gm.result <= 0 && gm.clear <= 0 && gm.gover <= 0)
            gm.pause = 1;
    }
    
    /**
     * Triangle alpha for an effect counter: it rises from 0 to 1 over the first half of EFC_CTT
     * and falls back to 0 over the second half. If EFC_CTT were 60, a counter of 15 gives 0.5, 30
     * gives 1.0 and 45 gives 0.5. Negative counters (delays still running) give a negative alpha,
     * which is why callers skip counters below 0.
     */
    private float GGALPHA_HALF(int ctt)
    {
        return ((ctt < EFC_CTT/2) ? (float)(ctt)/(EFC_CTT/2):1.0f - (float)(ctt-EFC_CTT/2)/(EFC_CTT/2));
    }
    
    /**
     * Builds a fresh game: hinted cells get their answer digit, all notes are cleared, every digit
     * is selectable, life comes from the category, and start=1 begins the intro. The hint and ans
     * arrays of in are read for all 81 cells.
     */
    private void initdat(QUES_DAT in, int gmode)
    {
        gm.qno = 0;
        for(int i=0;i<9*9;i++)
        {
            gm.qset[i] = ((in.hint[i] > 0)?in.ans[i]:0);
            gm.qyyk[i] = 0;
        }
        for(int i=0;i<9;i++)
            gm.sln[i] = 1;
        gm.nsele = 0;
        gm.minif = 0;
        gm.life = gDAct.cateLife(gDat.cate);
        gm.clear = 0;
        gm.gover = 0;
        gm.start = 1;
        gm.state_c = 0;
        gm.ques = gDat.ques;
        gm.cate = gDat.cate;
        gm.gmode = gDat.mode;
        gm.nowq = gDAct.cateQno(gDat.cate, gDat.ques);
        gm.nextq = gDAct.quesNext(gDat.cate, gDat.ques+1);
        gm.pause = 0;
        
        // Time attack ignores the hints. Every cell is emptied and gets its answer bit in qyyk as
        // an unrevealed marker, and then 27 different random cells are revealed.
        if(gmode == gDat.GMODE_TATTACK)
        {
            for(int i=0;i<9*9;i++)
            {
                gm.qset[i] = 0;
                gm.qyyk[i] = 0;
                // The shift assumes ans holds 1..9, so the bit lands in 0..8.
                gm.qyyk[i] |= (1<<((in.ans[i]-1)));
            }
            for(int i=0;i<27;i++)
            {
                // This local rn shadows the delay array field.
                int rn = RKLib.rand(9*9);
                
                // A cell that is already revealed has qyyk 0. Stepping i back retries the draw, so
                // exactly 27 different cells are revealed.
                if(gm.qyyk[rn] == 0)
                {
                    i--;
                    continue;
                }
                
                // A revealed cell takes its answer and loses the marker bit.
                gm.qset[rn] = in.ans[rn];
                gm.qyyk[rn] = 0;
            }
        }
    }
    
    /**
     * Screen position of a button. On the result screen the menu, next and retry buttons move, and
     * with no next question the menu button sits alone at y 350. Any id not listed falls back to a
     * vertical stack at y = no*48+180.
     */
    private CPoint btnPos(int no)
    {
        if(gm.result > 0)
        {
            if(gDat.mode != gDat.GMODE_TATTACK)
            {
                if(gm.nextq == -1)//最終問クリア時
                {
                    if(no == gDat.GBTN_MENU)return new CPoint(160,350);
                }
                else
                {
                    if(no == gDat.GBTN_MENU)return new CPoint(160,320);
                    if(no == gDat.GBTN_NEXT)return new CPoint(160,380);
                }
            }
            else
            {
                if(no == gDat.GBTN_MENU)return new CPoint(160,320);
                if(no == gDat.GBTN_RETRY)return new CPoint(160,380);
            }
        }
        if(no == gDat.GBTN_PAUSE)return new CPoint(48,16);
        if(no == gDat.GBTN_BIGMINI)return new CPoint(252,16);
        if(no == gDat.GBTN_RETRY)return new CPoint(272,16);
        if(no == gDat.GBTN_CANCEL)return new CPoint(160,240);
        if(no == gDat.GBTN_MENU)return new CPoint(160,340);
        if(no == gDat.GBTN_RUCKY) return new CPoint(80,382);
        
        if(no == gDat.GBTN_BANNER)return new CPoint(160,25);
        
        return new CPoint(160,no*48+180);
    }
    
    /**
     * Whether a button exists in the current mode: the note toggle only outside time attack, and
     * the retry button only in time attack. Both btnTouch and renderEx check it.
     */
    private boolean btnFlg(int no)
    {
        if(gDat.mode == gDat.GMODE_TATTACK)
        {
            if(no == gDat.GBTN_BIGMINI)return false;
        }
        else
        {
            if(no == gDat.GBTN_RETRY)return false;
        }
        
        if(no == gDat.GBTN_BANNER)//アプリ導入済みならバナーボタンOFF
            return (!app_mnp);
        
        return true;//標準動作
    }
    
    //ボタン押されたか調べる
    private boolean btnTouch(int no)
    {
        // A disabled button never registers, even when its rectangle is touched.
        if(btnFlg(no) == false)return false;
        
        return(touchCheck(gDat.btnRect(no,btnPos(no))));
    }
    
    /**
     * Centre of a board cell in screen pixels: 33 pixels per cell, plus 2 extra after every third
     * row or column for the box lines. Cell 40 (row 4, column 4) gives x = 132+26+2 = 160 and y =
     * 132+106+2 = 240.
     */
    private CPoint numPos(int no)
    {
        int occ = no % 9;
        float x = occ * 33 + 26 + (occ/3*2);
        int ocy = no / 9;
        float y = ocy * 33 + 106 + (ocy/3*2);
        
        return new CPoint(x,y);
    }
    
    /**
     * Centre of the digit selector for index 0..8, placed along y 436 at 34-pixel spacing: index 0
     * is at x 24 and index 8 at x 296.
     */
    private CPoint snPos(int no)
    {
        int occ = no;
        
        return new CPoint(24+occ*34,436);
    }
    
    /**
     * Cell index of slot cc (0..8, row by row) inside the 3x3 box that holds cell no. The box's
     * top-left cell is (column/3*3) + (row/3*27). For no 40 that is 3+27 = 30, so cc 0 gives 30,
     * cc 4 gives 40 and cc 8 gives 50.
     */
    private int chkSq(int no,int cc)
    {
        return (no % 9/3*3)+(no/9/3*27) + (cc%3) + (cc/3*9);
    }
    
    //指定マスの3*3内でarに一致する数字を探し，あれば3*3のインデックスを返す
    private int numSq(int no,int ar)
    {
        // Only the first match is returned, so a second copy in the box is not reported.
        for(int i=0;i<9;i++)
            if(gm.qset[chkSq(no,i)] == ar)
                return i;
        return -1;
    }
    
    // ar[no]の表記の数字を1つ消す
    private void yykDel(int no,int ar)
    {
        // The bit is tested first because an XOR on its own would set the bit when it is absent.
        // ar is the 0-based digit: bit ar stands for digit ar+1.
        if(((gm.qyyk[no] & (1<<(ar))) > 0))
            gm.qyyk[no] ^= ((1<<(ar)));
    }
    
    //ar[no]に数字がないか探し、あれば何もせず終了
    //なければ可能性として追加
    private boolean yykPush(int no,int ar,boolean efcFlg)
    {
        // ar is 0-based, and the digit searched on the board is ar+1. With efcFlg false, the first
        // conflict in the row, column or box returns false with no effect. With efcFlg true, every
        // conflicting row and column cell is flashed with EFCP_THIS, the box flashes only the
        // first match numSq finds, and the note is still refused.
        boolean yykNg = false;
        for(int i=0;i<9;i++)
        {
            if(gm.qset[(no/9*9)+i] == ar+1)
            {
                if(efcFlg == false)
                    return false;
                
                efcPush(EFCP_THIS,(no/9*9)+i,ar+1);
                yykNg = true;
            }
        }
        for(int i=0;i<9;i++)
        {
            if(gm.qset[(no%9)+(i*9)] == ar+1)
            {
                if(efcFlg == false)
                    return false;
                
                efcPush(EFCP_THIS,(no%9)+(i*9),ar+1);
                yykNg = true;
            }
        }
        int cc = numSq(no,ar+1);
        if(cc != -1)
        {
                if(efcFlg == false)
                    return false;
                
            efcPush(EFCP_THIS,chkSq(no,cc),ar+1);
            yykNg = true;
        }
        
        if(yykNg)
            return false;
        
        // A note is recorded only for a digit with no conflict in its row, column or box.
        gm.qyyk[no] |= (1<<(ar));
    
        return true;
    }
    
    /**
     * Shorthand that always flashes the conflicting cells.
     */
    private boolean yykPush(int no,int ar)
    {
        return yykPush(no,ar,true);
    }
    
    /**
     * Fills rn with distinct random delays of rand(8)+1 for every slot except n, which gets 0 so
     * the effect starts there. A repeated value steps i back, and the loop's i++ then redraws the
     * same slot.
     */
    private void rand9(int n)
    {
        rn[n] = 0;
        
        for(int i=0;i<9;i++)
        {
            if(n == i)continue;
            rn[i] = RKLib.rand(8)+1;
            for(int j=i-1;j>=0;j--)
            {
                if(rn[i] == rn[j])
                {
                    i--;
                    break;
                }
            }
        }
    }
    
    //エフェクトの種類とセットの場所，数字を渡す
    private void efcPush(int no,int px,int ar)
    {
        // Takes the first free slot. With all EFC_MAX slots busy, the effect is dropped.
        int gc = -1;
        for(int i=0;i<EFC_MAX;i++)
            if(gm.ef_eflg[i] == 0)
            {
                gc = i;
                break;
            }
        
        if(gc == -1)return;
        
        gm.ef_eflg[gc] = no;
        // Default layout: no cells, and counters of 0, -2, -4 and so on. Slots that a case fills
        // without setting delays therefore light one after another, two frames apart.
        for(int i=0;i<9;i++)
            {gm.ef_epos[gc][i] = -1;gm.ef_ectt[gc][i] = -i*2;}
        
        switch(no)
        {
        // The whole row of px, lit from left to right.
        case EFCP_W:
            for(int i=0;i<9;i++)
                gm.ef_epos[gc][i] = px/9*9+i;
            break;
        // The whole column of px, lit from top to bottom.
        case EFCP_H:
            for(int i=0;i<9;i++)
                gm.ef_epos[gc][i] = px%9+(i*9);
            break;
        case EFCP_SQ:
            // px%3 + (px/9)%3*3 is the slot of px inside its own box, so px gets delay 0 and the
            // rest of the box follows in random order. For px 40 this is 1+1*3 = 4, the slot that
            // chkSq maps back to 40.
            rand9(px%3+((px/9)%3*3));
            for(int i=0;i<9;i++)
                {gm.ef_epos[gc][i] = chkSq(px,i);gm.ef_ectt[gc][i] = -rn[i]*2;}
            break;
        case EFCP_NUM:
            {
                // Collects every cell that holds digit ar. When the ninth is found, the delays are
                // redrawn with the slot of px at 0, so the flash spreads from the cell just
                // filled; px holds ar, so gpos is set among those nine.
                int pc = 0;
                int gpos = 0;
                for(int i=0;i<9*9;i++)
                {
                    if(gm.qset[i] == ar)
                    {
                        gm.ef_epos[gc][pc] = i;
                        if(i == px)gpos = pc;
                        pc++;
                        if(pc == 9)
                        {
                            rand9(gpos);
                            for(int j=0;j<9;j++)
                                gm.ef_ectt[gc][j] = -rn[j]*2;
                        }
                    }
                }
            }
            break;
        case EFCP_MISS:
        case EFCP_PUSH:
        case EFCP_THIS:
            // Single-cell effects animate only counter 0, and counters 1..8 start finished.
            // epos[0] holds the cell, and epos[1] is reused for the digit that picEfec draws.
            for(int i=1;i<9;i++)
                gm.ef_ectt[gc][i] = EFC_CTT;
            gm.ef_ectt[gc][0] = 0;
            gm.ef_epos[gc][0] = px;
            gm.ef_epos[gc][1] = ar;
            break;
        case EFCP_CLEAR_IN:
            // Counters 0..4 drive five rings from the border inward, with ring 0 (the outer
            // border) starting first. Counters 5..8 start finished.
            for(int i=0;i<9;i++)
                gm.ef_ectt[gc][i] = (i<5?-i*2:EFC_CTT);
            break;
        case EFCP_CLEAR_OUT:
            // The same rings with reversed delays: ring 4, the centre cell, starts first and the
            // flash moves outward.
            for(int i=0;i<9;i++)
                gm.ef_ectt[gc][i] = (i<5?-(4-i)*2:EFC_CTT);
            break;
        case EFCP_CLEAR_L:
        case EFCP_CLEAR_U:
            // Counter j drives column j for L, or row j for U, in picEfec. Column or row 0 starts
            // first.
            for(int i=0;i<9;i++)
                gm.ef_ectt[gc][i] = -i*2;
            break;
        case EFCP_CLEAR_R:
        case EFCP_CLEAR_D:
            // Reversed delays: column or row 8 starts first, so the sweep runs right to left or
            // bottom to top.
            for(int i=0;i<9;i++)
                gm.ef_ectt[gc][i] = -(8-i)*2;
            break;
        default:
            break;
        }
    }
    
    /**
     * Shorthand for effects that need no digit.
     */
    private void efcPush(int no,int px)
    {
        efcPush(no,px,0);
    }
    
    //数字のセットをチェック
    private void setCheck(int no,int ar)
    {
        // The caller has already matched ar against the answer. ar is 1-based here, and ar-1 is
        // its note bit.
        gm.qset[no] = ar;
        
        efcPush(EFCP_PUSH,no,ar);//数字をセットした場所
        
        Assets.playSound(Assets.GSOUND_PUT);
        
        // Each of the three scans both tests for a full line and removes ar as a note from every
        // cell it passes, since ar can no longer go in those cells.
        boolean bl = true;
        for(int i=0;i<9;i++)//横が完成してるか
        {
            if(gm.qset[(no/9*9)+i] == 0)bl=false;
            yykDel((no/9*9)+i,ar-1);
        }
        if(bl)
        {
            efcPush(EFCP_W,no);
            Assets.playSound(Assets.GSOUND_EXLINE);
        }
        bl = true;
        for(int i=0;i<9;i++)//縦が完成してるか
        {
            if(gm.qset[(no%9)+(i*9)] == 0)bl=false;
            yykDel((no%9)+(i*9),ar-1);
        }
        if(bl)
        {
            efcPush(EFCP_H,no);
            Assets.playSound(Assets.GSOUND_EXLINE);
        }
        bl = true;
        for(int i=0;i<9;i++)//3*3が完成してるか
        {
            if(gm.qset[chkSq(no,i)] == 0)bl=false;
            yykDel(chkSq(no,i),ar-1);
        }
        if(bl)
        {
            efcPush(EFCP_SQ,no);
            Assets.playSound(Assets.GSOUND_EXBOX);
        }
        
        //9個以上置かれた数字はもう置けない．
        int sc = 0;
        bl = true;
        // sc is tested at the last cell after that cell's own increment, so bl ends false unless
        // the whole board holds ar at least nine times.
        for(int i=0;i<9*9;i++)
        {
            if(gm.qset[i] == ar)
                sc++;
            if(i == 9*9-1 && sc < 9)bl=false;
        }
        if(bl)
        {
            for(int i=0;i<9*9;i++)
                yykDel(i,ar-1);
            // Digit ar is used up: its selector is disabled and the selection is cleared, which
            // blocks cell input until another digit is picked.
            gm.sln[ar-1] = 0;
            gm.nsele = -1;
            efcPush(EFCP_NUM,no,ar);
            Assets.playSound(Assets.GSOUND_EXNUM);
        }
        
        //クリアchk
        bl = true;
        for(int i=0;i<9*9;i++)
        {
            if(gm.qset[i] == 0)bl=false;
        }
        if(bl)
        {
            // A clear value of 1..6 picks which of six board-sweep effects updateEx pushes once
            // the current effects finish.
            gm.clear = RKLib.rand(6)+1;
        }
    }
    
    /**
     * Handles a wrong placement. Every cell in the row, column and box that already holds ar is
     * flashed, so a cell in both the row and the box can get two effects. Then the tapped cell
     * itself is flashed, and the board is left unchanged.
     */
    private void setMiss(int no,int ar)
    {
        for(int i=0;i<9;i++)//横
        {
            if(gm.qset[(no/9*9)+i] == ar)
                efcPush(EFCP_THIS,(no/9*9)+i,ar);
        }
        for(int i=0;i<9;i++)//縦
        {
            if(gm.qset[(no%9)+(i*9)] == ar)
                efcPush(EFCP_THIS,(no%9)+(i*9),ar);
        }
        for(int i=0;i<9;i++)//3*3
        {
            if(gm.qset[chkSq(no,i)] == ar)
                efcPush(EFCP_THIS,chkSq(no,i),ar);
        }
        
        efcPush(EFCP_MISS,no,ar);
        Assets.playSound(Assets.GSOUND_MISS);
    }
    
    //エフェクトループ
    //カウンターを加算しエフェクトの終了を管理する
    private boolean efcLoop()
    {
        // Ages every active effect by one frame, and frees a slot once all nine of its counters
        // reach EFC_CTT. Negative counters are delays still counting up. Returns true if any slot
        // was active on entry, including one freed in this call, so callers wait one more frame
        // after the last effect ends.
        boolean flg = false;
        
        for(int i=0;i<EFC_MAX;i++)
        {
            if(gm.ef_eflg[i] == 0)continue;
    
            boolean gefout = true;
            for(int j=0;j<9;j++)
                if(gm.ef_ectt[i][j] < EFC_CTT)
                    {gm.ef_ectt[i][j]++;gefout = false;}
            if(gefout)
                gm.ef_eflg[i] = 0;
            
            flg = true;
        }
        
        return flg;
    }

    @Override
    public void updateEx() 
    {
        // A button picked on an earlier frame is acted on here, and the frame ends without play
        // advancing.
        if(btnb != -1)
        {
            if(btnb == gDat.GBTN_PAUSE)
            {
                gm.pause = 1;
                glGame.ShowAd(true);
            }
            if(btnb == gDat.GBTN_CANCEL)//cp_return
            {
                gm.pause = 0;
                glGame.ShowAd(false);
            }
            if(btnb == gDat.GBTN_MENU)
            {
                // Leaving or moving on discards the saved game, so the next start does not resume
                // it.
                gDat.contDDel();
                if(gDat.mode == gDat.GMODE_TATTACK)
                    gDat.pushState(gDat.GMSTATE_MAINMENU);
                else
                    gDat.pushState(gDat.GMSTATE_QSELE);
            }
            if(btnb == gDat.GBTN_NEXT)
            {
                gDat.contDDel();
                gDat.ques = gm.nextq;
                gDat.pushState(gDat.GMSTATE_GAME);
            }
            if(btnb == gDat.GBTN_RETRY)
            {
                gDat.contDDel();
                // Retry starts a new game in the same mode on question RKLib.rand(100).
                gDat.ques = RKLib.rand(100);
                gDat.pushState(gDat.GMSTATE_GAME);//ランダム問題化する
            }
            if(btnb == gDat.GBTN_BANNER)
            {
                RKLib.linkAppPush(glGame,"mnpadd1");
            }
            btnb = -1;
            return;
        }
        
        // The intro lasts ENDEFC_CTT frames, and its sound plays only on the first frame, while
        // state_c is still 0. Input is ignored during it.
        if(gm.start > 0)//初期エフェクト中
        {
            if(gm.state_c == 0)Assets.playSound(Assets.GSOUND_START);
            gm.state_c++;
            if(gm.state_c >= ENDEFC_CTT)
            {
                gm.start = 0;gm.state_c = 0;
            }
            return;
        }
        
        // Result screen: the menu and banner buttons are tested first, then next or retry. A later
        // match overwrites btnb, so a touch that hits both menu and next or retry ends on next or
        // retry.
        if(gm.result > 0)//結果表示中
        {
            if(touchDown())
            {
                if(btnTouch(gDat.GBTN_MENU))btnb=gDat.GBTN_MENU;
                else if(btnTouch(gDat.GBTN_BANNER))btnb=gDat.GBTN_BANNER;
                
                if(gDat.mode != gDat.GMODE_TATTACK)
                {
                    if(gm.nextq != -1)//次問
                    {
                        if(btnTouch(gDat.GBTN_NEXT))
                            btnb=gDat.GBTN_NEXT;
                    }
                }
                else
                {
                    if(btnTouch(gDat.GBTN_RETRY))btnb=gDat.GBTN_RETRY;
                }
                if(btnb == gDat.GBTN_MENU || btnb == gDat.GBTN_NEXT)
                {
                    // An interstitial ad request goes with menu and next, but not with retry or
                    // the banner.
                    gDat.adInterPush(glGame);
                }
            }
        }
        else if(gm.clear >= 10)//ゲームクリア表示中
        {
            // Clear outro after the time is recorded. The ad appears 10 frames before the result
            // screen opens, which happens after RKLib.gfps frames.
            gm.state_c++;
            
            if(gm.state_c >= RKLib.gfps - 10)
            {
                glGame.ShowAd(true);
            }
            if(gm.state_c >= RKLib.gfps)
            {
                gm.result = 1;
            }
        }
        else if(gm.pause > 0)
        {
            if(touchDown())
            {
                if(btnTouch(gDat.GBTN_MENU))btnb=gDat.GBTN_MENU;
                else if(btnTouch(gDat.GBTN_CANCEL))btnb=gDat.GBTN_CANCEL;
                else if(btnTouch(gDat.GBTN_BANNER))btnb=gDat.GBTN_BANNER;
                    //複数のボタンが押された時一番上のボタンのみ有効
            }
        }
        else
        {
        // Effects age on every play frame, including while a clear or game over is being shown.
        boolean efcFlg = efcLoop();//エフェクト表示中
        if(gm.clear > 0 || gm.gover > 0)//ゲームクリア・オーバーエフェクト
        {
            // The ending phases wait until every effect, including the one from the last
            // placement, has finished.
            if(efcFlg)
                return;
            
            if(gm.clear > 0 && gm.clear < 9)//更にエフェクト追加
            {
                if(gm.clear == 1)
                    efcPush(EFCP_CLEAR_IN, 0, 0);
                if(gm.clear == 2)
                    efcPush(EFCP_CLEAR_OUT, 0, 0);
                if(gm.clear == 3)
                {
                    efcPush(EFCP_CLEAR_L, 0, 0);
                    efcPush(EFCP_CLEAR_U, 0, 0);
                }
                if(gm.clear == 4)
                {
                    efcPush(EFCP_CLEAR_R, 0, 0);
                    efcPush(EFCP_CLEAR_D, 0, 0);
                }
                if(gm.clear == 5)
                {
                    efcPush(EFCP_CLEAR_L, 0, 0);
                    efcPush(EFCP_CLEAR_D, 0, 0);
                }
                if(gm.clear == 6)
                {
                    efcPush(EFCP_CLEAR_R, 0, 0);
                    efcPush(EFCP_CLEAR_U, 0, 0);
                }
                
                // The value 9 marks the sweep as started, so it is pushed only once; later frames
                // wait for it to finish.
                gm.clear = 9;

                return;//次へ(エフェクト待機)
            }
            
            //クリアの場合のみＳＥ鳴らす
            if(gm.clear > 0 && gm.state_c == 0)
                Assets.playSound(Assets.GSOUND_CLEAR);
            
            // state_c counts the overlay frames that renderEx uses for its fades.
            gm.state_c++;
            
            if(gm.state_c >= ENDEFC_CTT)//クリア・オーバー表示
            {
                if(gm.clear > 0)//クリア
                {
                    // Records the finishing time, as a question clear in normal mode or as a
                    // time-attack score.
                    if(gDat.mode != gDat.GMODE_TATTACK)
                        gDAct.quesClear(gDAct.cateQno(gDat.cate,gDat.ques),gm.time);
                    else
                        gDAct.quesClear_TimeA(gm.time);
                        
                    waitSet(RKLib.gfps);
                    gm.state_c = 0;
                    // The value 10 switches to the outro branch above, which counts state_c again
                    // from 0 up to RKLib.gfps.
                    gm.clear = 10;
                }
                else if(gm.gover > 0)//ゲームオーバー
                    gm.result = 2;
            }
            
            return;
        }
        
        // Time counts in frames and stops at GTIME_MAX.
        if(gDAct.GTIME_MAX > gm.time)//上限までカウントアップ
            gm.time++;
        
        if(touchDown())
        {
        
            // A debug-only touch spot fills the board with the answer and starts a clear.
            if(RKLib.debug_flg)
            if(touchCheck(CRect.center(150,0,40,20)))
            {
                for(int i=0;i<9*9;i++)
                    gm.qset[i] = ques.ans[i];
                gm.clear = RKLib.rand(6)+1;
                return;
            }
            
            if(btnTouch(gDat.GBTN_PAUSE))btnb=gDat.GBTN_PAUSE;
            else if(btnTouch(gDat.GBTN_BIGMINI))
            {
                btnb=gDat.GBTN_BIGMINI;
                // The note toggle flips at touch time; its pending btnb only plays the sound and
                // the delay.
                gm.minif = (gm.minif==0?1:0);
            }
            else if(btnTouch(gDat.GBTN_RETRY))btnb=gDat.GBTN_RETRY;
        
            for(int i=0;i<9*9;i++)//マスを触ると番号を入力（既に入力済みの数字は飛ばし）
            {
                // When no digit is selected, cells ignore touches.
                if(gm.nsele == -1)break;
                if(gm.qset[i] != 0)continue;
                
                CPoint pos = numPos(i);
                
                if(touchCheck(CRect.center(pos.x-17,pos.y-17,33,33)))
                {
                    if(gm.minif > 0)//可能性を入力
                    {
                        // In note mode, a note that is present is removed. Otherwise yykPush adds
                        // it only when there is no row, column or box conflict, and it flashes the
                        // conflicts when it refuses.
                        if((gm.qyyk[i] & (1<<(gm.nsele))) > 0)//置いてあるものを削除
                        {
                            yykDel(i,gm.nsele);
                            Assets.playSound(Assets.GSOUND_OKN);
                        }
                        else
                        {
                            if(yykPush(i,gm.nsele))
                                Assets.playSound(Assets.GSOUND_OKN);
                            else
                                Assets.playSound(Assets.GSOUND_MISS);
                        }
                    }
                    else//数字を置く
                    {
                        // nsele is 0-based, so the answer is compared with nsele+1.
                        if(ques.ans[i] == gm.nsele+1)//正解
                            setCheck(i,gm.nsele+1);
                        else//ミス
                        {
                            setMiss(i, gm.nsele+1);
                            if(gDat.mode != gDat.GMODE_TATTACK)
                            {
                                //ライフ減点
                                if(gm.life > 0)
                                    gm.life--;
                                else//ペナルティは1分
                                {
                                    // With no life left, each miss adds RKLib.gfps*60 frames to
                                    // the clock, capped at GTIME_MAX. Time attack has neither life
                                    // nor penalty; only the miss effects appear.
                                    gm.time += RKLib.gfps*60;
                                    if(gm.time >= gDAct.GTIME_MAX)
                                        gm.time = gDAct.GTIME_MAX;
                                }
                            }
                        }
                    }
                    
                    // Only one cell is handled per touch, and the selector bar is not checked
                    // after a cell hit.
                    return;
                }
            }
            
            for(int i=0;i<9;i++)
            {
                // A used-up digit cannot be selected.
                if(gm.sln[i] == 0)continue;
                
                CPoint pos = snPos(i);
                
                if(touchCheck(CRect.center(pos.x-16,pos.y-20,32,40)))
                {
                    // The sound plays only when the selection changes.
                    if(gm.nsele != i)
                        Assets.playSound(Assets.GSOUND_OKN);
                    gm.nsele = i;
                }
            }
        }
        }
        
        // Any button picked this frame plays its sound and calls waitSet(5) before the next
        // updateEx acts on it.
        if(btnb != -1)
        {
            gDat.btnSE(btnb);
            waitSet(5);
        }
    }

    /**
     * Draws a cell's notes as a 3x3 grid of small digits 10 pixels apart around the cell centre,
     * with bit i at column i%3 and row i/3. The selected digit shows red only when note mode is
     * off.
     */
    private void picSNumSet(int no,CPoint apos)
    {
        if(no == 0)return;
        
        for(int i=0;i<9;i++)
        {
            if((no & (1<<i)) > 0)
            {
                gDat.picCParts(Assets.PTS_SNUM+(i)+1, new CPoint(apos.x-10+((i%3)*10),apos.y-10+((i/3)*10)), (i==gm.nsele && gm.minif==0)?0xFF0000:0xFFFFFF);
            }
        }
    }
    
    /**
     * Draws every active effect from its counters. numr and numpos read epos slots 1 and 0 as
     * digit and cell, which only the single-cell kinds use.
     */
    private void picEfec()
    {
        for(int i=0;i<EFC_MAX;i++)
        {
            if(gm.ef_eflg[i] == 0)continue;
            int numr = gm.ef_epos[i][1];
            CPoint numpos = numPos(gm.ef_epos[i][0]);
            
            switch(gm.ef_eflg[i])
            {
            case EFCP_W:
            case EFCP_H:
            case EFCP_SQ:
            case EFCP_NUM:
                for(int j=0;j<9;j++)
                {
                    // A position of -1 marks an unused slot, and a negative counter a delay that
                    // is not yet over.
                    if(gm.ef_epos[i][j] == -1 || gm.ef_ectt[i][j] < 0)continue;
                    CPoint gp = numPos(gm.ef_epos[i][j]);
                    float gf = this.GGALPHA_HALF(gm.ef_ectt[i][j]);
                    gDat.picCParts(Assets.PTS_WHITE,gp,0xFF0000,gf);
                }
                break;
            case EFCP_MISS:
                {
                    float gf = this.GGALPHA_HALF(gm.ef_ectt[i][0]);
                    gDat.picParts(Assets.PTS_BLACK,numpos);
                    gDat.picCParts(Assets.PTS_WHITE,numpos,0xFF0000,gf);
                    gDat.picCParts(Assets.PTS_BNUM+numr,numpos,0xFFFFFF,gf);
                }
                break;
            case EFCP_PUSH:
                {
                    // Placement pop: alpha falls from 1 to 0 while the scale 2-gf grows from 1 to
                    // 2. At half of EFC_CTT, gf is 0.5 and the scale is 1.5.
                    float gf = 1.0f - (float)(gm.ef_ectt[i][0]) / EFC_CTT;
                    float gfb = 2.0f - gf;
                    gDat.picScParts(Assets.PTS_BNUM+numr,numpos,new CPoint(gfb,gfb),gf);
                }
                break;
            case EFCP_THIS:
                {
                    float gf = this.GGALPHA_HALF(gm.ef_ectt[i][0]);
                    gDat.picParts(Assets.PTS_BLACK,numpos);
                    // The conflict highlight pulses between 0.6 and 1.0 alpha instead of fading
                    // out.
                    gDat.picCParts(Assets.PTS_WHITE,numpos,0xFF0000,0.6f+gf*0.4f);
                    gDat.picParts(Assets.PTS_BNUM+numr,numpos);
                }
                break;
            case EFCP_CLEAR_IN:
                for(int j=0;j<5;j++)
                {
                    if(gm.ef_ectt[i][j] < 0)continue;
                    float gf = this.GGALPHA_HALF(gm.ef_ectt[i][j]);
                    for(int k=j;k<9-j;k++)
                    {
                        for(int m=j;m<9-j;m++)
                        {
                            // Keeps only the border of the square that runs from j to 8-j, so ring
                            // j is a hollow square and ring 4 is the single centre cell 40.
                            if(k != j && k != 9-j-1 && m != j && m != 9-j-1)continue;
                            gDat.picCParts(Assets.PTS_WHITE,numPos(m*9+k),0xFF0000,gf);
                        }
                    }
                }
                break;
            case EFCP_CLEAR_OUT:
                for(int j=0;j<5;j++)
                {
                    if(gm.ef_ectt[i][j] < 0)continue;
                    float gf = this.GGALPHA_HALF(gm.ef_ectt[i][j]);
                    for(int k=j;k<9-j;k++)
                    {
                        for(int m=j;m<9-j;m++)
                        {
                            if(k != j && k != 9-j-1 && m != j && m != 9-j-1)continue;
                            gDat.picCParts(Assets.PTS_WHITE,numPos(m*9+k),0xFF0000,gf);
                        }
                    }
                }
                break;
            case EFCP_CLEAR_L:
            case EFCP_CLEAR_R:
                for(int j=0;j<9;j++)
                {
                    if(gm.ef_ectt[i][j] < 0)continue;
                    float gf = this.GGALPHA_HALF(gm.ef_ectt[i][j]);
                    for(int k=0;k<9;k++)
                    {
                        // k*9+j walks down column j.
                        gDat.picCParts(Assets.PTS_WHITE,numPos(k*9+j),0xFF0000,gf);
                    }
                }
                break;
            case EFCP_CLEAR_U:
            case EFCP_CLEAR_D:
                for(int j=0;j<9;j++)
                {
                    if(gm.ef_ectt[i][j] < 0)continue;
                    float gf = this.GGALPHA_HALF(gm.ef_ectt[i][j]);
                    for(int k=0;k<9;k++)
                    {
                        // j*9+k walks across row j.
                        gDat.picCParts(Assets.PTS_WHITE,numPos(j*9+k),0xFF0000,gf);
                    }
                }
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void renderEx(GL10 g) 
    {
        // The pause screen replaces the board entirely.
        if(gm.pause > 0)
        {
            //ポージング時
            gDat.picParts(Assets.PTS_PAUSED,new CPoint(160,120));
            
            gDat.picBtn(Assets.PTS_BCANCEL,btnPos(gDat.GBTN_CANCEL),btnb==gDat.GBTN_CANCEL);
            
            gDat.picBtn(Assets.PTS_BMENU,btnPos(gDat.GBTN_MENU),btnb==gDat.GBTN_MENU);
            
            if(btnFlg(gDat.GBTN_BANNER))
                gDat.picParts(Assets.PTS_BANNER,btnPos(gDat.GBTN_BANNER),(btnb==gDat.GBTN_BANNER)?0.5f:1.0f);
            
            return;
        }
        
        // Result screen: result is 1 after a clear and 2 after a game over, and the clear picture
        // shows only when clear is set.
        if(gm.result > 0)
        {
            //背景
            gDat.picWht(new CPoint(160,240), new CPoint(768,1024), 0, 1.0f);
            
            //クリア表示
            if(gm.clear > 0)
                gDat.picParts(Assets.PTS_CLEAR,new CPoint(160,120));
            
            gDat.picParts(Assets.PTS_TIME,new CPoint(80,240));
            
            gDat.picTime(gm.time,new CPoint(144,240));
            
            if(gDat.mode != gDat.GMODE_TATTACK)
            {
                gDat.picQno(gm.nowq, new CPoint(134,200));
                
                //次問ボタン
                if(gm.nextq != -1)
                    gDat.picBtn(Assets.PTS_BNEXT, btnPos(gDat.GBTN_NEXT),btnb==gDat.GBTN_NEXT);
            }
            else
            {
                gDat.picParts(Assets.PTS_BTATTACK,new CPoint(160,200));
                
                //タイムアタッククリア時再挑戦ボタン
                gDat.picBtn(Assets.PTS_BRETRY,btnPos(gDat.GBTN_RETRY),btnb==gDat.GBTN_RETRY);
            }
            
            //メニューボタン
            gDat.picBtn(Assets.PTS_BMENU,btnPos(gDat.GBTN_MENU),btnb==gDat.GBTN_MENU);
            
            if(btnFlg(gDat.GBTN_BANNER))
                gDat.picParts(Assets.PTS_BANNER,btnPos(gDat.GBTN_BANNER),(btnb==gDat.GBTN_BANNER)?0.5f:1.0f);
            
            return;
        }
        
        //画面背景
        gDat.picCParts(Assets.PTS_GBG, new CPoint(160,240),0xFFFF00);
        
        //ポーズボタン
        gDat.picBtn(Assets.PTS_PAUSE,btnPos(gDat.GBTN_PAUSE),btnb==gDat.GBTN_PAUSE);
        
        //試す問題のナンバ
        if(gDat.mode != gDat.GMODE_TATTACK)
        gDat.picQno(gm.nowq, new CPoint(32,44));
        
        //ライフ画像
        if(gDat.mode != gDat.GMODE_TATTACK)
            gDat.picParts(Assets.PTS_LIFE,new CPoint(180,44));
        else
            gDat.picParts(Assets.PTS_BEST,new CPoint(48,44));
        
        // One heart per life that the category allows; lost lives are drawn at 0.2 alpha.
        if(gDat.mode != gDat.GMODE_TATTACK)
            for(int i=0;i<gDAct.cateLife(gDat.cate);i++)
            {
                if(i < gm.life)//残りライフ
                    gDat.picCParts(Assets.PTS_LF,new CPoint(i*20+224,44), 0xFFFF00);
                else//すでに失くしたライフ
                    gDat.picCParts(Assets.PTS_LF,new CPoint(i*20+224,44), 0xFFFF00,0.2f);
            }
        else
            gDat.picTime(Settings.getTScore(), new CPoint(112,44));
        
            
        
        //ミニフラグ（タイムアタック時は再挑戦ボタン）
        if(gDat.mode != gDat.GMODE_TATTACK)
            gDat.picBtn((gm.minif>0)?Assets.PTS_MINI:Assets.PTS_BIG,btnPos(gDat.GBTN_BIGMINI),btnb==gDat.GBTN_BIGMINI);
        else
            gDat.picBtn(Assets.PTS_RETRY,btnPos(gDat.GBTN_RETRY),btnb==gDat.GBTN_RETRY);
        
        //該当時間ＰＩＣ
        gDat.picParts(Assets.PTS_TIME,new CPoint(48,72));
        
        //タイム
        gDat.picTime(gm.time,new CPoint(112,72));
    
        //選択中の選択肢と同じ数字がある3*3を表示する
        for(int i=0;i<9;i++)
        {
            if(gm.nsele == -1)break;
            
            // Top-left cell of box i, at column (i%3)*3 and row (i/3)*3. Box 4 gives 3+27 = 30.
            int gsn = (i%3)*3+((i/3)*27);
            
            // Boxes that already hold the selected digit get every cell shaded in 0x323232.
            if(numSq(gsn,gm.nsele+1) == -1)continue;
            
            for(int j=0;j<9;j++)
            {
                gDat.picCParts(Assets.PTS_WHITE,numPos(chkSq(gsn,j)),0x323232);
            }
        }
        
        //マスの上の数字を書き込む
        for(int i=0;i<9*9;i++)
        {
            // Empty cells show their notes, and cells holding the selected digit get a red
            // backing.
            if(gm.qset[i] == 0)
            {
                picSNumSet(gm.qyyk[i],numPos(i));
            }
            else if(gm.qset[i] == gm.nsele+1)
            {
                gDat.picCParts(Assets.PTS_WHITE,numPos(i),0xFF0000,0.6f);
                gDat.picCParts(Assets.PTS_BNUM+gm.qset[i],numPos(i),0xFFFFFF);
            }
            else
                gDat.picParts(Assets.PTS_BNUM+gm.qset[i],numPos(i));
        }
        
        //エフェクト系表示
        picEfec();
        
        //数字セットの番号選択画像の表示
        for(int i=0;i<9;i++)
        {
            //色反転処理
            if(gm.sln[i] == 0)
                gDat.picParts(((gm.minif>0)?Assets.PTS_SNUM:Assets.PTS_BNUM)+1+i,snPos(i),0.3f);
            else if(gm.nsele == i)
            {
                gDat.picCParts(Assets.PTS_WHITE,snPos(i),0xFF0000,0.6f);
                gDat.picCParts(((gm.minif>0)?Assets.PTS_SNUM:Assets.PTS_BNUM)+1+i,snPos(i),0xFFFFFF);
            }
            else
                gDat.picParts(((gm.minif>0)?Assets.PTS_SNUM:Assets.PTS_BNUM)+1+i,snPos(i));
        }
        
        // state_c is reset to 0 between phases and drives all four overlays.
        int ggct = gm.state_c;
        // Game-over overlay: the background darkens to 0.7 and the picture fades in over the first
        // half of ENDEFC_CTT, then both hold.
        if(gm.gover > 0)//タイムアップ・ゲームオーバー時
        {
            //背景
            float gft = (ggct >= ENDEFC_CTT/2 ? 0.7f:0.7f*ggct/(ENDEFC_CTT/2));
            gDat.picWht(new CPoint(160,240), new CPoint(768,1024), 0, gft);
            
            //ゲームオーバー表示
            gft = (ggct >= ENDEFC_CTT/2 ? 1.0f:1.0f*ggct/(ENDEFC_CTT/2));
            gDat.picParts(Assets.PTS_GOVER,new CPoint(160,240),gft);
            
        }
        else if(gm.clear > 0 && gm.clear < 10)//クリア時
        {
            //背景
            float gft = (ggct >= ENDEFC_CTT/2 ? 0.5f:0.5f*ggct/(ENDEFC_CTT/2));
            gDat.picWht(new CPoint(160,240), new CPoint(768,1024), 0, gft);
            
            //クリア表示
            gft = (ggct >= ENDEFC_CTT/2 ? 1.0f:1.0f*ggct/(ENDEFC_CTT/2));
            // The clear picture shrinks from scale 8 to 1 while it fades in over the first half.
            float gfz = (ggct >= ENDEFC_CTT/2 ? 1.0f:8.0f-7.0f*ggct/(ENDEFC_CTT/2));
            gDat.picScParts(Assets.PTS_CLEAR,new CPoint(160,240),new CPoint(gfz,gfz),gft);
        }
        else if(gm.clear >= 10)
        {
            //背景
            float gft = 0.5f+0.5f*ggct/RKLib.gfps;
            // Outro: the background brightens from 0.5 to 1 and the picture rises 120 pixels over
            // RKLib.gfps frames.
            gDat.picWht(new CPoint(160,240), new CPoint(768,1024), 0, gft);
            
            //クリア表示
            float gfy = 240.0f-(ggct*1.0f/RKLib.gfps*120.0f);
            gDat.picParts(Assets.PTS_CLEAR,new CPoint(160,gfy));
        }
        else if(gm.start > 0)//LOAD時
        {
            //背景
            float gft = 0.5f - (ggct >= ENDEFC_CTT/2 ? 0.5f*(ggct-ENDEFC_CTT/2)/(ENDEFC_CTT/2):0.0f);
            // The intro holds a 0.5 background for the first half; after that, the background and
            // the start picture fade to 0 over the second half.
            gDat.picWht(new CPoint(160,240), new CPoint(768,1024), 0, gft);
            
            //スタート表示
            float gfz = 1.0f - (ggct >= ENDEFC_CTT/2 ? 1.0f*(ggct-ENDEFC_CTT/2)/(ENDEFC_CTT/2):0.0f);
            gDat.picScParts(Assets.PTS_START,new CPoint(160,240),new CPoint(1,1),gfz);
        }
    }

}
