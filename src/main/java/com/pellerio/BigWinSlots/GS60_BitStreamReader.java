package com.pellerio.BigWinSlots;

class GS60_BitStreamReader
{
	public byte[] data;
	/**
	 * The bit position counts from the most significant bit of data[byte_offset].
	 */
	private int bit_offset; // 0..7
	public int byte_offset;


	public GS60_BitStreamReader() {
		data = null;
		bit_offset = 0;
		byte_offset = 0;
	}


	public void Init(byte[] _data) {
		data = _data;
		bit_offset = 0;
		byte_offset = 0;
	}


	public void Init(GS60_BitStreamReader copy_from) {
		data = copy_from.data;
		byte_offset = copy_from.byte_offset;
		bit_offset = copy_from.bit_offset;
	}


	/**
	 * Smallest n with 2^n >= val, at least 1. For example, 5 gives 3 and 8 gives 3.
	 */
	public static int Utility_BitsReqdToRepresentIntRange(int val) {
		// by design: if val = 0, then return value is 1, not 0
		//            if val is negative, then return value is 1, not 0 or negative

		int retval;

		for (retval = 1; (1 << retval) < val; retval++) {
		}

		return retval;
	}


	public int GetOffset() {
		// Absolute position in bits, e.g. byte 2 bit 3 gives 19.
		return (byte_offset << 3) + bit_offset;
	}


	public void SetOffset(int offset) {
		byte_offset = offset >> 3;
		bit_offset = offset & 7;
	}


	public boolean IsOnByteBoundary() {
		return bit_offset == 0;
	}


	public void SyncToByteBoundary() {
		if (bit_offset != 0) {
			byte_offset++;
			bit_offset = 0;
		}
	}


	public byte ReadAlignedByte() {
		return data[byte_offset++];
	}


	public void Skip(int nbits) {
		bit_offset += nbits;
		byte_offset += (bit_offset >> 3);
		bit_offset &= 7;
	}


	/**
	 * Reads nbits, most significant bit first, as an unsigned value. nbits must be 1..31, because
	 * 32 breaks the mask and the sign handling. There is no bounds check on data.
	 */
	public int Read(int nbits) {
		int retval;

		if ((8 - bit_offset) >= nbits) {
			// only does one byte
			retval = (data[byte_offset] & 0xff) >> (8 - bit_offset - nbits) & ((1 << nbits) - 1);

			bit_offset += nbits;
			if (bit_offset == 8) {
				byte_offset++;
				bit_offset = 0;
			}

			return retval;
		}

		// joins two or more bytes
		retval = data[byte_offset] & ((1 << (8 - bit_offset)) - 1);

		int i = nbits - (8 - bit_offset);

		// skip remainder of this byte
		byte_offset++;

		// bytes in the middle are consumed whole
		while (i > 7) {
			retval = (retval << 8) + (data[byte_offset] & 0xff);
			byte_offset++;

			i -= 8;
		}

		if (i > 0) {
			// here i is in the range {1..7}

			// one bit? consume the very next bit
			// 2 bits? consume the next two bits
			// etc.

			retval = (retval << i) + (((data[byte_offset] & 0xff) >> (8 - i)) & ((1 << i) - 1));
		}

		// The leftover count i is exactly how far into the current byte the read has gone.
		bit_offset = i;

		return retval;
	}


	/**
	 * Sign-extends from bit nbits-1, e.g. Read(4)=0b1110 gives -2.
	 */
	public int ReadSigned(int nbits) {
		int retval = Read(nbits);

		if ((retval & (1 << (nbits - 1))) != 0) {
			retval |= (0xffffffff) << nbits;
		}

		return retval;
	}
}
