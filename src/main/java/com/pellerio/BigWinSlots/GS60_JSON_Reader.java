package com.pellerio.BigWinSlots;

import org.json.JSONTokener;

/**
 * Parses a JSON file of the assets (names as GS60_AssetMgr takes them) with Android's org.json.
 */
class GS60_JSON_Reader {
	// Null when the file is missing or is no valid JSON.
	GS60_JSON_Value ParseFile(String fname) {
		try {
			// A missing file gives null bytes, so it ends in the catch like bad UTF-8 or bad JSON.
			return new GS60_JSON_Value(new JSONTokener(new String(GS60_AssetMgr.LoadBinaryDataIntoNewByteBuffer_DontCallMe_UseMacroInstead(fname), "UTF-8")).nextValue());
		} catch (Exception e) {
			return null;
		}
	}
}
