/**
 * Builds two static lookup tables of Cell offsets. allocate creates 48 main and 30 alternate cells
 * with default values, and initTables must run after it, since both arrays are null until allocate
 * runs. Main offsets follow a 20-column grid on a 16-pixel step. Alternate offsets follow a
 * 15-column grid stepping 33 across and 32 down. Seven main cells are marked inactive, while every
 * alternate cell keeps the default active flag.
 */
public final class Tables
{
	/**
	 * Cell i holds offsetX -16*(i%20) and offsetY -16*(i/20); for example i=47 gives 47%20=7, so
	 * -112, and 47/20=2, so -32.
	 */
	public static Cell[] mainCells;
	/**
	 * Cell i holds offsetX -33*(i%15) and offsetY -32*(i/15); for example i=29 gives -462 and -32.
	 */
	public static Cell[] altCells;
	
	/**
	 * Replaces both arrays with fresh default cells, so values from an earlier initTables call are
	 * lost and initTables must be called again.
	 */
	public static final void allocate()
	{
		mainCells = new Cell[48];
		for(int i=0; i <mainCells.length;i++)
		{		
			mainCells[i] = new Cell();
		}
		
		altCells = new Cell[30];
		for(int i=0; i <altCells.length;i++)
		{		
			altCells[i] = new Cell();
		}
	}

