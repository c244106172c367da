/*
 * sizeTable holds slot counts per list entry type for BinaryGridReader; defaultTable maps each
 * index 0 to 7 to itself.
 */
package com.game.tangram;

public interface ByteTables
{

	public static final byte sizeTable[] =
			{
					4, 4, 6
			};
	public static final byte defaultTable[] = createDefaultTable();

	public static byte[] createDefaultTable()
	{
		byte table[] = new byte[8];
		table[1] = 1;
		table[2] = 2;
		table[3] = 3;
		table[4] = 4;
		table[5] = 5;
		table[6] = 6;
		table[7] = 7;
		return table;
	}
}
