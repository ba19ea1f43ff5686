/*
 * Builds an index from asset names to where their bytes live, either a whole discrete file or a
 * byte range inside a packed chunk file, drawn from both the bundled APK assets and the app's
 * private files directory, and serves reads from it. ConditionallyReloadFiles fills the index once
 * until Clear, passing each directory listing to ReloadFiles, which parses qualifying chunk files
 * with ReloadOneChunkFile and registers other bundled files directly. The public lookups strip one
 * leading '/', trigger that load and hand a hit to AssetFile.readFile, which records the byte
 * count read in a shared applet field.
 */
package com.pellerio.BigWinSlots;

import android.content.res.AssetManager;

import java.io.File;
import java.io.InputStream;
import java.util.Hashtable;

class GS60_AssetMgr
{
	/**
	 * Set before listing starts, so a failed listing is not retried until Clear resets it.
	 */
	private static boolean files_loaded = false;
	/**
	 * Keys are asset names without a leading '/'; values are AssetFile, cast on lookup because the
	 * table is raw.
	 */
	private static Hashtable file_hash = new Hashtable();

	/**
	 * For a discrete file cf.fname is null and offset is unused; a size of zero is replaced on
	 * first read by the stream's available() count, which is then kept in the entry.
	 */
	static class AssetFile
	{
		ChunkFile cf;
		public int offset;
		public int size;


		public AssetFile(ChunkFile _cf, int _offset, int _size)
		{
			cf = _cf;
			offset = _offset;
			size = _size;
		}


		/**
		 * Returns a new array of size bytes, or null if opening or reading throws. A discrete
		 * entry opens asset_name itself, from assets or private files by cf.builtin; a chunk entry
		 * opens cf.fname and skips to offset. If the stream ends early the array keeps its full
		 * length with a zero tail, while the last-load length gets the shorter count.
		 */
		public byte[] readFile(String asset_name)
		{
			byte[] retval = null;
			InputStream is = null;

			try
			{
				if (cf.fname == null)
				{
					if (cf.builtin)
					{
						is = android_asset_manager.open(asset_name);
					}
					else
					{
						is = GS60_Android_Main.gs60_android_main.openFileInput(asset_name);
					}
					if (size == 0)
					{
						size = is.available();
					}
				}
				else
				{
					if (cf.builtin)
					{
						is = android_asset_manager.open(cf.fname);
					}
					else
					{
						is = GS60_Android_Main.gs60_android_main.openFileInput(cf.fname);
					}

					is.skip(offset);
				}

				if (is != null)
				{
					try
					{
						retval = new byte[size];
						// Reads repeat until size bytes have arrived or the stream ends.
						int total_read = 0;
						int read_count;
						while (total_read < size && (read_count = is.read(retval, total_read, size - total_read)) > 0)
						{
							total_read += read_count;
						}
						// The applet-wide last-load length is set to the count actually read.
						GS60_Applet.static_applet.gs60_load_binary_data__last_load_length__dont_use_directly__use_macro_instead = total_read;
					}
					catch (Exception e)
					{
						GS60_Applet.static_applet.gs60_load_binary_data__last_load_length__dont_use_directly__use_macro_instead = 0;
						retval = null;
					}
				}
			}
			catch (Exception e)
			{
			}

			// The stream is closed on every path, including after a failed read, with close errors
			// swallowed.
			if (is != null)
			{
				try
				{
					is.close();
				}
				catch (Exception e)
				{
				}
			}
			return retval;
		}
	}

	/**
	 * builtin selects the APK asset store, otherwise the private files directory; a null fname
	 * marks the placeholder shared by discrete entries.
	 */
	static class ChunkFile
	{
		public String fname;
		public boolean builtin;

		public ChunkFile(String _fname, boolean _builtin)
		{
			fname = _fname;
			builtin = _builtin;
		}

		/**
		 * Returns null instead of throwing; a builtin open made before ConditionallyReloadFiles
		 * has set android_asset_manager also ends up null this way.
		 */
		public InputStream open()
		{
			InputStream stream = null;
			try
			{
				stream = builtin ? android_asset_manager.open(fname) : GS60_Android_Main.gs60_android_main.openFileInput(fname);
			}
			catch (Exception e)
			{
			}
			return stream;
		}
	}

	public static void Clear()
	{
		file_hash.clear();
		files_loaded = false;
	}

