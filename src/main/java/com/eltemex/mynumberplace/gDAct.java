/*
 * Game data and rules for three difficulty categories, each holding 200 puzzles. cateQno turns a
 * category and an index into a puzzle number, and cateNo reads the same index from one of three
 * fixed tables instead. quesTime, quesNext and cateAvg read the saved per-puzzle scores through
 * Settings, with a score of zero or less meaning not cleared. quesClear and quesClear_TimeA write
 * scores back, and cateLife and cateMax give each category's lives and size.
 */
package com.eltemex.mynumberplace;

import lib.eltemex.RKLib;

public class gDAct {

    /**
     * The board is a 9 by 9 grid, and NMP_N is the count of digits that can go in a cell.
     */
    public static final int NMP_W = 9;// マップ幅
    public static final int NMP_H = 9;// マップ高さ
    public static final int NMP_N = 9;
    public static final int NMP_MAX = NMP_W * NMP_H;//マップ総数

    public static final int GMCOL_G_BK = 0xff0000;//ゲーム/壁色
    public static final int GMCOL_G_WK = 0xffff00;//ゲーム/壁色2
    public static final int GMCOL_G_BB = 0x323232;//ゲーム/壁色2
    public static final int GMCOL_G_NM = 0xffffff;//ゲーム/ナンバー色
    public static final int GMCOL_G_MN = 0xff0000;//ゲーム/ナンバー色
    public static final int GMCOL_BMOJI = 0;// ボタン文字色
    public static final int GMCOL_WAKU = 0xffff00;// 枠色
    public static final int GMCOL_SELE = 0xff0000;

    /**
     * Highest puzzle number, so numbers run from 0 to 999.
     */
    public static final int QUES_MAX = 999;//1000問まで

    public static final int GCATE_EASY = 0;
    public static final int GCATE_NORMAL = 1;
    public static final int GCATE_HARD = 2;
    /**
     * GCATE_EX is not handled by cateNo, cateQno, cateLife or cateMax, so those return 0, 0, 1 and
     * 1 for it.
     */
    public static final int GCATE_EX = 9;

    public static final int GCATE_MAX = 10;//カテゴリmax

    /**
     * Puzzles per category, and the valid range of the mondai index in cateNo and cateQno is 0 to
     * CATEG_NUM-1.
     */
    public static final int CATEG_NUM = 200;//カテゴリnum

    /**
     * Largest time in frames: 100 minutes at RKLib.gfps, minus one frame, so picTime still shows
     * it as 99:59.9 and not as a wrapped 00:00.
     */
    public static final int GTIME_MAX = RKLib.gfps * (60 * 100) - 1;

    /**
     * Lookup tables read only by cateNo, where an index of 0 to 199 picks one entry. The values
     * are puzzle numbers that are not in index order.
     */
    private static int[] ques_data_easy =
            {
                    8, 142, 4, 37, 100, 95, 118, 12, 10,
                    112, 82, 58, 27, 48, 72, 9, 3, 133,
                    47, 67, 22, 97, 56, 144, 59, 50, 128,
                    110, 98, 137, 40, 77, 31, 41, 93, 140,
                    64, 143, 84, 129, 145, 90, 7, 134, 11,
                    46, 34, 91, 51, 88, 96, 121, 106, 16,
                    33, 103, 83, 53, 35, 124, 119, 68, 43,
                    149, 44, 49, 60, 36, 26, 120, 125, 6,
                    15, 141, 148, 139, 92, 23, 38, 25, 85,
                    1, 5, 19, 136, 69, 79, 101, 65, 150,
                    71, 76, 109, 42, 57, 94, 18, 243, 250,
                    52,
                    315, 313, 314, 321, 373, 369, 323, 375, 370,
                    316, 374, 319, 362, 331, 317, 326, 341, 363,
                    344, 365, 367, 372, 350, 328, 318, 415, 385,
                    399, 384, 400, 379, 402, 397, 398, 416, 404,
                    383, 390, 380, 396, 421, 439, 437, 425, 443,
                    436, 444, 446, 434, 430, 460, 462, 461, 454,
                    474, 476, 479, 463, 468, 457, 494, 507, 508,
                    492, 505, 501, 490, 497, 491, 496, 517, 519,
                    515, 513, 516, 540, 518, 535, 521, 530, 533,
                    534, 524, 595, 594, 512, 523, 511, 527, 526,
                    560, 532, 589, 538, 529, 556, 582, 565, 525, 576,
            };

