/*
 * Turns the current print settings into drawable ids for a layered preview. Each get...Image
 * method indexes one static table. Most of them use orientation for the plane, nupType for the row
 * and one setting for the column. Settings are plain int fields that callers may set in any order,
 * and only their values at lookup time count. Across rows, sheet images switch between portrait
 * and landscape as pages per sheet change, and most tables follow the same switching; the border
 * table does not.
 */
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
     * getter indexes with it. Every three-level table has two planes chosen by orientation and six
     * rows chosen by nupType. In each table the second plane mirrors the first, with every port
     * image swapped for its land counterpart. Keep both planes in step when editing a row. A cell
     * of -1 means no image, and callers must test for it before using the value as a drawable id.
     */
    private int page = 0;
    /**
     * Defaults to one copy. The setter stores any int unchanged, including zero and negatives.
     */
    private int copies = 1;
    /**
     * Defaults to 0. Like the page range, it is stored and returned without checks.
     */
    private int pageSelect = 0;
    /**
     * pageStart and pageEnd both default to 1, a one-page range. Their setters are independent, so
     * a caller that needs start no greater than end must check that itself.
     */
    private int pageStart = 1;
    private int pageEnd = 1;
    /**
     * Default 0 selects the full-colour column, so a fresh table previews in colour.
     */
    private int color = 0;
    /**
     * Default 0 makes getSortImage return -1, so no sort layer appears until the caller sets 1.
     */
    private int sort = 0;
    /**
     * As with sort, default 0 makes getShiftImage return -1.
     */
    private int shift = 0;
    /**
     * Default 0 makes getPunchImage return -1, so no punch holes are drawn.
     */
    private int punch = 0;
    /**
     * Default 0 makes getStapleImage return -1, so no staple layer is drawn.
     */
    private int staple = 0;
    /**
     * Default 0 gives the simplex/duplex sheet in getDuplexImage and -1 in getDuplexMarkImage,
     * since column 0 of the mark table is empty.
     */
    private int printKind = 0;
    /**
     * nupType must stay within 0..5, because each plane holds exactly six rows.
     */
    private int nupType = 0;
    /**
     * Default 3 is the last valid column of foldImages. With the default nupType 0 the fold lookup
     * still returns -1 because row 0 is empty. With nupType 2 and orientation 0 it gives
     * pat7_right_top_2_vertical_port.
     */
    private int nupOrder = 3;
    /**
     * Default 0 makes getBorderImage return -1 whatever nupType is.
     */
    private int nupBorder = 0;
    /**
     * orientation picks the plane and must be 0 or 1, since every table with a plane dimension has
     * exactly two.
     */
    private int orientation = 0;
    private int tray = 0;

    public int getCopies() {
        return copies;
    }

    public void setCopies(int copies) {
        this.copies = copies;
    }

    public int getPageSelect() {
        return pageSelect;
    }

    public void setPageSelect(int pageSelect) {
        this.pageSelect = pageSelect;
    }

    public int getPageStart() {
        return pageStart;
    }

    public void setPageStart(int pageStart) {
        this.pageStart = pageStart;
    }

    public int getPageEnd() {
        return pageEnd;
    }

    public void setPageEnd(int pageEnd) {
        this.pageEnd = pageEnd;
    }

    public int getColor() {
        return color;
    }

    /**
     * Only the colour layer reads this value. Example: with orientation 0 and nupType 2, changing
     * it from 0 to 1 turns pat1_4in1_fullcolor_port into pat1_4in1_grayscale_port.
     */
    public void setColor(int color) {
        this.color = color;
    }

    public int getSort() {
        return sort;
    }

    /**
     * Setting 1 makes getSortImage return pat5_sort_on for any orientation and nupType.
     */
    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getShift() {
        return shift;
    }

    /**
     * Setting 1 makes getShiftImage return pat6_shift_on for any orientation and nupType.
     */
    public void setShift(int shift) {
        this.shift = shift;
    }

    public int getPunch() {
        return punch;
    }

    /**
     * Example: with orientation 1 and nupType 0, setting 1 makes getPunchImage return
     * pat2_punch_left_2holes_land.
     */
    public void setPunch(int punch) {
        this.punch = punch;
    }

    public int getStaple() {
        return staple;
    }

    /**
     * Staple and punch are separate fields, so both layers can hold an image at the same time.
     * Nothing in this class makes them exclusive.
     */
    public void setStaple(int staple) {
        this.staple = staple;
    }

    public int getPrintKind() {
        return printKind;
    }

    /**
     * One value moves two layers: the sheet from getDuplexImage and the mark from
     * getDuplexMarkImage. For example, 1 gives a sheet plus a duplex mark, while 2 gives a booklet
     * sheet and no mark.
     */
    public void setPrintKind(int printKind) {
        this.printKind = printKind;
    }

    public int getNupType() {
        return nupType;
    }

    /**
     * Changing nupType moves every three-level lookup to a new row at once, so the sheet, colour,
     * border, staple, punch, duplex-mark and fold layers change together. Example: with
     * orientation 0, going from 0 to 1 turns the sheet from pat0_simplex_duplex_port into
     * pat0_simplex_duplex_land.
     */
    public void setNupType(int nupType) {
        this.nupType = nupType;
    }

    public int getNupOrder() {
        return nupOrder;
    }

    /**
     * The value is kept while nupType is 0, so the fold layer shows this order as soon as nupType
     * becomes 1..5.
     */
    public void setNupOrder(int nupOrder) {
        this.nupOrder = nupOrder;
    }

    public int getNupBorder() {
        return nupBorder;
    }

    /**
     * Example: orientation 1, nupType 1 and nupBorder 1 give pat1_2in1_border_land, even though
     * the sheet for that state is portrait.
     */
    public void setNupBorder(int nupBorder) {
        this.nupBorder = nupBorder;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * Flipping orientation moves every three-level lookup to the other plane, while the sort and
     * shift lookups ignore it. Example: with nupType 0 and printKind 0, the sheet is
     * pat0_simplex_duplex_port at 0 and pat0_simplex_duplex_land at 1.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getTray() {
        return tray;
    }

    public void setTray(int tray) {
        this.tray = tray;
    }

    /**
     * printKind is the column here and must be 0..2; the same value also drives
     * getDuplexMarkImage. Columns 0 and 1 hold the same simplex/duplex image, and column 2 holds
     * the booklet image in the opposite orientation to the row. Example: orientation 1, nupType 0,
     * printKind 2 gives pat0_booklet_port. This table has no -1 cells.
     */
    public int getDuplexImage() {
        // Example: orientation 0, nupType 1, printKind 0 gives pat0_simplex_duplex_land. In plane
        // 0, rows 1 and 3 hold landscape sheets and rows 0, 2, 4 and 5 hold portrait ones; plane 1
        // is the reverse.
        return duplexImages[orientation][nupType][printKind];
    }

    /**
     * color is the column and must be 0 or 1: column 0 is the full-colour image and column 1
     * the grayscale one. The rows, chosen by nupType, run through 1, 2, 4, 6, 9 and 16 pages
     * per sheet. Example: orientation 0, nupType 3, color 1 gives pat1_6in1_grayscale_land.
     * This table has no -1 cells.
     */
    public int getFullcolorImage() {
        // The colour rows switch orientation on the same rows as the sheet table, so the two
        // layers agree. Example: orientation 1, nupType 1, color 0 gives pat1_2in1_fullcolor_port,
        // matching the portrait sheet that getDuplexImage returns for the same state.
        return fullcolorImages[orientation][nupType][color];
    }

    /**
     * nupBorder must be 0 or 1. Column 0 is -1 in every row, and row 0 is -1 in both columns, so
     * a drawable comes back only for nupBorder 1 with nupType 1..5.
     */
    public int getBorderImage() {
        // Border rows do not follow the sheet pattern: in plane 0, row 1 is portrait and rows 2, 4
        // and 5 are landscape. Example: orientation 0, nupType 2, nupBorder 1 gives
        // pat1_4in1_border_land over a pat1_4in1_fullcolor_port colour layer.
        return borderImages[orientation][nupType][nupBorder];
    }

    /**
     * staple is the column and must be 0..4. Column 0 returns -1. Columns 1 to 4 are the left
     * corner, right corner, left two-point and top two-point staple images, in that order.
     */
    public int getStapleImage() {
        // Rows follow the sheet pattern. Example: orientation 1, nupType 1, staple 4 gives
        // pat2_staple_top_2points_port, because row 1 of plane 1 is a portrait row.
        return stapleImages[orientation][nupType][staple];
    }

    /**
     * punch is the column and must be 0..2. Column 0 returns -1, column 1 is the left
     * two-hole punch and column 2 the top two-hole punch.
     */
    public int getPunchImage() {
        // Example: orientation 0, nupType 3, punch 2 gives pat2_punch_top_2holes_land, since row 3
        // of plane 0 is a landscape row.
        return punchImages[orientation][nupType][punch];
    }

    /**
     * This lookup shares printKind with getDuplexImage, so one value selects both images. Only
     * column 1 holds an image; printKind 0 and 2 return -1 here even though getDuplexImage returns
     * an image for them.
     */
    public int getDuplexMarkImage() {
        // Example: orientation 0, nupType 4, printKind 1 gives pat3_2_duplex_port, while
        // getDuplexImage for the same state gives pat0_simplex_duplex_port.
        return duplexMarkImages[orientation][nupType][printKind];
    }

    /**
     * This is a one-level table, independent of orientation and nupType. sort must be 0 or
     * 1, and 0 returns -1.
     */
    public int getSortImage() {
        // A negative sort fails here just as a value above 1 does.
        return sortImages[sort];
    }

    /**
     * This is a one-level table, independent of orientation and nupType. shift must be 0 or
     * 1, and 0 returns -1.
     */
    public int getShiftImage() {
        return shiftImages[shift];
    }

    /**
     * nupOrder is the column and must be 0..3. Row 0 is -1 in every column. In row 1, columns 0
     * and 1 share the left-to-right image and columns 2 and 3 the right-to-left one. Example:
     * orientation 0, nupType 1, nupOrder 2 gives pat7_right_2_left_land.
     */
    public int getFoldImage() {
        // Rows 2 to 5 choose among four corner-and-direction images. Example: orientation 1,
        // nupType 2, nupOrder 1 gives pat7_left_top_2_vertical_land.
        return foldImages[orientation][nupType][nupOrder];
    }
}
