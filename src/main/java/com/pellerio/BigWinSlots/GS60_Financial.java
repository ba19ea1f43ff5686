package com.pellerio.BigWinSlots;

/**
 * Balances of numbered accounts. Only PROJ_Canvas_Social uses it, through the applet's
 * m_GS60_Financial, which nothing in this version creates.
 */
class GS60_Financial {
	/**
	 * Accounts 0 to 7; any other index throws ArrayIndexOutOfBoundsException.
	 */
	private long[] balance = new long[8];

	void AddTo(int account, long amount) {
		balance[account] += amount;
	}

	long Get(int account) {
		return balance[account];
	}

	// The one caller passes 0 for both values; the second one is not used.
	void SetVal(int account, long value, long unused) {
		balance[account] = value;
	}
}