	private static AssetManager android_asset_manager = null;

	/**
	 * Tries private files first, then bundled assets, and closes the stream at once.
	 */
	public static boolean PackFileExists(String fname)
	{
		InputStream is = null;
		try
		{
			is = new ChunkFile(fname, false).open();
		}
		catch(Exception e)
		{
		}
		if (is == null)
		{
			try
			{
				is = new ChunkFile(fname, true).open();
			}
			catch(Exception e)			
			{
			}
		}
		if (is != null)
		{
			try
			{
				is.close();
			}
			catch(Exception e)			
			{
			}
			return true;
		}
		return false;
	}

	/**
	 * Prefers bundled assets, reads five 3-byte header fields, and accepts only when the asset
	 * count equals the chunk count minus one, e.g. chunk count 5 with asset count 4 passes.
	 */
	public static boolean PackFileIsValid(String fname)
	{
		InputStream is = null;
		try
		{
			is = new ChunkFile(fname, true).open();
		}
		catch(Exception e)			
		{
		}
		if (is == null)
		{
			try
			{
				is = new ChunkFile(fname, false).open();
			}
			catch(Exception e)
			{
			}
		}
		if (is != null)
		{
			int chunk_count;
			int chunk_size;
			int pair_size;
			int total_epoch;
			int asset_file_count;

			try
			{
				chunk_count = HELPER_Read3Bytes(is);
				chunk_size = HELPER_Read3Bytes(is);
				pair_size = HELPER_Read3Bytes(is);
				total_epoch = HELPER_Read3Bytes(is);
				asset_file_count = HELPER_Read3Bytes(is);
			}
			catch(Exception e)			
			{
				return false;
			}
			try
			{
				is.close();
			}
			catch(Exception e)
			{
			}
			if (asset_file_count == (chunk_count - 1))
			{
				return true;
			}
		}
		return false;
	}

	public static void Release()
	{
		Clear();
	}


	/**
	 * Big-endian, e.g. bytes 0x01 0x02 0x03 give 66051; an exception stops the loop and returns
	 * what was accumulated.
	 */
	private static int HELPER_Read3Bytes(InputStream is)
	{
		int h;
		int temp;
		
		h = 0;
		for (int hi = 0; hi < 3; hi++)
		{
			try
			{
				temp = is.read();
				h = (h << 8) + temp;
			}
			catch (Exception e)
			{
				break;
			}
		}
		return h;
	}


	/**
	 * After the five header fields come asset_file_count records, each a 3-byte size then a
	 * NUL-terminated name. file_position tracks where each asset's data begins in the file.
	 */
	private static void ReloadOneChunkFile(String fname, boolean builtin)
	{
		StringBuffer sb = new StringBuffer(128);
		ChunkFile cf = new ChunkFile(fname, builtin);
		InputStream is = cf.open();
		int chunk_count;
		int toc_chunk_size;
		int pair_size;
		int total_epock;
		int asset_file_count;
		int file_position;
		
		chunk_count = HELPER_Read3Bytes(is);
		pair_size = HELPER_Read3Bytes(is);
		total_epock = HELPER_Read3Bytes(is);
		toc_chunk_size = HELPER_Read3Bytes(is);
		asset_file_count = HELPER_Read3Bytes(is);

		// E.g. toc_chunk_size 100 gives 112, so the first asset starts at 115 after the +3 below,
		// and a 40-byte first asset puts the second at 158.
		file_position = toc_chunk_size + 12;

		for (int asset_index = 0; asset_index < asset_file_count; asset_index++)
		{
			sb.setLength(0);
			file_position += 3;
			int asset_file_size = HELPER_Read3Bytes(is);
			// Names end at a NUL byte or at end of stream, and a leading '/' is dropped.
			for (int name_char_index = 0; true; name_char_index++)
			{
				char ch = 0;
				try
				{
					int read_value = is.read();
					// End of stream maps to 0 so the name loop terminates.
					ch = (read_value < 0) ? 0 : (char)read_value;
				}
				catch(Exception e)
				{
				}
				if (name_char_index == 0 && ch == '/')
				{
					continue;
				}
				if (ch == 0)
				{
					break;
				}
				sb.append(ch);
			}
			String stringified_fname = sb.toString();
			AssetFile existing_af = (AssetFile)(file_hash.get(stringified_fname));
			
			/*
				the discovered asset replaces the current one if there is none yet,
				if the current one is a discrete (non-chunk) file,
				or if this chunkfile's name sorts before the current one's chunkfile name
			*/
			if (existing_af == null ||
				existing_af.cf.fname == null ||  
				(   (  (cf.fname != null)  && (cf.fname.compareTo(existing_af.cf.fname) < 0) )  ))
			{
				AssetFile af = new AssetFile(cf, file_position, asset_file_size);
				file_hash.put(stringified_fname, af);
			}
			// Advances whether or not the entry was kept, so later offsets stay correct.
			file_position += asset_file_size;
		}
	}
	