    private static int[] ques_data_normal =
            {
                    131, 122, 61, 14, 17, 289, 104, 111, 226,
                    132, 99, 300, 13, 146, 66, 206, 28, 278,
                    21, 116, 20, 115, 75, 234, 29, 130, 267,
                    87, 70, 284, 186, 157, 268, 288, 205, 272,
                    74, 161, 138, 135, 102, 285, 86, 208, 32,
                    158, 160, 164, 117, 156, 165, 270, 253, 241,
                    108, 240, 193, 194, 276, 80, 30, 264, 299,
                    231, 78, 184, 200, 293, 182, 221, 296, 286,
                    126, 265, 55, 162, 217, 211, 260, 179, 256,
                    195, 219, 274, 292, 244, 271, 54, 166, 236,
                    251, 213, 295, 290, 255, 173, 81, 203, 189, 113,
                    357, 368, 301, 324, 330, 360, 361, 309, 335,
                    366, 364, 311, 346, 358, 329, 337, 351, 310,
                    334, 327, 353, 359, 307, 348, 312, 405, 414,
                    376, 382, 408, 410, 381, 388, 407, 377, 403,
                    401, 411, 406, 419, 435, 448, 431, 432, 423,
                    447, 442, 445, 441, 429, 464, 458, 480, 478,
                    469, 475, 455, 471, 467, 451, 482, 488, 489,
                    484, 485, 481, 483, 502, 503, 495, 531, 586,
                    598, 546, 537, 591, 596, 547, 592, 514, 578,
                    550, 570, 572, 584, 520, 539, 571, 553, 545,
                    544, 564, 567, 566, 577, 557, 554, 574, 600, 583,
            };

    private static int[] ques_data_hard =
            {
                    147, 209, 155, 63, 258, 2, 114, 283, 198,
                    123, 105, 245, 266, 233, 294, 176, 181, 107,
                    249, 214, 216, 237, 185, 202, 297, 62, 45,
                    282, 197, 228, 190, 220, 248, 232, 280, 204,
                    73, 238, 281, 178, 89, 262, 175, 218, 127,
                    225, 222, 180, 252, 279, 246, 183, 191, 263,
                    257, 174, 247, 207, 273, 154, 199, 277, 224,
                    24, 39, 215, 167, 287, 177, 212, 188, 170,
                    275, 269, 192, 201, 239, 196, 169, 254, 298,
                    151, 168, 223, 230, 259, 171, 229, 261, 163,
                    227, 159, 153, 187, 291, 210, 172, 242, 235,
                    152, 352, 308, 343, 338, 332, 302, 349, 304,
                    306, 320, 322, 339, 333, 303, 340, 336, 345,
                    342, 305, 325, 356, 347, 354, 355, 371, 378,
                    413, 387, 420, 391, 417, 412, 409, 389, 392,
                    395, 386, 418, 394, 393, 424, 422, 427, 428,
                    433, 426, 449, 438, 440, 450, 477, 459, 452,
                    473, 465, 466, 472, 453, 470, 456, 504, 487,
                    493, 498, 506, 486, 510, 509, 500, 499, 561,
                    522, 528, 552, 597, 551, 563, 569, 588, 559,
                    548, 599, 587, 580, 555, 562, 585, 558, 541,
                    549, 536, 579, 575, 542, 593, 581, 573, 543,
                    590, 568,
            };

    /**
     * The score goes to Settings under this puzzle number. quesTime later treats a score of zero
     * or less as not cleared.
     */
    public static void quesClear(int qno, int sc) {
        Settings.addScoreSave(qno, sc);
    }

    public static void quesClear_TimeA(int sc) {//タイムアタック
        Settings.addTScoreSave(sc);
    }

