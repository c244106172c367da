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
			byte gridValueType = stream.readByte();
			byte listValueType = stream.readByte();
			blockCount = stream.readByte();
			blocks = new int[blockCount][][];
			blockTypes = new byte[blockCount];
			int j = 0;
			while (j < blockCount)
			{
				byte type = stream.readByte();
				blockTypes[j] = type;
				if (type == 0)
				{
					//行
					rows = stream.readInt();
					//列
					cols = stream.readInt();
					//行为行、列为列的两维数组
					blocks[j] = (int[][]) Array.newInstance(Integer.TYPE, new int[]
							{
									rows, cols
							});
					int i1 = 0;
					while (i1 < rows)
					{
						int j1 = 0;
						while (j1 < cols)
						{
							switch (gridValueType)
							{
								default:
									break;

								case 0: // '\0'
									blocks[j][i1][j1] = (int) stream.readLong();
									break;

								case 1: // '\001'
									blocks[j][i1][j1] = stream.readInt();
									break;

								case 2: // '\002'
									blocks[j][i1][j1] = stream.readShort();
									break;

								case 3: // '\003'
									blocks[j][i1][j1] = stream.readByte();
									break;
							}
							j1++;
						}
						i1++;
					}

				} else
				{
					int k;
					int l;
					byte length;
					if (type == 1)
					{
						listCount = stream.readInt();
						blocks[j] = new int[listCount][];
						k = 0;
						while (k < listCount)
						{
							switch (listValueType)
							{
								case 0: // '\0'
									l = (int) stream.readLong();
									break;

								case 1: // '\001'
									l = stream.readInt();
									break;

								case 2: // '\002'
									l = stream.readShort();
									break;

								case 3: // '\003'
									l = stream.readByte();
									break;

								default:
									l = 0;
									break;
							}
							length = sizeTable[l];
							blocks[j][k] = new int[length];
							blocks[j][k][0] = l;
							switch (l)
							{
								default:
									start = 1;
									break;

								case 0: // '\0'
								case 1: // '\001'
									start = 1;
									break;

								case 2: // '\002'
									length--;
									start = 1;
									break;
							}
							for (int k1 = start; k1 < length; k1++)
							{
								switch (listValueType)
								{
									case 0: // '\0'
										blocks[j][k][k1] = (int) stream.readLong();
										break;

									case 1: // '\001'
										blocks[j][k][k1] = stream.readInt();
										break;

									case 2: // '\002'
										blocks[j][k][k1] = stream.readShort();
										break;

									case 3: // '\003'
										blocks[j][k][k1] = stream.readByte();
										break;
								}
							}

							k++;
						}
					}
				}
				j++;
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