	/**
	 * Names ending .jet, .bin or .sav are parsed as chunk files when prefixed dl_ or pa_, or
	 * dl-/pa- when they contain the size category wrapped in dashes (category "x" needs "-x-").
	 * Other bundled names become discrete entries; other private files are not registered.
	 */
	private static void ReloadFiles(String[] files, boolean builtin)
	{
		ChunkFile discrete_cf = new ChunkFile(null, builtin);

		for (int file_index = 0; file_index < files.length; file_index++)
		{
			boolean accept_as_chunk_file = false;
			String filename = files[file_index];

			if (filename.endsWith(".jet") || filename.endsWith(".bin") || filename.endsWith(".sav"))
			{
				if (filename.startsWith("dl_") || filename.startsWith("pa_"))
				{
					accept_as_chunk_file = true;
				}
				else if (filename.startsWith("dl-") || filename.startsWith("pa-"))
				{
					String size_name = GS60_Android_Main.gs60_android_main.GetAndroidSizeCategory_Name();
					if (size_name != null)
					{
						size_name = "-" + size_name + "-";
						if (filename.indexOf(size_name) >= 0)
						{
							accept_as_chunk_file = true;
						}
					}
				}
			}
			
			if (accept_as_chunk_file)
			{
				ReloadOneChunkFile(filename, builtin);
			}
			else if (builtin)
			{
				// A discrete entry never overwrites an existing one, though a later chunk file may
				// replace it.
				if (!file_hash.containsKey(filename))
				{
					AssetFile af = new AssetFile(discrete_cf, 0, 0);
					file_hash.put(filename, af);
				}				
			}
		}
	}
	
	/**
	 * Bundled assets are indexed before private files, so a private chunk file with the same name
	 * as a bundled one keeps the bundled entries, since replacement needs a strictly smaller name.
	 * Listing errors are swallowed, leaving a partial index.
	 */
	private static void ConditionallyReloadFiles()
	{
		if (files_loaded == false)
		{
			files_loaded = true;
			android_asset_manager = GS60_Android_Main.gs60_android_main.getAssets();

			try
			{
				ReloadFiles(android_asset_manager.list(""), true);
			}
			catch (Exception e)
			{
			}

			try
			{
				File dir = GS60_Android_Main.gs60_android_main.getFilesDir();
				ReloadFiles(dir.list(), false);
			}
			catch (Exception ef)
			{
			}
		}
	}

	/**
	 * Needs a non-empty name because charAt(0) is read first; does not open the file.
	 */
	public static boolean BinaryDataExists_DontCallMe_UseMacroInstead(String _fname)
	{
		String fname;

		if (_fname.charAt(0) == '/')
		{
			fname = _fname.substring(1);
		}
		else
		{
			fname = _fname;
		}

		ConditionallyReloadFiles();


		if (file_hash.containsKey(fname))
		{
			return true;
		}
		return false;
	}

	/**
	 * The last-load length is reset first, so a missing name or failed open leaves it 0 and
	 * returns null.
	 */
	public static byte[] LoadBinaryDataIntoNewByteBuffer_DontCallMe_UseMacroInstead(String _fname)
	{
		GS60_Applet.static_applet.gs60_load_binary_data__last_load_length__dont_use_directly__use_macro_instead = 0;
		AssetFile af = null;
		byte[] retval = null;
		String fname;

		if (_fname.charAt(0) == '/')
		{
			fname = _fname.substring(1);
		}
		else
		{
			fname = _fname;
		}
		
		
		ConditionallyReloadFiles();

		
		af = (AssetFile)(file_hash.get(fname));
		
		if (af != null)
		{
			boolean builtin = af.cf.builtin;
			retval = af.readFile(fname);
		}

		return retval;
	}
}
