/*
 * Holds fixed lookup tables for 35 rectangular touch regions in a 568 x 320 coordinate space, set
 * out as three columns: indices 0–11, 12–23 and 24–34. The static block fills in the left and top
 * edges and derives the widths and heights from the neighbouring entries, so the rectangles in
 * each column stack with no gaps. findClosestButton halves a touch point from the 1136 x 640
 * screen and returns the first region that contains it. The label methods go the other way,
 * doubling stored half-scale positions into screen coordinates for drawing text.
 */
package com.zaldalin.trapezoid;

public class StringCoordinates {
	// fixed coordinate system on top and finger board images
	// need to keep these button boxes on both images!!!
	private static final int kNButtons = 35;
	/**
	 * Left edge of each region in half-scale space; the widths are computed from these.
	 */
	private static int [] xMap = new int [kNButtons];
	private static int [] yMap = new int [kNButtons];
	/**
	 * Widths and heights are not listed by hand for most regions; the static block derives them.
	 */
	private static int [] wMap = new int [kNButtons];
	private static int [] hMap = new int [kNButtons];

	// for rendering open string letters
	private static int[] xMapLabel = new int[kNButtons];
	/**
	 * Paired with xMapLabel by index and read only through labelY.
	 */
	private static int[] yMapLabel = new int[kNButtons];
	// for rending fretted string alphabet
	private static int[] xMapLabelM = new int[kNButtons];
	/**
	 * Paired with xMapLabelM by index and read only through labelYM.
	 */
	private static int[] yMapLabelM = new int[kNButtons];

