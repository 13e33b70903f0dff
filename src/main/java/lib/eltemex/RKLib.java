/*
 * Collects static helpers for a game built on a GL framework, all sharing state through static
 * fields. They cover screen bounds that depend on the display's aspect ratio, two random sources,
 * conversion of frame counts into times, stepping a shown score toward a target, 2D hit tests, and
 * a fade state machine advanced once per frame. A news check stores a day number in Settings and
 * drives a pulsing badge. A promotion panel picks up to four distinct weighted app indices, draws
 * them from an icon sheet and opens a store page for the tapped one. Call setGrpic before the pH*
 * bounds, PackageSet before rkAppInit, and the load methods before drawing or reloading.
 */
package lib.eltemex;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;

import ralvira.framework.gl.Texture;
import ralvira.framework.gl.TextureRegion;
import ralvira.framework.impl.GLGame;

import com.eltemex.mynumberplace.Settings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Locale;
import java.util.Random;

public class RKLib {
    /**
     * Frame rate used by gctim_chg and timeChg to turn frame counts into times.
     */
    public static int gfps = 30;
    /**
     * Screen size in pixels, replaced by setGrpic; the defaults give an aspect of exactly 1.5.
     */
    public static int mwidth = 640, mheight = 960;

    public static CColor gcolor = new CColor(0.0f, 0.0f, 0.0f, 1.0f);
    public static int gheight = 960;
    public static int gwidth = 640;

    /**
     * The package name lets rkAppGetNameNo find the running app so the panel skips it, and the
     * flag gates Log output.
     */
    public static void PackageSet(String pn, boolean dflg) {
        this_package = pn;
        debug_flg = dflg;
    }

    /**
     * Top bound of the play area; off small displays it grows with height, e.g. 720x1280 gives 240
     * - 320 = -80 here and 560 from pHD.
     */
    public static int pHU() {
        return (smalldisp ? 0 : 240 - (mheight / 4));
    }

    public static int pHD() {
        return (smalldisp ? 480 : 240 + (mheight / 4));
    }

    /**
     * On small displays this widens the area by a quarter of the extra width, e.g. 640x800:
     * 640*1.2 - 640 = 128, /2/2 = 32, so -32 here and 352 from pHR.
     */
    public static int pHL() {
        return (smalldisp ? -((int) (mwidth * (960f / mheight) - mwidth) / 2 / 2) : 0);
    }

    public static int pHR() {
        return (smalldisp ? 320 + (int) (mwidth * (960f / mheight) - mwidth) / 2 / 2 : 320);
    }

    public static boolean debug_flg = false;

    /**
     * Writes nothing unless PackageSet enabled debugging.
     */
    public static void Log(String s) {
        if (debug_flg)
            android.util.Log.d("dev", "dev|" + s);
    }

    public static Random rnd = new Random();

    /**
     * Returns 0..num-1; num must be positive or Random.nextInt throws IllegalArgumentException.
     */
    public static int rand(int num) {
        return rnd.nextInt(num);
    }

    public static int abs(int num) {
        return num < 0 ? -num : num;
    }

    /**
     * Float ratio, e.g. (3, 10) gives 0.3; a zero nm gives an infinite or NaN result.
     */
    public static float getNonf(int nt, int nm) {
        return nt * 1.f / nm;
    }

    /**
     * Seed and state of o_rand, set by o_srand.
     */
    private static long rn_holder = 1;
    public static boolean smalldisp = false;
    private static String this_package = "";

    public static boolean langJp() {
        return Locale.getDefault().getLanguage().compareTo("ja") == 0;
    }

    /**
     * Linear congruential step whose result is bits 16..30 of the state, 0..32767. From seed 1 the
     * state becomes 2745024, and 2745024 >> 16 = 41 is returned. The state is a long, so it wraps
     * at 64 bits.
     */
    public static int o_rand() {
        rn_holder = rn_holder * 214013 + 2531011;
        return ((int) (rn_holder >> 16) & 0x7fff);
    }

    public static void o_srand(long s) {
        rn_holder = s;
    }

    public static CPoint CgpCenter(CPoint sgp, CPoint egp) {
        return new CPoint(sgp.x - (sgp.x - egp.x) / 2, sgp.y - (sgp.y - egp.y) / 2);
    }

    /**
     * Zero counts as positive here.
     */
    public static int mark(int num) {
        if (0 > num)
            return -1;
        else
            return 1;
    }

