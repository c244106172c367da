/*
 * Reads a binary file of blocks into int arrays, where each block is either a rows by cols grid or
 * a list of short typed records. The header gives the stored width of grid values, then of list
 * values, then the block count. readFrom fills blocks, blockTypes and the size fields in one pass,
 * and an IOException stops reading, keeping whatever was filled so far.
 */
package com.game.tangram;

import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Array;

public final class BinaryGridReader
		implements ByteTables
{

	public BinaryGridReader()
	{
	}

	//传入一个DataInputStream
	public final void readFrom(DataInputStream stream)
	{
		byte start = 0;
		if (stream == null)
			return;

		try
		{
			// Width codes for both headers: 0 long cut to int, 1 int, 2 short, 3 byte; any other
			// code reads nothing and leaves zeros.
			byte gridValueType = stream.readByte();
			byte listValueType = stream.readByte();
			blockCount = stream.readByte();
			blocks = new int[blockCount][][];
			blockTypes = new byte[blockCount];
			int block = 0;
			while (block < blockCount)
			{
				byte type = stream.readByte();
				blockTypes[block] = type;
				// rows, cols and listCount are overwritten by each block, so afterwards they
				// describe only the last grid or list; a type other than 0 or 1 leaves that block
				// null and reads nothing for it.
				if (type == 0)
				{
					//行
					rows = stream.readInt();
					//列
					cols = stream.readInt();
					//行为行、列为列的两维数组
					blocks[block] = (int[][]) Array.newInstance(Integer.TYPE, new int[]
							{
									rows, cols
							});
					int row = 0;
					while (row < rows)
					{
						int col = 0;
						while (col < cols)
						{
							switch (gridValueType)
							{
								default:
									break;

								case 0:
									blocks[block][row][col] = (int) stream.readLong();
									break;

								case 1:
									blocks[block][row][col] = stream.readInt();
									break;

								case 2:
									blocks[block][row][col] = stream.readShort();
									break;

								case 3:
									blocks[block][row][col] = stream.readByte();
									break;
							}
							col++;
						}
						row++;
					}

				} else
				{
					int entry;
					int entryType;
					byte length;
					if (type == 1)
					{
						listCount = stream.readInt();
						blocks[block] = new int[listCount][];
						entry = 0;
						while (entry < listCount)
						{
							switch (listValueType)
							{
								case 0:
									entryType = (int) stream.readLong();
									break;

								case 1:
									entryType = stream.readInt();
									break;

								case 2:
									entryType = stream.readShort();
									break;

								case 3:
									entryType = stream.readByte();
									break;

								default:
									entryType = 0;
									break;
							}
							// sizeTable gives the slot count, with slot 0 holding the type; a type
							// outside 0 to 2 makes this index throw, and only IOException is
							// caught.
							length = sizeTable[entryType];
							blocks[block][entry] = new int[length];
							blocks[block][entry][0] = entryType;
							switch (entryType)
							{
								default:
									start = 1;
									break;

								case 0:
								case 1:
									start = 1;
									break;

								// Type 2 reads one value less than its slot count: with length 6,
								// fields 1 to 4 are read, giving [2, a, b, c, d, 0].
								case 2:
									length--;
									start = 1;
									break;
							}
							for (int field = start; field < length; field++)
							{
								switch (listValueType)
								{
									case 0:
										blocks[block][entry][field] = (int) stream.readLong();
										break;

									case 1:
										blocks[block][entry][field] = stream.readInt();
										break;

									case 2:
										blocks[block][entry][field] = stream.readShort();
										break;

									case 3:
										blocks[block][entry][field] = stream.readByte();
										break;
								}
							}

							entry++;
						}
					}
				}
				block++;
			}
		}
		catch (IOException ioexception)
		{
			ioexception.printStackTrace();
		}
	}

	// 列表块的条目数
	protected int listCount;
	// 各块的数据
	protected int blocks[][][];
	// 表格块的行数
	protected int rows;
	// 表格块的列数
	protected int cols;
	// 各块的类型（0 为表格，1 为列表）
	protected byte blockTypes[];
	// 块的个数
	protected byte blockCount;
}