	static {
		// First column: the left edges step inward down the rows and reach 0 from index 5 onward.
		xMap[0] =   72;
		xMap[1] =   55;
		xMap[2] =   41;
		xMap[3] =   27;
		xMap[4] =   14;
		xMap[5] =  0;
		xMap[6] =  0;
		xMap[7] =  0;
		xMap[8] =  0;
		xMap[9] =  0;
		xMap[10] =  0;

		xMap[11] =  0;

		// Second column: each left edge is where the same row of the first column ends.
		xMap[12] =   239;
		xMap[13] =   238;
		xMap[14] =   237;
		xMap[15] =   235;
		xMap[16] =   235;
		xMap[17] =   234;

		xMap[18] =   233;
		xMap[19] =   232;
		xMap[20] =   231;
		xMap[21] =  230;
		xMap[22] =  229;
		xMap[23] =  227;

		// Third column: every region starts at x = 346.
		xMap[24] =  346;

		xMap[25] = 346;

		xMap[26] = 346;

		xMap[27] = 346;
		xMap[28] = 346;
		xMap[29] = 346;
		xMap[30] = 346;
		xMap[31] = 346;
		xMap[32] = 346;
		xMap[33] = 346;
		xMap[34] = 346;

		// Each column's tops start at 0 and increase; the next row's top is used as this row's
		// bottom.
		yMap[0] =   0;
		yMap[1] =   21;
		yMap[2] =   48;
		yMap[3] =   72;
		yMap[4] =   97;
		yMap[5] =  124;
		yMap[6] =  150;
		yMap[7] =  177;
		yMap[8] =  204;
		yMap[9] =  232;
		yMap[10] = 260;
		yMap[11] = 289;

		yMap[12] =   0;
		yMap[13] =   21;
		yMap[14] =   48;
		yMap[15] =   72;
		yMap[16] =   97;
		yMap[17] =  124;
		yMap[18] =  150;
		yMap[19] =  177;
		yMap[20] =  204;
		yMap[21] =  232;
		yMap[22] = 260;
		yMap[23] = 289;

		yMap[24] =   0;
		yMap[25] =  30;
		yMap[26] =  55;
		yMap[27] =  81;
		yMap[28] =  106;
		yMap[29] =  132;
		yMap[30] =  159;
		yMap[31] =  186;
		yMap[32] =  216;
		yMap[33] =  242;
		yMap[34] =  271;

		// fill in widths and heights
		for (int i=0; i <= 11; i++) {
			// A first-column region spans up to the start of its partner in the second column, so
			// the two abut; e.g. i=0: 239 - 72 = 167.
			wMap[i] = xMap[i+12] - xMap[i];
		}
		for (int i=12; i <= 23; i++) {
			// Second-column regions run up to x = 346, where the third column begins; e.g. i=12:
			// 346 - 239 = 107.
			wMap[i] = 346 - xMap[i];
		}
		// These are absolute right edges, which the loop below turns into widths; e.g. index 24:
		// 457 - 346 = 111.
		wMap[24] =  457;
		wMap[25] = 463;
		wMap[26] = 469;
		wMap[27] = 475;
		wMap[28] = 482;
		wMap[29] = 489;
		wMap[30] = 496;
		wMap[31] = 504;
		wMap[32] = 511;
		wMap[33] = 519;
		wMap[34] = 527;
		for (int i=24; i <= 34; i++) {
			wMap[i] -= 346;
		}
		for (int i=0; i <= 10; i++) {
			// Height is the next row's top minus this top; e.g. hMap[0] = 21 - 0 = 21.
			hMap[i] = yMap[i+1] - yMap[i];
		}
		// The last row of a column reaches the bottom of the 320-high space; e.g. 320 - 289 = 31.
		hMap[11] = 320 - yMap[11];

		for (int i=12; i <= 22; i++) {
			hMap[i] = yMap[i+1] - yMap[i];
		}
		// Same bottom-edge rule for the second column: 320 - 289 = 31.
		hMap[23] =  320 - yMap[23];

		for (int i=24; i <= 33; i++) {
			hMap[i] = yMap[i+1] - yMap[i];
		}
		// The third column's last row: 320 - 271 = 49.
		hMap[34] =   320 - yMap[34];

		// Label positions use the same half-scale space; labelX and labelY double them.
		xMapLabel[0] =  218;
		xMapLabel[1] =  218;
		xMapLabel[2] =  215;
		xMapLabel[3] =  215;
		xMapLabel[4] =  215;
		xMapLabel[5] =  213;
		xMapLabel[6] =  214;
		xMapLabel[7] =  212;
		xMapLabel[8] =  209;
		xMapLabel[9] =  208;
		xMapLabel[10] =  207;
		xMapLabel[11] =  204;
		xMapLabel[12] =  269;
		xMapLabel[13] =  264;
		xMapLabel[14] =  267;
		xMapLabel[15] =  265;
		xMapLabel[16] =  263;
		xMapLabel[17] =  262;
		xMapLabel[18] =  263;
		xMapLabel[19] =  260;
		xMapLabel[20] =  261;
		xMapLabel[21] =  258;
		xMapLabel[22] =  257;
		xMapLabel[23] =  261;
		xMapLabel[24] =  426;

		xMapLabel[25] =  431;
		xMapLabel[26] =  437;
		xMapLabel[27] =  447;
		xMapLabel[28] =  454;
		xMapLabel[29] =  459;
		xMapLabel[30] =  464;
		xMapLabel[31] =  473;
		xMapLabel[32] =  481;
		xMapLabel[33] =  488;
		xMapLabel[34] =  496;

		yMapLabel[0] =   9;
		yMapLabel[1] =  34;
		yMapLabel[2] =  60;
		yMapLabel[3] =  85;
		yMapLabel[4] =  112;
		yMapLabel[5] =  138;
		yMapLabel[6] =  165;
		yMapLabel[7] =  190;
		yMapLabel[8] =  218;
		yMapLabel[9] =  246;
		yMapLabel[10] = 273;
		yMapLabel[11] = 303;
		yMapLabel[12] =  11;
		yMapLabel[13] =  34;
		yMapLabel[14] =  59;
		yMapLabel[15] =  84;
		yMapLabel[16] =  110;
		yMapLabel[17] =  136;
		yMapLabel[18] =  165;
		yMapLabel[19] =  189;
		yMapLabel[20] =  218;
		yMapLabel[21] =  246;
		yMapLabel[22] =  274;
		yMapLabel[23] =  305;
		yMapLabel[24] =  21;
		yMapLabel[25] =  44;
		yMapLabel[26] =  68;
		yMapLabel[27] =  93;
		yMapLabel[28] =  120;
		yMapLabel[29] =  145;
		yMapLabel[30] =  172;
		yMapLabel[31] =  200;
		yMapLabel[32] =  227;
		yMapLabel[33] =  256;
		yMapLabel[34] =  287;

		// Identical to xMapLabel for indices 0–23 and slightly shifted for 24–34.
		xMapLabelM[0] =  218;
		xMapLabelM[1] =  218;
		xMapLabelM[2] =  215;
		xMapLabelM[3] =  215;
		xMapLabelM[4] =  215;
		xMapLabelM[5] =  213;
		xMapLabelM[6] =  214;
		xMapLabelM[7] =  212;
		xMapLabelM[8] =  209;
		xMapLabelM[9] =  208;
		xMapLabelM[10] = 207;
		xMapLabelM[11] = 204;
		xMapLabelM[12] = 269;
		xMapLabelM[13] = 264;
		xMapLabelM[14] = 267;
		xMapLabelM[15] = 265;
		xMapLabelM[16] = 263;
		xMapLabelM[17] = 262;
		xMapLabelM[18] = 263;
		xMapLabelM[19] = 260;
		xMapLabelM[20] = 261;
		xMapLabelM[21] = 258;
		xMapLabelM[22] = 257;
		xMapLabelM[23] = 261;
		xMapLabelM[24] = 427;
		xMapLabelM[25] = 434;
		xMapLabelM[26] = 439;
		xMapLabelM[27] = 445;
		xMapLabelM[28] = 452;
		xMapLabelM[29] = 458;
		xMapLabelM[30] = 467;
		xMapLabelM[31] = 473;
		xMapLabelM[32] = 479;
		xMapLabelM[33] = 487;
		xMapLabelM[34] = 495;

		yMapLabelM[0] =   9;
		yMapLabelM[1] =  34;
		yMapLabelM[2] =  60;
		yMapLabelM[3] =  85;
		yMapLabelM[4] =  111;
		yMapLabelM[5] =  138;
		yMapLabelM[6] =  165;
		yMapLabelM[7] =  190;
		yMapLabelM[8] =  218;
		yMapLabelM[9] =  246;
		yMapLabelM[10] = 273;
		yMapLabelM[11] = 303;
		yMapLabelM[12] =  11;
		yMapLabelM[13] =  34;
		yMapLabelM[14] =  59;
		yMapLabelM[15] =  84;
		yMapLabelM[16] =  110;
		yMapLabelM[17] =  136;
		yMapLabelM[18] =  165;
		yMapLabelM[19] =  189;
		yMapLabelM[20] =  218;
		yMapLabelM[21] =  246;
		yMapLabelM[22] =  274;
		yMapLabelM[23] =  305;
		yMapLabelM[24] =  19;
		yMapLabelM[25] =  42;
		yMapLabelM[26] =  67;
		yMapLabelM[27] =  92;
		yMapLabelM[28] =  118;
		yMapLabelM[29] =  145;
		yMapLabelM[30] =  172;
		yMapLabelM[31] =  199;
		yMapLabelM[32] =  228;
		yMapLabelM[33] =  257;
		yMapLabelM[34] =  285;
	}