    /**
     * One of 1000 values from 0.000 to 0.999.
     */
    public static float rndn() {
        return rand(1000) * 0.001f;
    }

    public static float grndn(float dnum) {
        return rndn() * dnum;
    }

    /**
     * Same spread as rndn scaled by dnum, with a random sign.
     */
    public static float grndnp(int dnum) {
        return rand(1000) * 0.001f * dnum * ((rand(2) == 0) ? 1 : -1);
    }

    /**
     * Subtracts b from a's magnitude and keeps a's side: (5, 2) gives 3, (-5, 2) gives -3, while
     * (1, 3) gives -2.
     */
    public static int minus(int a, int b) {
        int m = mark(a);
        if (m == 1)
            return a - b;
        else
            return a + b;
    }

    public static int rndpm() {
        return (rand(2) == 0 ? 1 : -1);
    }

    /**
     * Turns a frame count into hundredths of a second as minutes*6000 + seconds*100 + hundredths.
     * With gfps 30, 1845 frames give 6000 + 100 + 50 = 6150, which tim_m, tim_s and tim_c split
     * into 1, 1 and 50.
     */
    public static int gctim_chg(int bf) {
        return ((bf) / 60 / gfps * 60 * 100 +
                ((bf) / gfps) % 60 * 100 +
                (bf) % gfps * 100 / gfps);
    }

    public static int tim_m(int time) {
        return (time / 60) / 100;
    }

    public static int tim_s(int time) {
        return (time / 100) % 60;
    }

    public static int tim_c(int time) {
        return time % 100;
    }

    /**
     * Same split as gctim_chg but in milliseconds: 1845 frames at 30 fps give 61500.
     */
    public static int timeChg(int ctim) {
        return ((ctim) / 60 / gfps * 60 * 1000 +
                ((ctim) / gfps) % 60 * 1000 +
                (ctim) % gfps * 1000 / gfps);
    }

    /**
     * Counts decimal digits of the magnitude by raising a power of ten until it exceeds num: -123
     * passes 1, 10 and 100 and returns 3; zero counts as one digit.
     */
    public static int KetaGet(int num) {
        int ta = 1;

        if (0 > num)
            num = -(num);
        if (0 == num)
            return 1;

        for (int a = 0; a < 20; a++) {
            if (num < ta)
                return a;
            ta *= 10;
        }
        return 0;
    }

    /**
     * Moves hs toward num by a step of repeated ones sized to the gap's digit count, cut by five
     * when the gap is under twice that step. From 0 toward 1234: gap 1234 gives 1111, and 1234 <
     * 2222 cuts it to 222, returning 1012; the next call takes 111 and returns 1123.
     */
    public static int ChgScore(int hs, int num) {
        int ta = 0;
        int ks, mx;

        if (hs == num)
            return hs;
        mx = abs(hs - num);
        ks = KetaGet(mx);
        int bks = 1;
        for (int a = 0; a < ks && mx >= bks; a++, bks *= 10)
            ta += bks;
        if (mx < ta * 2) {
            if (ta > 10)
                ta /= 5;
        }
        ta = (hs > num ? num + ta : num - ta);
        return ta;
    }

    /**
     * Raises num toward hs by the largest power of ten whose next power still leaves num short of
     * hs. From num 0 toward 350 the steps are 100, 200, 300, then 310 as the step drops to 10; hs
     * at or below num returns hs.
     */
    public static int PlusScore(int hs, int num) {
        int ta = 1;
        if (hs <= num)
            return hs;

        while (true) {
            int next = ta * 10;
            if (hs <= num + next)
                break;
            ta = next;
        }
        ta = num + ta;
        if (ta > hs) return hs;
        return ta;
    }

    /**
     * Angles are integer degrees; the remainder keeps the sign of negatives, which cosine and sine
     * tolerate.
     */
    public static float getCosf(int n) {
        return (float) Math.cos((n % 360) * Math.PI / 180);
    }

    public static float getSinf(int n) {
        return (float) Math.sin((n % 360) * Math.PI / 180);
    }

    /**
     * ct*90/mx is integer degrees, then multiplied by PI/360, so the sine is of half that angle:
     * ct == mx gives sin 45° ≈ 0.707 here, sin 90° = 1 in getSinf180 and sin 180° ≈ 0 in
     * getSinf360.
     */
    public static float getSinf90(int ct, int mx) {
        return (float) Math.sin((ct * 90 / mx) * Math.PI / 360);
    }

