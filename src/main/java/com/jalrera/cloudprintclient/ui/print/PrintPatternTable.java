package com.jalrera.cloudprintclient.ui.print;

import com.jalrera.cloudprintclient.ui.R;

/**************************************
 * 印刷プレビュー用画像テーブル
 * (-1 は画像なしを表す)
 *********************************************************/
public class PrintPatternTable {

    /**
     * 片面・両面・小冊子画像
     */
    private final static int[][][]
        duplexImages = {{
                         {R.drawable.pat0_simplex_duplex_port, R.drawable.pat0_simplex_duplex_port, R.drawable.pat0_booklet_land},
                         {R.drawable.pat0_simplex_duplex_land, R.drawable.pat0_simplex_duplex_land, R.drawable.pat0_booklet_port},
                         {R.drawable.pat0_simplex_duplex_port, R.drawable.pat0_simplex_duplex_port, R.drawable.pat0_booklet_land},
                         {R.drawable.pat0_simplex_duplex_land, R.drawable.pat0_simplex_duplex_land, R.drawable.pat0_booklet_port},
                         {R.drawable.pat0_simplex_duplex_port, R.drawable.pat0_simplex_duplex_port, R.drawable.pat0_booklet_land},
                         {R.drawable.pat0_simplex_duplex_port, R.drawable.pat0_simplex_duplex_port, R.drawable.pat0_booklet_land},
                        },
                        {
                         {R.drawable.pat0_simplex_duplex_land, R.drawable.pat0_simplex_duplex_land, R.drawable.pat0_booklet_port},
                         {R.drawable.pat0_simplex_duplex_port, R.drawable.pat0_simplex_duplex_port, R.drawable.pat0_booklet_land},
                         {R.drawable.pat0_simplex_duplex_land, R.drawable.pat0_simplex_duplex_land, R.drawable.pat0_booklet_port},
                         {R.drawable.pat0_simplex_duplex_port, R.drawable.pat0_simplex_duplex_port, R.drawable.pat0_booklet_land},
                         {R.drawable.pat0_simplex_duplex_land, R.drawable.pat0_simplex_duplex_land, R.drawable.pat0_booklet_port},
                         {R.drawable.pat0_simplex_duplex_land, R.drawable.pat0_simplex_duplex_land, R.drawable.pat0_booklet_port},
                        }
        };
    /**
     * 面付け・カラー画像
     */
    private final static int[][][]
        fullcolorImages = {{
                            {R.drawable.pat1_1in1_fullcolor_port, R.drawable.pat1_1in1_grayscale_port},
                            {R.drawable.pat1_2in1_fullcolor_land, R.drawable.pat1_2in1_grayscale_land},
                            {R.drawable.pat1_4in1_fullcolor_port, R.drawable.pat1_4in1_grayscale_port},
                            {R.drawable.pat1_6in1_fullcolor_land, R.drawable.pat1_6in1_grayscale_land},
                            {R.drawable.pat1_9in1_fullcolor_port, R.drawable.pat1_9in1_grayscale_port},
                            {R.drawable.pat1_16in1_fullcolor_port, R.drawable.pat1_16in1_grayscale_port},
                        },
                        {
                         {R.drawable.pat1_1in1_fullcolor_land, R.drawable.pat1_1in1_grayscale_land},
                         {R.drawable.pat1_2in1_fullcolor_port, R.drawable.pat1_2in1_grayscale_port},
                         {R.drawable.pat1_4in1_fullcolor_land, R.drawable.pat1_4in1_grayscale_land},
                         {R.drawable.pat1_6in1_fullcolor_port, R.drawable.pat1_6in1_grayscale_port},
                         {R.drawable.pat1_9in1_fullcolor_land, R.drawable.pat1_9in1_grayscale_land},
                         {R.drawable.pat1_16in1_fullcolor_land, R.drawable.pat1_16in1_grayscale_land},
                        },
        };
    /**
     * 面付け枠線画像
     */
    private final static int[][][]
        borderImages = {{
                         {-1, -1},
                         {-1, R.drawable.pat1_2in1_border_port},
                         {-1, R.drawable.pat1_4in1_border_land},
                         {-1, R.drawable.pat1_6in1_border_port},
                         {-1, R.drawable.pat1_9in1_border_land},
                         {-1, R.drawable.pat1_16in1_border_land},
                        },
                        {
                         {-1, -1},
                         {-1, R.drawable.pat1_2in1_border_land},
                         {-1, R.drawable.pat1_4in1_border_port},
                         {-1, R.drawable.pat1_6in1_border_land},
                         {-1, R.drawable.pat1_9in1_border_port},
                         {-1, R.drawable.pat1_16in1_border_port},
                        },
        };
    /**
     * ステープル画像
     */
    private final static int[][][]
        stapleImages = {{
                         {-1, R.drawable.pat2_staple_left_corner_port, R.drawable.pat2_staple_right_corner_port, R.drawable.pat2_staple_left_2points_port, R.drawable.pat2_staple_top_2points_port},
                         {-1, R.drawable.pat2_staple_left_corner_land, R.drawable.pat2_staple_right_corner_land, R.drawable.pat2_staple_left_2points_land, R.drawable.pat2_staple_top_2points_land},
                         {-1, R.drawable.pat2_staple_left_corner_port, R.drawable.pat2_staple_right_corner_port, R.drawable.pat2_staple_left_2points_port, R.drawable.pat2_staple_top_2points_port},
                         {-1, R.drawable.pat2_staple_left_corner_land, R.drawable.pat2_staple_right_corner_land, R.drawable.pat2_staple_left_2points_land, R.drawable.pat2_staple_top_2points_land},
                         {-1, R.drawable.pat2_staple_left_corner_port, R.drawable.pat2_staple_right_corner_port, R.drawable.pat2_staple_left_2points_port, R.drawable.pat2_staple_top_2points_port},
                         {-1, R.drawable.pat2_staple_left_corner_port, R.drawable.pat2_staple_right_corner_port, R.drawable.pat2_staple_left_2points_port, R.drawable.pat2_staple_top_2points_port},
                        },
                        {
                         {-1, R.drawable.pat2_staple_left_corner_land, R.drawable.pat2_staple_right_corner_land, R.drawable.pat2_staple_left_2points_land, R.drawable.pat2_staple_top_2points_land},
                         {-1, R.drawable.pat2_staple_left_corner_port, R.drawable.pat2_staple_right_corner_port, R.drawable.pat2_staple_left_2points_port, R.drawable.pat2_staple_top_2points_port},
                         {-1, R.drawable.pat2_staple_left_corner_land, R.drawable.pat2_staple_right_corner_land, R.drawable.pat2_staple_left_2points_land, R.drawable.pat2_staple_top_2points_land},
                         {-1, R.drawable.pat2_staple_left_corner_port, R.drawable.pat2_staple_right_corner_port, R.drawable.pat2_staple_left_2points_port, R.drawable.pat2_staple_top_2points_port},
                         {-1, R.drawable.pat2_staple_left_corner_land, R.drawable.pat2_staple_right_corner_land, R.drawable.pat2_staple_left_2points_land, R.drawable.pat2_staple_top_2points_land},
                         {-1, R.drawable.pat2_staple_left_corner_land, R.drawable.pat2_staple_right_corner_land, R.drawable.pat2_staple_left_2points_land, R.drawable.pat2_staple_top_2points_land},
                        },
        };
    /**
     * パンチ画像
     */
    private final static int[][][]
        punchImages = {{
                        {-1, R.drawable.pat2_punch_left_2holes_port, R.drawable.pat2_punch_top_2holes_port},
                        {-1, R.drawable.pat2_punch_left_2holes_land, R.drawable.pat2_punch_top_2holes_land},
                        {-1, R.drawable.pat2_punch_left_2holes_port, R.drawable.pat2_punch_top_2holes_port},
                        {-1, R.drawable.pat2_punch_left_2holes_land, R.drawable.pat2_punch_top_2holes_land},
                        {-1, R.drawable.pat2_punch_left_2holes_port, R.drawable.pat2_punch_top_2holes_port},
                        {-1, R.drawable.pat2_punch_left_2holes_port, R.drawable.pat2_punch_top_2holes_port},
                       },
                       {
                        {-1, R.drawable.pat2_punch_left_2holes_land, R.drawable.pat2_punch_top_2holes_land},
                        {-1, R.drawable.pat2_punch_left_2holes_port, R.drawable.pat2_punch_top_2holes_port},
                        {-1, R.drawable.pat2_punch_left_2holes_land, R.drawable.pat2_punch_top_2holes_land},
                        {-1, R.drawable.pat2_punch_left_2holes_port, R.drawable.pat2_punch_top_2holes_port},
                        {-1, R.drawable.pat2_punch_left_2holes_land, R.drawable.pat2_punch_top_2holes_land},
                        {-1, R.drawable.pat2_punch_left_2holes_land, R.drawable.pat2_punch_top_2holes_land},
                       },
        };
    /**
     * 綴じ位置画像
     */
    private final static int[][][][]
        bindingImages = {{
                          {
                           {R.drawable.pat3_1_left_binding_port, R.drawable.pat3_1_top_binding_port},
                           {R.drawable.pat3_1_left_binding_land, R.drawable.pat3_1_top_binding_land},
                           {R.drawable.pat3_1_left_binding_port, R.drawable.pat3_1_top_binding_port},
                           {R.drawable.pat3_1_left_binding_land, R.drawable.pat3_1_top_binding_land},
                           {R.drawable.pat3_1_left_binding_port, R.drawable.pat3_1_top_binding_port},
                           {R.drawable.pat3_1_left_binding_port, R.drawable.pat3_1_top_binding_port},
                          },
                          {
                           {R.drawable.pat3_1_left_binding_port, R.drawable.pat3_1_top_binding_port},
                           {R.drawable.pat3_1_left_binding_land, R.drawable.pat3_1_top_binding_land},
                           {R.drawable.pat3_1_left_binding_port, R.drawable.pat3_1_top_binding_port},
                           {R.drawable.pat3_1_left_binding_land, R.drawable.pat3_1_top_binding_land},
                           {R.drawable.pat3_1_left_binding_port, R.drawable.pat3_1_top_binding_port},
                           {R.drawable.pat3_1_left_binding_port, R.drawable.pat3_1_top_binding_port},
                          },
                          {
                           {R.drawable.pat3_1_left_binding_port, R.drawable.pat3_1_top_binding_port},
                           {R.drawable.pat3_1_left_binding_land, R.drawable.pat3_1_top_binding_land},
                           {R.drawable.pat3_1_left_binding_port, R.drawable.pat3_1_top_binding_port},
                           {R.drawable.pat3_1_left_binding_land, R.drawable.pat3_1_top_binding_land},
                           {R.drawable.pat3_1_left_binding_port, R.drawable.pat3_1_top_binding_port},
                           {R.drawable.pat3_1_left_binding_port, R.drawable.pat3_1_top_binding_port},
                          },
                         },
                         {
                          {
                           {R.drawable.pat3_1_left_binding_land, R.drawable.pat3_1_top_binding_land},
                           {R.drawable.pat3_1_left_binding_port, R.drawable.pat3_1_top_binding_port},
                           {R.drawable.pat3_1_left_binding_land, R.drawable.pat3_1_top_binding_land},
                           {R.drawable.pat3_1_left_binding_port, R.drawable.pat3_1_top_binding_port},
                           {R.drawable.pat3_1_left_binding_land, R.drawable.pat3_1_top_binding_land},
                           {R.drawable.pat3_1_left_binding_land, R.drawable.pat3_1_top_binding_land},
                          },
                          {
                           {R.drawable.pat3_1_left_binding_land, R.drawable.pat3_1_top_binding_land},
                           {R.drawable.pat3_1_left_binding_port, R.drawable.pat3_1_top_binding_port},
                           {R.drawable.pat3_1_left_binding_land, R.drawable.pat3_1_top_binding_land},
                           {R.drawable.pat3_1_left_binding_port, R.drawable.pat3_1_top_binding_port},
                           {R.drawable.pat3_1_left_binding_land, R.drawable.pat3_1_top_binding_land},
                           {R.drawable.pat3_1_left_binding_land, R.drawable.pat3_1_top_binding_land},
                          },
                          {
                           {R.drawable.pat3_1_left_binding_land, R.drawable.pat3_1_top_binding_land},
                           {R.drawable.pat3_1_left_binding_port, R.drawable.pat3_1_top_binding_port},
                           {R.drawable.pat3_1_left_binding_land, R.drawable.pat3_1_top_binding_land},
                           {R.drawable.pat3_1_left_binding_port, R.drawable.pat3_1_top_binding_port},
                           {R.drawable.pat3_1_left_binding_land, R.drawable.pat3_1_top_binding_land},
                           {R.drawable.pat3_1_left_binding_land, R.drawable.pat3_1_top_binding_land},
                          },
                         },
        };
    /**
     * 両面綴じ画像
     */
    private final static int[][][]
        duplexMarkImages = {{
                             {-1, R.drawable.pat3_2_duplex_port, -1},
                             {-1, R.drawable.pat3_2_duplex_land, -1},
                             {-1, R.drawable.pat3_2_duplex_port, -1},
                             {-1, R.drawable.pat3_2_duplex_land, -1},
                             {-1, R.drawable.pat3_2_duplex_port, -1},
                             {-1, R.drawable.pat3_2_duplex_port, -1},
                            },
                            {
                             {-1, R.drawable.pat3_2_duplex_land, -1},
                             {-1, R.drawable.pat3_2_duplex_port, -1},
                             {-1, R.drawable.pat3_2_duplex_land, -1},
                             {-1, R.drawable.pat3_2_duplex_port, -1},
                             {-1, R.drawable.pat3_2_duplex_land, -1},
                             {-1, R.drawable.pat3_2_duplex_land, -1},
                            },
        };
    /**
     * ドキュメントタイプ画像
     */
    private final static int[]
        documentTypeImages = {R.drawable.pat4_document, R.drawable.pat4_photo, R.drawable.pat4_dtp, R.drawable.pat4_web, R.drawable.pat4_cad};
    /**
     * ソート画像
     */
    private final static int[]
        sortImages = {-1, R.drawable.pat5_sort_on};
    /**
     * シフト画像
     */
    private final static int[]
        shiftImages = {-1, R.drawable.pat6_shift_on};
    /**
     * ページ配置順画像
     */
    private final static int[][][]
        foldImages = {{
                       {-1,-1,-1,-1},
                       {R.drawable.pat7_left_2_right_land,R.drawable.pat7_left_2_right_land,R.drawable.pat7_right_2_left_land,R.drawable.pat7_right_2_left_land},
                       {R.drawable.pat7_left_top_2_horizontal_port,R.drawable.pat7_left_top_2_vertical_port,R.drawable.pat7_right_top_2_horizontal_port,R.drawable.pat7_right_top_2_vertical_port},
                       {R.drawable.pat7_left_top_2_horizontal_land,R.drawable.pat7_left_top_2_vertical_land,R.drawable.pat7_right_top_2_horizontal_land,R.drawable.pat7_right_top_2_vertical_land},
                       {R.drawable.pat7_left_top_2_horizontal_port,R.drawable.pat7_left_top_2_vertical_port,R.drawable.pat7_right_top_2_horizontal_port,R.drawable.pat7_right_top_2_vertical_port},
                       {R.drawable.pat7_left_top_2_horizontal_port,R.drawable.pat7_left_top_2_vertical_port,R.drawable.pat7_right_top_2_horizontal_port,R.drawable.pat7_right_top_2_vertical_port},
                      },
                      {
                       {-1,-1,-1,-1},
                       {R.drawable.pat7_left_2_right_port,R.drawable.pat7_left_2_right_port,R.drawable.pat7_right_2_left_port,R.drawable.pat7_right_2_left_port},
                       {R.drawable.pat7_left_top_2_horizontal_land,R.drawable.pat7_left_top_2_vertical_land,R.drawable.pat7_right_top_2_horizontal_land,R.drawable.pat7_right_top_2_vertical_land},
                       {R.drawable.pat7_left_top_2_horizontal_port,R.drawable.pat7_left_top_2_vertical_port,R.drawable.pat7_right_top_2_horizontal_port,R.drawable.pat7_right_top_2_vertical_port},
                       {R.drawable.pat7_left_top_2_horizontal_land,R.drawable.pat7_left_top_2_vertical_land,R.drawable.pat7_right_top_2_horizontal_land,R.drawable.pat7_right_top_2_vertical_land},
                       {R.drawable.pat7_left_top_2_horizontal_land,R.drawable.pat7_left_top_2_vertical_land,R.drawable.pat7_right_top_2_horizontal_land,R.drawable.pat7_right_top_2_vertical_land},
                      },
        };
    /**
     * These fields are plain indices into the image tables above. The setters store them without
     * range checks, so a bad value only fails later, with ArrayIndexOutOfBoundsException, when a
     * getter indexes with it. Every three-level table has two planes chosen by mode and six rows
     * chosen by orientation. In each table the second plane mirrors the first, with every port
     * image swapped for its land counterpart. Keep both planes in step when editing a row. A cell
     * of -1 means no image, and callers must test for it before using the value as a drawable id.
     */
    private int page = 0;
    private int copies = 0;
    private int sides = 1;
    private int layout = 0;
    private int pagesPerSheet = 1;
    private int colorMode = 1;
    private int bindingEdge = 0;
    private int staplePosition = 0;
    private int punchPosition = 0;
    private int markPosition = 0;
    private int sortOrder = 0;
    private int shiftMode = 0;
    /**
     * orientation must stay within 0..5, because each plane holds exactly six rows.
     */
    private int orientation = 0;
    /**
     * The default of 3 is the last valid column of foldImages, which has four columns, so the
     * default lookup stays in range.
     */
    private int paperSize = 3;
    private int borderStyle = 0;
    /**
     * mode picks the plane and must be 0 or 1, since every table with a plane dimension has
     * exactly two.
     */
    private int mode = 0;
    private int tray = 0;

