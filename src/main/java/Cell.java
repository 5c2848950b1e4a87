/**
 * Signed pixel offset pair plus active flag; new cells start at 0,0 and active.
 */
public final class Cell
{
	public short offsetX=0;
	public short offsetY=0;
	public boolean active=true;
}