	/**
	 * Dereferences every element, so calling it before allocate throws NullPointerException. It
	 * only ever sets active to false, so it does not restore a flag that was cleared on some other
	 * cell.
	 */
	public static final void initTables()
	{
		// main cell offset table
		mainCells[0].offsetX = 0;		mainCells[0].offsetY = 0;		mainCells[0].active = false;
		// The first row steps x by -16 per index at y 0; of this row, cells 0, 2, 5, 7, 8, 9 and
		// 11 are inactive.
		mainCells[1].offsetX = -16;		mainCells[1].offsetY = 0;
		mainCells[2].offsetX = -32;		mainCells[2].offsetY = 0;		mainCells[2].active = false;
		mainCells[3].offsetX = -48;		mainCells[3].offsetY = 0;
		mainCells[4].offsetX = -64;		mainCells[4].offsetY = 0;
		mainCells[5].offsetX = -80;		mainCells[5].offsetY = 0;		mainCells[5].active = false;
		mainCells[6].offsetX = -96;		mainCells[6].offsetY = 0;	
		mainCells[7].offsetX = -112;	mainCells[7].offsetY = 0;		mainCells[7].active = false;
		mainCells[8].offsetX = -128;	mainCells[8].offsetY = 0;		mainCells[8].active = false;
		mainCells[9].offsetX = -144; 	mainCells[9].offsetY = 0;		mainCells[9].active = false;
		mainCells[10].offsetX = -160; 	mainCells[10].offsetY = 0;
		mainCells[11].offsetX = -176; 	mainCells[11].offsetY = 0;		mainCells[11].active = false;
		mainCells[12].offsetX = -192; 	mainCells[12].offsetY = 0;	
		mainCells[13].offsetX = -208;	mainCells[13].offsetY = 0;
		mainCells[14].offsetX = -224;	mainCells[14].offsetY = 0;
		mainCells[15].offsetX = -240;	mainCells[15].offsetY = 0;
		mainCells[16].offsetX = -256;	mainCells[16].offsetY = 0;
		mainCells[17].offsetX = -272;	mainCells[17].offsetY = 0;
		mainCells[18].offsetX = -288;	mainCells[18].offsetY = 0;
		mainCells[19].offsetX = -304;	mainCells[19].offsetY = 0;
		
		// The second row restarts x at 0 with y -16, because 20%20=0 and 20/20=1.
		mainCells[20].offsetX = 0;		mainCells[20].offsetY = -16;	
		mainCells[21].offsetX = -16;	mainCells[21].offsetY = -16;	
		mainCells[22].offsetX = -32;	mainCells[22].offsetY = -16;	
		mainCells[23].offsetX = -48;	mainCells[23].offsetY = -16;
		mainCells[24].offsetX = -64;	mainCells[24].offsetY = -16;
		mainCells[25].offsetX = -80;	mainCells[25].offsetY = -16;	
		mainCells[26].offsetX = -96;	mainCells[26].offsetY = -16;
		mainCells[27].offsetX = -112;	mainCells[27].offsetY = -16;	
		mainCells[28].offsetX = -128;	mainCells[28].offsetY = -16;
		mainCells[29].offsetX = -144;	mainCells[29].offsetY = -16;
		mainCells[30].offsetX = -160;	mainCells[30].offsetY = -16;	
		mainCells[31].offsetX = -176;	mainCells[31].offsetY = -16;	
		mainCells[32].offsetX = -192;	mainCells[32].offsetY = -16;	
		mainCells[33].offsetX = -208;	mainCells[33].offsetY = -16;
		mainCells[34].offsetX = -224;	mainCells[34].offsetY = -16;
		mainCells[35].offsetX = -240;	mainCells[35].offsetY = -16;	
		mainCells[36].offsetX = -256;	mainCells[36].offsetY = -16;
		mainCells[37].offsetX = -272;	mainCells[37].offsetY = -16;	
		mainCells[38].offsetX = -288;	mainCells[38].offsetY = -16;
		mainCells[39].offsetX = -304;	mainCells[39].offsetY = -16;

		// The third row ends at index 47, column 7, so its columns 8 to 19 have no cell.
		mainCells[40].offsetX = 0;		mainCells[40].offsetY = -32;	
		mainCells[41].offsetX = -16;	mainCells[41].offsetY = -32;	
		mainCells[42].offsetX = -32;	mainCells[42].offsetY = -32;	
		mainCells[43].offsetX = -48;	mainCells[43].offsetY = -32;
		mainCells[44].offsetX = -64;	mainCells[44].offsetY = -32;
		mainCells[45].offsetX = -80;	mainCells[45].offsetY = -32;	
		mainCells[46].offsetX = -96;	mainCells[46].offsetY = -32;
		mainCells[47].offsetX = -112;	mainCells[47].offsetY = -32;

		// second offset table: two rows of 15, 33 pixels apart
		altCells[0].offsetX = 0;		altCells[0].offsetY = 0;
		altCells[1].offsetX = -33;		altCells[1].offsetY = 0;
		altCells[2].offsetX = -66;		altCells[2].offsetY = 0;
		altCells[3].offsetX = -99;		altCells[3].offsetY = 0;
		altCells[4].offsetX = -132;		altCells[4].offsetY = 0;
		altCells[5].offsetX = -165;		altCells[5].offsetY = 0;
		altCells[6].offsetX = -198;		altCells[6].offsetY = 0;
		altCells[7].offsetX = -231;		altCells[7].offsetY = 0;
		altCells[8].offsetX = -264; 	altCells[8].offsetY = 0;
		altCells[9].offsetX = -297; 	altCells[9].offsetY = 0;
		altCells[10].offsetX = -330; 	altCells[10].offsetY = 0;
		altCells[11].offsetX = -363;	altCells[11].offsetY = 0;
		altCells[12].offsetX = -396;	altCells[12].offsetY = 0;	
		altCells[13].offsetX = -429;	altCells[13].offsetY = 0;
		altCells[14].offsetX = -462;	altCells[14].offsetY = 0;

		// The second row starts at index 15 and sits 32 pixels down, not 33.
		altCells[15].offsetX = 0;		altCells[15].offsetY = -32;
		altCells[16].offsetX = -33;		altCells[16].offsetY = -32;
		altCells[17].offsetX = -66;		altCells[17].offsetY = -32;
		altCells[18].offsetX = -99;		altCells[18].offsetY = -32;
		altCells[19].offsetX = -132;	altCells[19].offsetY = -32;
		altCells[20].offsetX = -165;	altCells[20].offsetY = -32;
		altCells[21].offsetX = -198;	altCells[21].offsetY = -32;	
		altCells[22].offsetX = -231;	altCells[22].offsetY = -32;
		altCells[23].offsetX = -264; 	altCells[23].offsetY = -32;
		altCells[24].offsetX = -297; 	altCells[24].offsetY = -32;
		altCells[25].offsetX = -330; 	altCells[25].offsetY = -32;
		altCells[26].offsetX = -363;	altCells[26].offsetY = -32;
		altCells[27].offsetX = -396;	altCells[27].offsetY = -32;	
		altCells[28].offsetX = -429;	altCells[28].offsetY = -32;
		altCells[29].offsetX = -462;	altCells[29].offsetY = -32;
	}
}