    public int getSides() {
        return sides;
    }

    public void setSides(int sides) {
        this.sides = sides;
    }

    public int getLayout() {
        return layout;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    public int getPagesPerSheet() {
        return pagesPerSheet;
    }

    public void setPagesPerSheet(int pagesPerSheet) {
        this.pagesPerSheet = pagesPerSheet;
    }

    public int getColorMode() {
        return colorMode;
    }

    public void setColorMode(int colorMode) {
        this.colorMode = colorMode;
    }

    public int getBindingEdge() {
        return bindingEdge;
    }

    public void setBindingEdge(int bindingEdge) {
        this.bindingEdge = bindingEdge;
    }

    public int getStaplePosition() {
        return staplePosition;
    }

    public void setStaplePosition(int staplePosition) {
        this.staplePosition = staplePosition;
    }

    public int getPunchPosition() {
        return punchPosition;
    }

    public void setPunchPosition(int punchPosition) {
        this.punchPosition = punchPosition;
    }

    public int getMarkPosition() {
        return markPosition;
    }

    public void setMarkPosition(int markPosition) {
        this.markPosition = markPosition;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getShiftMode() {
        return shiftMode;
    }

    public void setShiftMode(int shiftMode) {
        this.shiftMode = shiftMode;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getPaperSize() {
        return paperSize;
    }

    public void setPaperSize(int paperSize) {
        this.paperSize = paperSize;
    }

    public int getBorderStyle() {
        return borderStyle;
    }

    public void setBorderStyle(int borderStyle) {
        this.borderStyle = borderStyle;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getTray() {
        return tray;
    }

    public void setTray(int tray) {
        this.tray = tray;
    }

    /**
     * shiftMode is the column here and must be 0..2; the same value also drives
     * getDuplexMarkImage. Columns 0 and 1 hold the same simplex/duplex image, and column 2 holds
     * the booklet image in the opposite orientation to the row. Example: mode 1, orientation 0,
     * shiftMode 2 gives pat0_booklet_port. This table has no -1 cells.
     */
    public int getDuplexImage() {
        int resId = duplexImages[mode][orientation][shiftMode];
        return resId;
    }

    /**
     * bindingEdge is the column and must be 0 or 1: column 0 is the full-colour image and column 1
     * the grayscale one. The rows, chosen by orientation, run through 1, 2, 4, 6, 9 and 16 pages
     * per sheet. Example: mode 0, orientation 3, bindingEdge 1 gives pat1_6in1_grayscale_land.
     * This table has no -1 cells.
     */
    public int getFullcolorImage() {
        int resId = fullcolorImages[mode][orientation][bindingEdge];
        return resId;
    }

    /**
     * borderStyle must be 0 or 1. Column 0 is -1 in every row, and row 0 is -1 in both columns, so
     * a drawable comes back only for borderStyle 1 with orientation 1..5.
     */
    public int getBorderImage() {
        int resId = borderImages[mode][orientation][borderStyle];
        return resId;
    }

    /**
     * sortOrder is the column and must be 0..4. Column 0 returns -1. Columns 1 to 4 are the left
     * corner, right corner, left two-point and top two-point staple images, in that order.
     */
    public int getStapleImage() {
        int resId = stapleImages[mode][orientation][sortOrder];
        return resId;
    }

    /**
     * markPosition is the column and must be 0..2. Column 0 returns -1, column 1 is the left
     * two-hole punch and column 2 the top two-hole punch.
     */
    public int getPunchImage() {
        int resId = punchImages[mode][orientation][markPosition];
        return resId;
    }

    /**
     * This lookup shares shiftMode with getDuplexImage, so one value selects both images. Only
     * column 1 holds an image; shiftMode 0 and 2 return -1 here even though getDuplexImage returns
     * an image for them.
     */
    public int getDuplexMarkImage() {
        int resId = duplexMarkImages[mode][orientation][shiftMode];
        return resId;
    }

    /**
     * This is a one-level table, independent of mode and orientation. staplePosition must be 0 or
     * 1, and 0 returns -1.
     */
    public int getSortImage() {
        int resId = sortImages[staplePosition];
        return resId;
    }

    /**
     * This is a one-level table, independent of mode and orientation. punchPosition must be 0 or
     * 1, and 0 returns -1.
     */
    public int getShiftImage() {
        int resId = shiftImages[punchPosition];
        return resId;
    }

    /**
     * paperSize is the column and must be 0..3. Row 0 is -1 in every column. In row 1, columns 0
     * and 1 share the left-to-right image and columns 2 and 3 the right-to-left one. Example: mode
     * 0, orientation 1, paperSize 2 gives pat7_right_2_left_land.
     */
    public int getFoldImage() {
        int resId = foldImages[mode][orientation][paperSize];
        return resId;
    }
}
