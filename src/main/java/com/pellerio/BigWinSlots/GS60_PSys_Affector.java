/*
 * Holds one named particle affector in a linked list; adjustForScaleFactor rescales only type 0
 * magnitudes by a 14-bit fixed-point factor.
 */
package com.pellerio.BigWinSlots;

class GS60_PSys_Affector
{
	int type;
	int magnitude;
	public GS60_PSys_Affector next = null;
	String name = null;

	void adjustForScaleFactor(int factor)
	{
		switch (type)
		{
		case 0:
			// Fixed-point scale with 14 fractional bits
			magnitude = (int)((((long)  magnitude) * ((long)factor)) >> 14);
		case 1:
			break;
		}
	}
}
