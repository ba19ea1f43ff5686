/*
 * Manages localised string tables in two file slots and two decompressor slots, each loaded from
 * an asset named base + language + ".dat". LoadFile reads a table of contents giving each string's
 * start and length and binds the file to a decompressor slot. GetString and AppendStringBuffer
 * point the applet's shared huffman_table at that decompressor, seek the one shared reader to the
 * string and let the applet decode it. SetLanguage records the language and reloads each slot that
 * currently holds data under its stored base name.
 */
package com.pellerio.BigWinSlots;

class GS60_ExternalText {

    private GS60_Applet applet;

    /**
     * Null until SetLanguage, and Java concatenation then turns it into the text "null".
     */
    public String loaded_language;
    public short[] file_num_strings;
    private short[] decompressor_index;

    private String[] decompressor_res_id_base;
    private String[] file_res_id_base;

    /**
     * Per file slot and string: start offset within string_data as the reader counts it, and
     * stored length.
     */
    private int[][] string_toc;
    private short[][] string_len;
    private byte[][] string_data;

    private byte[][] decompression_data;

    /**
     * Shared by LoadFile and the string getters; each re-initialises it, so no position carries
     * over between calls.
     */
    private GS60_BitStreamReader bs = new GS60_BitStreamReader();

    /**
     * Two slots of each kind, so slot indices passed elsewhere must be 0 or 1.
     */
    public void Init(GS60_Applet _applet) {
        int i;

        applet = _applet;

        file_num_strings = new short[2];
        decompressor_index = new short[2];

        decompressor_res_id_base = new String[2];
        string_toc = new int[2][];
        string_len = new short[2][];
        string_data = new byte[2][];

        file_res_id_base = new String[2];
        decompression_data = new byte[2][];

        for (i = 0; i < 2; i++) {
            file_num_strings[i] = 0;
            string_toc[i] = null;
            string_len[i] = null;
            string_data[i] = null;
        }
    }

    public void Destroy() {
    }

// API FUNCTIONS

    public void SetLanguage(String res_id) {
        int i;
        loaded_language = null;
        loaded_language = res_id;

        // Decompressors reload before files, using the base names from their last successful load.
        for (i = 0; i < 2; i++) {
            if (decompression_data[i] != null) {
                applet.external_text_mgr.LoadDecompressor(i, decompressor_res_id_base[i]);
            }
        }
        for (i = 0; i < 2; i++) {
            if (string_data[i] != null) {
                applet.external_text_mgr.LoadFile(i, decompressor_index[i], file_res_id_base[i]);
            }
        }
    }

    public boolean LoadDecompressor(int decompressor_index, String j2me_fname) // j2me_fname should NOT include the .dat
    {
        final boolean loaded;
        // Unloading first means a missing asset leaves the slot empty and returns false.
        UnloadDecompressor(decompressor_index);

        if (!GS60_AssetMgr.BinaryDataExists_DontCallMe_UseMacroInstead(j2me_fname + loaded_language + ".dat")) {
            loaded = false;
        } else {
            decompressor_res_id_base[decompressor_index] = null;
            decompressor_res_id_base[decompressor_index] = j2me_fname;
            decompression_data[decompressor_index] = GS60_AssetMgr.LoadBinaryDataIntoNewByteBuffer_DontCallMe_UseMacroInstead(decompressor_res_id_base[decompressor_index] + loaded_language + ".dat");
            loaded = true;
        }
        return loaded;
    }

    public boolean LoadFile(int file_index, int _decompressor_index, String j2me_fname) // j2me_fname should NOT include the .dat
    {
        final boolean loaded;

        UnloadFile(file_index);

        if (!GS60_AssetMgr.BinaryDataExists_DontCallMe_UseMacroInstead(j2me_fname + loaded_language + ".dat")) {
            loaded = false;
        } else {
            file_res_id_base[file_index] = null;
            file_res_id_base[file_index] = j2me_fname;
            string_data[file_index] = GS60_AssetMgr.LoadBinaryDataIntoNewByteBuffer_DontCallMe_UseMacroInstead(file_res_id_base[file_index] + loaded_language + ".dat");
            decompressor_index[file_index] = (short) _decompressor_index;

            bs.Init(string_data[file_index]);

            // Header: 16-bit string count, then the Read widths of each TOC entry's
            // compressed-length and string-length fields.
            file_num_strings[file_index] = (short) bs.Read(16);
            string_toc[file_index] = new int[file_num_strings[file_index]];
            string_len[file_index] = new short[file_num_strings[file_index]];

            {
                int offset;
                int toc_compressed_len = bs.Read(16);
                int toc_string_len = bs.Read(16);
                int i;

                // Strings start right after the TOC; e.g. 3 strings with widths 12 and 8 make a
                // TOC 60 long.
                offset = bs.GetOffset() + (toc_compressed_len + toc_string_len) * file_num_strings[file_index];

                // Each entry holds the length, then the compressed size; starts accumulate sizes,
                // so string i begins where string i-1 ends.
                for (i = 0; i < file_num_strings[file_index]; i++) {
                    string_toc[file_index][i] = offset;
                    string_len[file_index][i] = (short) bs.Read(toc_string_len);
                    offset += bs.Read(toc_compressed_len);
                }
            }
            loaded = true;
        }
        return loaded;
    }

    public void UnloadDecompressor(int index) {
        if (decompression_data[index] != null) {
            decompression_data[index] = null;
            decompression_data[index] = null;
        }
    }

    /**
     * Keeps file_res_id_base and decompressor_index; SetLanguage skips the slot because
     * string_data is null.
     */
    public void UnloadFile(int file_index) {
        file_num_strings[file_index] = 0;
        string_toc[file_index] = null;
        string_len[file_index] = null;
        string_data[file_index] = null;
        string_data[file_index] = null;
    }

    public String GetString(int file_index, int string_index) {
        // The decompressor slot bound in LoadFile must be loaded.
        applet.huffman_table = decompression_data[decompressor_index[file_index]];

        bs.Init(string_data[file_index]);
        bs.SetOffset(string_toc[file_index][string_index]);

        return applet.Huffman_ConstructString(bs, string_len[file_index][string_index]);
    }

    public int GetStringLen(int file_index, int string_index) {
        return string_len[file_index][string_index];
    }

    public void AppendStringBuffer(StringBuffer sb, int file_index, int string_index) {
        // Unlike GetString, the stored string length is not passed to the applet here.
        applet.huffman_table = decompression_data[decompressor_index[file_index]];

        bs.Init(string_data[file_index]);
        bs.SetOffset(string_toc[file_index][string_index]);

        applet.Huffman_AppendToStringBuffer(sb, bs);
    }
}