    /**
     * Gives the saved score of puzzle qno, or -1 when the stored score is zero or negative.
     * Callers compare against -1 to find uncleared puzzles.
     */
    public static int quesTime(int qno) {
        int t = Settings.getScore(qno);
        if( t <= 0 ) {//クリアしてないよ
            t = -1;

        }
        return t;
    }

    /**
     * Scans category indices from qno up to cateMax-1 and returns the first index, not puzzle
     * number, whose puzzle has no positive score. It returns -1 if every remaining one is cleared,
     * or if qno is already at or past the end.
     */
    public static int quesNext( int cate, int qno ) {
        int qnx = -1;
        int max = cateMax( cate );
        for( int i = qno; i < max; i++ ) {
            if( quesTime( cateQno( cate, i ) ) == -1 ) {
                qnx = i;
                break;
            }
        }
        return qnx;
    }

    /**
     * An index out of range falls back to 0 rather than throwing, and a mode other than easy,
     * normal or hard returns 0.
     */
    public static int cateNo(int gmode, int mondai) {
        int ret = 0;
        if( mondai<0 || mondai>=CATEG_NUM ) {
            mondai = 0;
        }

        switch (gmode) {
            case GCATE_EASY:
                ret = ques_data_easy[mondai];
                break;
            case GCATE_NORMAL:
                ret = ques_data_normal[mondai];
                break;
            case GCATE_HARD:
                ret = ques_data_hard[mondai];
                break;
        }
        return ret;
    }

    /**
     * Averages the positive scores over the category with integer division. Scores 100 and 151
     * give 125. It returns -1 when nothing is cleared, so it never divides by zero.
     */
    public static int cateAvg(int cate) {
        int dt = 0;
        int avg = -1;
        int ddt=0;
        int max = cateMax( cate );
        for( int i = 0; i < max; i++ ) {
            if( quesTime( cateQno( cate, i ) ) != -1 ) {
                dt += quesTime( cateQno( cate, i ) );
                ddt++;
            }
        }
        if( ddt > 0 ) {
            avg = dt / ddt;
        }
        else {
            avg = -1;
        }

        return avg;
    }

    /**
     * The gf argument is not used, so the text is the same on every call.
     */
    public static String shareMsg(int gf) {//伝えるメッセージ

        String appURL = "http://apps.example/app/?info=app&ano=067&type=an";

        String msg = "."
                + " " + "#mnp"
                + " " + appURL
                + " ";
        return msg;
    }

    /**
     * Lives per category: easy 5, normal 3, hard 1. Any other mode also gets 1.
     */
    public static int cateLife(int gmode) {
        switch (gmode) {
            case GCATE_EASY:
                return 5;
            case GCATE_NORMAL:
                return 3;
            case GCATE_HARD:
                return 1;
        }
        return 1;
    }

    /**
     * Any mode other than easy, normal or hard gives 1, so loops over such a category run once.
     */
    public static int cateMax(int gmode) {
        switch (gmode) {
            case GCATE_EASY:
            case GCATE_NORMAL:
            case GCATE_HARD:
                return CATEG_NUM;
        }
        return 1; //ありえない
    }

    /**
     * Maps a category index to a puzzle number. Indices 0 to 169 take consecutive blocks: easy
     * 1–170, normal 171–340, hard 341–510. Indices 170 to 199 go to later blocks: easy 511–540,
     * normal 541–570, hard 571–600. For example, normal index 175 gives 541 + 5 = 546.
     */
    public static int cateQno(int gmode, int mondai) {
        int ret = 0;
        if( mondai<0 || mondai>=CATEG_NUM ) {
            mondai = 0;
        }
        switch( gmode ) {
            case GCATE_EASY:
                if( mondai >= 170 ) {
                    ret = 511 + mondai - 170;
                }
                else {
                    ret = mondai  + 1;
                }
                break;
            case GCATE_NORMAL:
                if( mondai >= 170 ) {
                    ret = 541 + mondai - 170;
                }
                else {
                    ret = 170 + mondai  + 1;
                }
                break;
            case GCATE_HARD:
                if( mondai >= 170 ) {
                    ret = 571 + mondai - 170;
                }
                else {
                    ret = 340 + mondai  + 1;
                }
                break;
        }
        return ret;
    }

}