	// the play area of the picture in the window (Graphics) is fixed
	// and determined by the window size, not the img from which the
	// image (graphic) was generated.
	public static int findClosestButton (int x, int y) {
		// image is known for sure 1136 x 640
		int xSought = (x * 568) / 1136;
		int ySought = (y * 320) / 640;
		// Scans in index order and returns the first region that holds the point.
		for (int i=0; i < kNButtons; i++) {
			if (xSought >= xMap[i] && xSought < (xMap[i] + wMap[i])) {
				if (ySought >= yMap[i] && ySought < (yMap[i] + hMap[i])) {
					return i;
				}
			}
		}
		// Returned when no region holds the point; e.g. (0,0) gives (0,0), which is left of region
		// 0 (x from 72) and above regions 5–11, so it misses. Any y of 640 or more also misses.
		return -1;
	}

	public static int labelX (int i) {
		// Doubles back to screen space; e.g. index 0 gives 218 * 2 = 436. An index outside 0–34
		// throws ArrayIndexOutOfBoundsException.
		return xMapLabel[i] * 1136 / 568;
	}
	public static int labelY (int i) {
		return yMapLabel[i] * 640 / 320;
	}
	/**
	 * Same doubling as labelX and labelY, applied to the second set of label tables.
	 */
	public static int labelXM (int i) { return xMapLabelM[i] * 1136 / 568; }
	public static int labelYM (int i) { return yMapLabelM[i] * 640 / 320; }
}