    public static float getSinf180(int ct, int mx) {
        return (float) Math.sin((ct * 180 / mx) * Math.PI / 360);
    }

    public static float getSinf360(int ct, int mx) {
        return (float) Math.sin((ct * 360 / mx) * Math.PI / 360);
    }

    /**
     * The aspect is height over width: 640x960 gives 1.5 and sets smalldisp, while 720x1280 gives
     * about 1.78 and clears it.
     */
    public static void setGrpic(int w, int h) {
        mwidth = w;
        mheight = h;
        disp_asp = 1.f * h / (1.f * w);
        if (disp_asp <= 1.5f)
            smalldisp = true;
        else
            smalldisp = false;

        Log("w:" + w + " h:" + h + " | dp " + disp_asp + " boolean " + smalldisp);
    }

    public static float disp_asp = 1.5f;

    static public void sharePush(Activity act, String rtext) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, rtext);
        act.startActivity(intent);
    }

    static public void linkPush(Activity act, String url) {
        act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Opens the store page of the package formed by appending appname to the fixed prefix.
     */
    static public void linkAppPush(Activity act, String appname) {
        act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.eltemex." + appname)));
    }

    /**
     * dify is negated so that a smaller y counts as up. The result is in degrees counterclockwise
     * from +x: a target straight above gives 90 and one straight below gives -90, wrapped to 270.
     * The int cast truncates toward zero before negatives are wrapped.
     */
    public static int AngleGet(CPoint spos, CPoint epos) {
        double difx = epos.x - spos.x;
        double dify = (epos.y - spos.y) * -1;
        double angle = Math.atan2(dify, difx);
        if (angle > 0 && dify < 0) {
            angle -= Math.PI;
        } else if (angle < 0 && dify > 0) {
            angle += Math.PI;
        }
        int nd = (int) (angle * 180 / Math.PI);

        if (0 > nd)
            nd += 360;
        return nd;
    }

    public static boolean CircleHit(CPoint chp, int size, CPoint cpos) {
        // Squared distance against squared radius avoids a square root; a point exactly on the rim
        // counts as a hit.
        if (((chp.x - cpos.x) * (chp.x - cpos.x) + (chp.y - cpos.y) * (chp.y - cpos.y)) <=
                size * size)
            return true;

        return false;
    }

    public static float DistanseGet(CPoint spos, CPoint epos) {
        return (float) Math.sqrt((epos.x - spos.x) * (epos.x - spos.x)
                + (epos.y - spos.y) * (epos.y - spos.y));
    }

    //  ２線分の重なり判定。
    public static boolean LineCheck(CPoint a1, CPoint a2, CPoint b1, CPoint b2) {
        // Each test is a cross product whose sign says which side of one segment's line an
        // endpoint of the other lies on. A product <= 0 means the two endpoints straddle or touch
        // that line, and the segments cross only when this holds both ways.
        float test1 = (a1.x - a2.x) * (b1.y - a1.y) + (a1.y - a2.y) * (a1.x - b1.x);
        float test2 = (a1.x - a2.x) * (b2.y - a1.y) + (a1.y - a2.y) * (a1.x - b2.x);
        float test3 = (b1.x - b2.x) * (a1.y - b1.y) + (b1.y - b2.y) * (b1.x - a1.x);
        float test4 = (b1.x - b2.x) * (a2.y - b1.y) + (b1.y - b2.y) * (b1.x - a2.x);
        return (test1 * test2 <= 0.0f) && (test3 * test4 <= 0.0f);
    }


    public static boolean BoxHitChk(CRect hit1, CRect hit2) {
        // Edges are inclusive, so rectangles that just touch count as overlapping.
        return (hit2.x <= hit1.x + hit1.w) &&
                (hit1.x <= hit2.x + hit2.w) &&
                (hit2.y <= hit1.y + hit1.h) &&
                (hit1.y <= hit2.y + hit2.h);
    }

    //  ボックスとのライン判定
    public static boolean BoxLineCheck(CRect a, CPoint b1, CPoint b2) {
        // Only the four edges are tested, so a segment lying wholly inside the box returns false.
        if (LineCheck(new CPoint(a.x, a.y), new CPoint(a.x + a.w, a.y), b1, b2))
            return true;
        if (LineCheck(new CPoint(a.x, a.y), new CPoint(a.x, a.y + a.h), b1, b2))
            return true;
        if (LineCheck(new CPoint(a.x + a.w, a.y + a.h), new CPoint(a.x + a.w, a.y), b1, b2))
            return true;
        if (LineCheck(new CPoint(a.x + a.w, a.y + a.h), new CPoint(a.x, a.y + a.h), b1, b2))
            return true;
        return false;
    }

    //	ボックス内かどうかチェック
    public static boolean BoxCheck(CPoint p, CRect b) {
        // Half-open test: the left and top edges are inside, the right and bottom edges are not.
        return ((b.x <= p.x &&
                p.x < b.x + b.w) &&
                (b.y <= p.y &&
                        p.y < b.y + b.h));
    }

    public static final int FADE_NONE = 0;
    public static final int FADE_IN = 1;
    public static final int FADE_OUT = 2;
    public static final int FADE_WAIT = 3;
    public static final int FADE_CHG = 4;

    /**
     * Shared fade state; fade_max is the frame count of each half.
     */
    private static int fade_count = 0, fade_max = 8, fade_flg = FADE_NONE;

    public static void FadeInit(int ct) {
        // A call while any fade is running is ignored, so the current fade is not restarted.
        if (fade_flg != FADE_NONE) return;
        fade_flg = FADE_IN;
        fade_count = 0;
        fade_max = ct;
    }

    public static void FadeInit() {
        FadeInit(8);
    }

    public static void FadeNo() {
        fade_flg = FADE_NONE;
    }

    public static boolean FadeCheck(int ftyp) {
        return fade_flg == ftyp;
    }

    /**
     * Advance once per frame; the value is computed from the state before this call's transition.
     * With max 8, FADE_IN returns 0.875 down to 0, WAIT and CHG each return 0 for one call, then
     * FADE_OUT returns 0.125 up to 1.0 and the state goes back to NONE. After the WAIT call,
     * FadeCheck(FADE_CHG) is true for exactly one frame.
     */
    public static float FadeLoop() {
        float ff;

        if (fade_flg == FADE_NONE) return 0.f;
        fade_count++;
        ff =
                fade_flg == FADE_IN ? 1.f - ((1.f * fade_count) / (fade_max * 1.f)) :
                        fade_flg == FADE_OUT ? ((1.f * fade_count) / (fade_max * 1.f)) :
                                0.f;
        switch (fade_flg) {
            case FADE_IN:
                if (fade_count >= fade_max) {
                    fade_flg = FADE_WAIT;
                    fade_count = 0;
                }
                break;
            case FADE_OUT:
                if (fade_count >= fade_max) {
                    fade_flg = FADE_NONE;
                    fade_count = 0;
                }
                break;
            case FADE_WAIT:
                fade_flg = FADE_CHG;
                fade_count = 0;
                break;
            case FADE_CHG:
                fade_flg = FADE_OUT;
                fade_count = 0;
                break;
        }
        return ff;
    }

    public static Uri url = Uri.parse("market://search?q=pub:ElteMex");
    /** Where serverRKChk reads the news day number. */
    public static String newsUrl = "http://appnews.example/appinfo/dailya.txt";

    /**
     * Runs a blocking network read, so call it off the UI thread. On an IO error, or a reply that
     * is empty or not a number, it falls back to 0, which never raises the stored day. A larger
     * day number sets the new flag and restarts the badge animation.
     */
    public static void serverRKChk() {
        int i = 0;
        BufferedReader br = null;
        try {
            URL url = new URL(newsUrl);
            br = new BufferedReader(new InputStreamReader(url.openStream()));
            i = Integer.parseInt(br.readLine());
        } catch (IOException | NumberFormatException e) {
            Log("error " + e);
            i = 0;
        } finally {
            Log("fin.");
            // Close errors are ignored because the number has already been read.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        }

        Log(i + "|day chk|" + Settings.getOther(Settings.OTHERD_SERVER_DAILY));
        // Strict comparison, so fetching the same day again leaves the flag and counter alone.
        if (i > Settings.getOther(Settings.OTHERD_SERVER_DAILY))
        {
            Settings.setOther(Settings.OTHERD_SERVER_DAILY,i);
            Settings.setOther(Settings.OTHERD_SERVER_FLG,1);
            Settings.setOther(Settings.OTHERD_SERVER_EFC,0);
        }
    }



    /**
     * Stays null until serverRKLoad; serverRKPic checks this, but serverRKReload does not.
     */
    public static Texture rkserver_new = null;

    /**
     * Also runs the blocking news check on the calling thread.
     */
    public static void serverRKLoad(GLGame game) {
        rkserver_new = new Texture(game, "rucky_new.png");
        serverRKChk();
    }

    public static void serverRKReload() {
        rkserver_new.reload();
    }

    public static boolean serverRKNewFlg() {
        return Settings.getOther(Settings.OTHERD_SERVER_FLG) > 0;
    }



    /**
     * Saves only when the flag was set, avoiding a write on every call.
     */
    public static void serverRKNewOk() {
        if(serverRKNewFlg()) {
            Settings.setOther(Settings.OTHERD_SERVER_FLG,0);
            Settings.save();
        }
    }

    /**
     * The badge frame counter lives in Settings and cycles 0..24. It is read before it advances,
     * so this call draws the old value. Frames 0..9 grow from scale 0.2 and alpha 0 to 0.92 and
     * 0.9; frames 10..24 grow from 1.0 to about 1.19 while alpha falls from 1.0 to about 0.07.
     */
    public static void serverRKPic(CPoint cp) {
        if(rkserver_new == null) return;
        if(serverRKNewFlg() == false) return;

        int et = Settings.getOther(Settings.OTHERD_SERVER_EFC);

        int max = 25;
        if(et + 1 >= max)
            Settings.setOther(Settings.OTHERD_SERVER_EFC,0);
        else
            Settings.addOther(Settings.OTHERD_SERVER_EFC,1);


        float scale,alpfa;
        if(et < 10) {
            scale = 0.2f + getNonf(et,10) * 0.8f;
            alpfa = 0 + getNonf(et,10) * 1.f;
        } else {
            scale = 1.0f + getNonf(et - 10,15) * 0.2f;
            alpfa = 1.0f - getNonf(et - 10,15) * 1.f;
        }

        RKGraphic.drawSprite(new TextureRegion(rkserver_new, 0, 0, 64, 64),
                CPoint.center(new CPoint(cp.x + 35f, cp.y - 10f)),
                new CPoint(scale,scale), new CColor(alpfa));
    }

    /**
     * While the badge is up, a tap clears it and opens the news page; otherwise it opens the
     * publisher search.
     */
    public static void serverRKPush(Activity act) {
        if(serverRKNewFlg()) {
            serverRKNewOk();
            act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.gamestudio.example/an/")));
        } else {
            act.startActivity(new Intent(Intent.ACTION_VIEW, url));
        }
    }

    /**
     * Substring match, so chkstr "nnumpre" also matches a package ending in "nnumpre1".
     */
    public static boolean rkAppInstallChk(GLGame game, String chkstr) {
        for (ApplicationInfo app : game.getPackageManager().getInstalledApplications(0)) {
            if (app.packageName.indexOf("com.eltemex." + chkstr) != -1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Icon sheet of 72-pixel cells, seven per row, indexed like rk_appn.
     */
    public static Texture rkapp_icon;

    public static void rkAppLoad(GLGame game) {
        rkapp_icon = new Texture(game, "rkicon.png");
    }

    public static void rkAppReload() {
        rkapp_icon.reload();
    }

    /**
     * An entry's index selects both its icon cell and its weight in rk_pri. Names repeat, and
     * rkAppGetNameNo returns the first match.
     */
    private static final String[] rk_appn = {
            "ntrp104", //< 0
            "ntrpdfugo", //< 1
            "ntrpspeed", //< 2
            "nrevboard", //< 3
            "crossw1", //< 4
            "ntrpspidersol", //< 5
            "nmine", //< 6
            "nnikaku", //< 7
            "ntrpseven", //< 8
            "nnumpre1", //< 9
            "nnumpre2", //< 10
            "nnumpre1", //< 11
            "nnumpre1", //< 12
            "nnumpre1", //< 13
            "mynumberplace", //< 14
            "trpspidersol", //< 15
            "spidersol", //< 16
            "solitaire", //< 17
            "freecell", //< 18
            "pyramid", //< 19
            "nnumpre1", //< 20
            "yadayada", //< 21
            "helpme", //< 22
            "gunmaapps", //< 23
            "tousan", //< 24
            "bowgun", //< 25
            "cardcollect", //< 26
            "ufoget", //< 27
            "gmchanpzl", //< 28
            "elementc",  //< 29
            "gunmax",  //< 30
            "pentblk",  //< 31
            "sfactory", //< 32
            "powspot",  //< 33
            "washjump",  //< 34
            "nume",   //< 35
            "usaapps",  //< 36
            "etomonkey",  //< 37
            "jpdice",  //< 38
            "escapebox1",  //< 39
            "kabatosai",  //< 40
            "gunma2016",  //< 41
            "nnumpre1",  //< 42
            "nnumpre1",  //< 43
            "nnumpre1",  //< 44
            "nnumpre1",  //< 45
            "nnumpre1", //< 46
            "jp02aom",  //< 47
            "jp03iwt",  //< 48
    };

    /**
     * Over the first 47 entries the weights sum to 91, and 37 of them are nonzero.
     */
    private static final int[] rk_pri = {      //抽選の重み ０は選ばれない
            1, 5, 3, 5, //< 0--3
            3, 3, 2, 2, //< 4--7
            3, 3, 3, 0, //< 8--11
            0, 0, 3, 3, //<12--15
            3, 3, 3, 3, //<16--19
            0, 1, 1, 1, //<20--23
            1, 1, 1, 1, //<24--27
            9, 2, 1, 1, //<28--31
            1, 1, 3, 1, //<32--35
            1, 1, 9, 2, //<36--39
            1, 0, 0, 0, //<40--43
            0, 0, 0, 0, //<44--47
            0,          //<48
    };

    /**
     * Visible slot count 1..4, the app index per slot (-1 hides a slot in rkAppPic), slot centers,
     * and the last tapped slot or -1.
     */
    public static int ruckyapp_pnum = 0;
    public static int[] ruckyapp_rnd = new int[4];
    public static CPoint[] ruckyapp_pos = new CPoint[4];
    public static int rk_tapno = -1;

    public static int rkAppGetNameNo(String pn) {
        int a;

        // Only the pickable entries are searched; -1 means no match, so nothing is excluded.
        for (a = 0; a < ruckyapp_other; a++) {
            if (pn.equals("com.eltemex." + rk_appn[a]))
                break;
        }
        if (a >= ruckyapp_other) return -1;
        return a;
    }

    public static void rkAppPic() {
        // Cell origin is index % 7 * 72, index / 7 * 72; index 9 reads from (144, 72). The tapped
        // slot is drawn at 0.9 scale. rkapp_icon must already be loaded.
        for (int a = 0; a < ruckyapp_pnum; a++) {
            if (ruckyapp_rnd[a] == -1) {
                continue;
            }
            RKGraphic.drawSprite(new TextureRegion(rkapp_icon, ruckyapp_rnd[a] % 7 * 72, ruckyapp_rnd[a] / 7 * 72, 72, 72),
                    CPoint.center(new CPoint(ruckyapp_pos[a])),
                    (rk_tapno == a ? new CPoint(0.9f, 0.9f) : new CPoint(1, 1)), new CColor(1));
        }
    }

    /**
     * Weighted pick over the first ruckyapp_other entries: a draw of 0..tot-1 lands on each entry
     * as often as its weight. Falling past the end gives 1.
     */
    public static int rkAppRndNo() {
        // With the weights summing to 91, a draw of 0 gives index 0 while draws of 1..5 give index
        // 1.
        int a, chk, al, tot;

        tot = 0;
        for (a = 0; a < rkAppGetMax() - 2; a++) {
            tot += rk_pri[a];
        }
        chk = rand(tot);
        for (al = 0; al < rkAppGetMax() - 2; al++) {
            chk -= rk_pri[al];
            if (chk < 0)
                break;
        }
        if (al >= rkAppGetMax() - 2)
            al = 1;
        return al;
    }

    public static void rkAppNoChg() {
        // Fills all four slots whatever the visible count. A draw equal to the running app or to
        // an earlier slot is retried by stepping a back; the 37 nonzero weights leave enough
        // distinct candidates.
        int gnochk = rkAppGetNameNo(this_package);

        for (int a = 0; a < 4; a++) {
            ruckyapp_rnd[a] = rkAppRndNo();
            // 自分自身か重複なら引き直し
            if (gnochk == ruckyapp_rnd[a])
                a--;
            else {
                for (int b = a - 1; b >= 0; b--) {
                    if (ruckyapp_rnd[a] ==
                            ruckyapp_rnd[b]) {
                        a--;
                        break;
                    }
                }
            }
        }
    }

    public static void rkAppInit(int max) {
        // Clamps to 1..4 and parks every slot at x = -240 until rkAppSetPos places it.
        if (max > 4) max = 4;
        if (max <= 1) max = 1;

        rk_tapno = -1;
        ruckyapp_pnum = max;
        rkAppNoChg();
        for (int b = 0; b < 4; b++) {
            ruckyapp_pos[b] = new CPoint(-240f, 0);
        }
    }

    public static void rkAppInit() {
        rkAppInit(4);
    }

    public static void rkAppSetNo(int plc, int no) {
        // Fixes a slot to a chosen index; -1 hides it.
        ruckyapp_rnd[plc] = no;
    }

    public static void rkAppSetNoRnd(int plc) {
        int gnochk = rkAppGetNameNo(this_package);

        // The loop body runs once unless a-- forces a redraw. Only visible slots other than plc
        // are checked for duplicates.
        for (int a = 0; a < 1; a++) {
            ruckyapp_rnd[plc] = rkAppRndNo();
            // 自分自身か重複なら引き直し
            if (gnochk == ruckyapp_rnd[plc])
                a--;
            else {
                for (int b = 0; b < ruckyapp_pnum; b++) {
                    if (b == plc) continue;
                    if (ruckyapp_rnd[plc] ==
                            ruckyapp_rnd[b]) {
                        a--;
                        break;
                    }
                }
            }
        }
    }

    public static void rkAppSetPos(int plc, CPoint pos) {
        // Copied so the caller can reuse its point.
        ruckyapp_pos[plc] = new CPoint(pos);
    }

    public static void rkAppSetNoPos(int plc, int no, CPoint pos) {
        ruckyapp_rnd[plc] = no;
        ruckyapp_pos[plc] = new CPoint(pos);
    }


    public static int rkAppGetPNum() {
        return ruckyapp_pnum;
    }

    public static int rkAppGetNo(int plc) {
        // With no tap recorded, -1 maps to app index 0.
        if (plc == -1) return 0;
        return ruckyapp_rnd[plc];
    }

    public static CPoint rkAppGetPos(int plc) {
        return ruckyapp_pos[plc];
    }

    public static CRect rkAppGetRect(int plc) {
        CPoint cp = rkAppGetPos(plc);
        // Touch box of 40 by 40 around the slot center, smaller than the 72-pixel icon.
        return new CRect(cp.x - 20f, cp.y - 20f, 40f, 40f);
    }

    public static Uri rkAppGetUrl(int no) {
        int suldir;
        String urlstr;

        // An index out of range, such as -1 from a hidden slot, is replaced by a uniform pick
        // among the first 47 that ignores the weights.
        suldir = (no >= 0 && no < ruckyapp_other ? no : rand(ruckyapp_other));

        urlstr = "market://details?id=com.eltemex." + rk_appn[suldir];
        Log(urlstr);
        return Uri.parse(urlstr);
    }

    public static void rkAppUrlPush(Activity act) {
        // Uses the slot stored by rkAppTouch.
        act.startActivity(new Intent(Intent.ACTION_VIEW, rkAppGetUrl(rkAppGetNo(rk_tapno))));
    }

    public static boolean rkAppTouch(RKGameState grp) {
        // Reacts only on touch-down. The first visible slot whose box contains the touch becomes
        // rk_tapno, which rkAppPic shrinks and rkAppUrlPush opens.
        if (grp.touchDown() == false) return false;
        for (int a = 0; a < rkAppGetPNum(); a++) {
            if (grp.touchCheck(CRect.center(rkAppGetRect(a)))) {
                rk_tapno = a;
                return true;
            }
        }
        return false;
    }

    /**
     * Entries 0..46 are pickable; ruckyapp_now is 49, the length of rk_appn, and ruckyapp_icon is
     * 48.
     */
    public static final int ruckyapp_other = 47; // 抽選対象のアプリ数
    public static final int ruckyapp_now = ruckyapp_other + 2;
    public static final int ruckyapp_icon = ruckyapp_now - 1;

    /**
     * rkAppGetMax() - 2 equals ruckyapp_other, the bound used by rkAppRndNo.
     */
    public static int rkAppGetMax() {
        return ruckyapp_now;
    }

}
