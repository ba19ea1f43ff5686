/*
 * Pull-style XML reader over a byte buffer holding either one-byte chars or little-endian two-byte
 * chars, stepping through a document one event at a time. AdvanceElement is a state machine keyed
 * on element_type that dispatches to the AdvanceElement_* helpers. Every read goes through
 * PeekChar, which skips "<!...>" constructs, decodes entities and advances peek_offset; GetChar
 * commits that lookahead into cur_offset. Names, attribute names and text are kept as byte-offset
 * ranges and decoded only when a getter or comparer re-reads them, restoring the read position
 * afterwards. LeaveChild and CountChildrenNamed look ahead on a scratch copy made by CopyFrom.
 */
package com.pellerio.BigWinSlots;

class GS60_XmlReader
{
	/**
	 * Every offset field below indexes into this array in bytes, not chars, and reads stop at
	 * file_len.
	 */
	private byte [] file_data = null;
	private int file_len = 0;
	/**
	 * cur_offset is the committed read position; peek_offset runs ahead of it during lookahead and
	 * is set back to cur_offset whenever a lookahead is abandoned.
	 */
	private int cur_offset;
	private int peek_offset;
	/**
	 * Set by PeekChar when the char it returned came from an entity, so a decoded quote can be
	 * told apart from a closing one.
	 */
	private boolean last_char_was_ampersand_char;
	
	private boolean error;
	/**
	 * 1 or 2, chosen by Init from the byte-order mark; in mode 2 each char is two bytes, low byte
	 * first.
	 */
	private int bytes_per_char;
	
	/**
	 * Byte ranges [begin, end) of the current element name, attribute name and text or attribute
	 * value, re-decoded on demand by the getters.
	 */
	private int offset_name_begin;
	private int offset_name_end;
	private int offset_attribute_tag_begin;
	private int offset_attribute_tag_end;
	private int offset_text_begin;
	private int offset_text_end;
	/**
	 * -1 before the root, 1 after a start-tag name, 3 after an attribute, 4 when a start tag
	 * closes, 2 after an end tag or "/>", 5 after text, 0 at end or on error.
	 */
	private int element_type;

	public GS60_XmlReader()
	{
	}
	
	/**
	 * Must be called before any other method. It probes for the bytes FF FE (read as 0xFEFF) and
	 * otherwise falls back to one byte per char. BypassHeader then scans through the "?>" that
	 * ends the declaration, so a document without one ends up in state 0.
	 */
	public void Init(byte[]_data, int len)
	{
		file_data = _data;
		file_len = len;
		peek_offset = 0;
		cur_offset = 0;
		error = false;
		bytes_per_char = 2;
		element_type = -1;
		if(PeekRawChar() != 0xFEFF)
		{
			bytes_per_char = 1;
			// we dont have a UCS-2 header so we go back to the beginning and give it a go in 8BPC mode
			cur_offset = 0;
		}
		BypassHeader();
	}
	
	/**
	 * Copies every field and shares the same byte array, so a scratch reader can look ahead and
	 * its position can later be adopted back.
	 */
	public void CopyFrom (GS60_XmlReader copy_from)
	{
		file_data = copy_from.file_data;
		file_len = copy_from.file_len;
		cur_offset = copy_from.cur_offset;
		peek_offset = copy_from.peek_offset;
		last_char_was_ampersand_char = copy_from.last_char_was_ampersand_char;
		error = copy_from.error;
		bytes_per_char = copy_from.bytes_per_char;
		offset_name_begin = copy_from.offset_name_begin;
		offset_name_end = copy_from.offset_name_end;
		offset_attribute_tag_begin = copy_from.offset_attribute_tag_begin;
		offset_attribute_tag_end = copy_from.offset_attribute_tag_end;
		offset_text_begin = copy_from.offset_text_begin;
		offset_text_end = copy_from.offset_text_end;
		element_type = copy_from.element_type;	
	}
	
	/**
	 * ch1 keeps the previous char so the two-char sequence "?>" is found across iterations;
	 * afterwards the first non-blank char must be '<', and cur_offset is left on it.
	 */
	private void BypassHeader()
	{
		char ch2 = ' ';
		while(ch2 != 0xFFFF)
		{
			char ch1 = ch2;
			ch2 = GetChar();
			if(ch1 == '?' && ch2 == '>')
				break;
		}
		GetSkipWhitespace();
		if(PeekRawChar() != '<')
			ThrowError();
	}
	
	/**
	 * Marks the reader as ended (type 0) and returns the 0xFFFF end sentinel, so char-returning
	 * callers can return ThrowError() directly.
	 */
	private char ThrowError()
	{
		// if this debugger stops here, you have a poorly formatted or invalid XML file
		boolean set_breakpoint_here = true;
		element_type = 0;
		return 0xFFFF;
	}


	/**
	 * Reads one char at peek_offset without touching cur_offset; past file_len it returns 0xFFFF
	 * and sets type 0. In two-byte mode the bytes 0x41 0x00 give 'A'.
	 */
	private char PeekRawChar()
	{
		if(peek_offset > file_len)
		{
			if(element_type != 0)
			{
				element_type = 0;
				return 0xFFFF;
			}
			else
			{
				return ThrowError();
			}
		}
		char retval = (char)(file_data[peek_offset++] & 0xFF);
		if(bytes_per_char == 2)
		{
			if(peek_offset > file_len)
				retval = ThrowError();
			else
				retval = (char)(((file_data[peek_offset++]) & 0xFF) << 8 | retval);
		}
		return retval;
	}
		
	/**
	 * Advances over spaces, tabs, CR and LF, then backs up to the first other char so that char is
	 * not consumed.
	 */
	private void PeekSkipWhitespace()
	{
		while(true)
		{
			int backup_offset = peek_offset;
			if(peek_offset >= file_len)
				return;
			char ch = PeekChar();
			
			if(!(ch == ' ' || ch == '\t' || ch == '\n' || ch == '\r'))
			{
				peek_offset = backup_offset;
				return;
			}
		}
	}

	private void GetSkipWhitespace()
	{
		PeekSkipWhitespace();
		cur_offset = peek_offset;
	}

	/**
	 * Returns one logical char: a "<!...>" construct is skipped and the char after its '>' is
	 * returned, and an entity is decoded to the single char it names. Any other '<' is returned as
	 * is.
	 */
	private char PeekChar()
	{
		last_char_was_ampersand_char = false;
		
		while(true)
		{
			int old_peek_offset = peek_offset;
			char ch = PeekRawChar();
			if(ch == '<')
			{
				if(PeekRawChar() == '!')
				{
					while(true)
					{
						ch = PeekRawChar();
						if(ch == '>')
						{
							ch = PeekRawChar();
							break;
						}
						else if(ch == 0xFFFF)
							return 0xFFFF;					
					}
				}
				else
				{
					// Not a "<!" construct: rewind and re-read so peek_offset ends one char past
					// '<' rather than two.
					peek_offset = old_peek_offset;
					ch = PeekRawChar();
				}
			}
			if(ch == '&')
			{
			
				// Set before decoding, so every result of this branch, including an error, is
				// flagged as coming from an entity.
				last_char_was_ampersand_char = true;
				ch = PeekRawChar();
				if(ch=='a')
				{
					ch = PeekRawChar();
					if(ch=='m')
					{
						ch = PeekRawChar();
						if(ch != 'p')
							return ThrowError();
						ch = PeekRawChar();
						if(ch != ';')
							return ThrowError();
						return '&';
					}
					else if(ch=='p')
					{
						ch = PeekRawChar();
						if(ch != 'o')
							return ThrowError();
						ch = PeekRawChar();
						if(ch != 's')
							return ThrowError();
						ch = PeekRawChar();
						if(ch != ';')
							return ThrowError();
						return '\'';
					}
					else
						return ThrowError();
				}
				else if(ch=='q')
				{
					ch = PeekRawChar();
					if(ch != 'u')
						return ThrowError();
					ch = PeekRawChar();
					if(ch != 'o')
						return ThrowError();
					ch = PeekRawChar();
					if(ch != 't')
						return ThrowError();
					ch = PeekRawChar();
					if(ch != ';')
						return ThrowError();
					return '\"';
				}
				else if(ch=='l')
				{
					ch = PeekRawChar();
					if(ch != 't')
						return ThrowError();					
					ch = PeekRawChar();
					if(ch != ';')
						return ThrowError();					
					return '<';
				}
				else if(ch=='g')
				{
					ch = PeekRawChar();
					if(ch != 't')
						return ThrowError();					
					ch = PeekRawChar();
					if(ch != ';')
						return ThrowError();					
					return '>';
				}
				else if(ch=='#')
				{
					// Numeric references accumulate in a char, so values above 0xFFFF wrap. For
					// example, "&#x41;" gives 'A' and "&#65;" gives 'A'. An empty "&#;" gives 0.
					ch = PeekRawChar();
					char char_code = 0;
					if(ch == 'x')
					{
						ch = PeekRawChar();
						while(ch != ';')
						{
							if(ch>='0' && ch<='9')
								char_code = (char)((char_code * 16) + (ch - '0'));
							else if(ch>='a' && ch<='f')
								char_code = (char)((char_code * 16) + (10 + (ch - 'a')));
							else if(ch>='A' && ch<='F')
								char_code = (char)((char_code * 16) + (10 + (ch - 'A')));
							else
								return ThrowError();
							
							ch = PeekRawChar();
						}	
					}
					else
					{
						while(ch != ';')
						{
							if(ch>='0' && ch<='9')
								char_code = (char)((char_code * 10) + (ch - '0'));
							else
								return ThrowError();
							
							ch = PeekRawChar();
						}	
					}
					return char_code;
				}
				else 
					return ThrowError();
			}
			else
				return ch;
		}
	}
	
	/**
	 * Returns the offset of the first CR or LF in [begin, end), or end if there is none, so text
	 * keeps only what precedes its first line break: for "ab\r\n" it returns the offset of '\r'.
	 * The read position is restored before returning.
	 */
	private int StripTrailingCRLF(int begin, int end)
	{
		int saved_offset = cur_offset;
		cur_offset = begin;
		peek_offset = begin;
		while(cur_offset < end)
		{
			int prev_offset = cur_offset;
			char ch = GetChar();
			if(ch == '\r' || ch == '\n')
			{
			   peek_offset = saved_offset;
			   cur_offset = saved_offset;
				return prev_offset;
			}	
		}
		peek_offset = saved_offset;
		cur_offset = saved_offset;
		return end;
	}

	/**
	 * Reads from the committed position and commits the lookahead; this is the basic step of most
	 * scanning loops here.
	 */
	private char GetChar()
	{
		peek_offset = cur_offset;
		char ch = PeekChar();
		cur_offset = peek_offset;
		return ch;
	}

	/**
	 * Consumes '<' and optional blanks, records the tag name up to the first blank, '/' or '>',
	 * and sets type 1. It leaves cur_offset after the name and any following blanks, so attribute
	 * parsing starts on the next token.
	 */
	public void AdvanceElement_ParseNewChild()
	{
		if(PeekChar() != '<')
		{
			ThrowError();
			return;
		}
		GetChar();
		GetSkipWhitespace();
				
		offset_name_begin = cur_offset;
				
		while(true)
		{
			offset_name_end = cur_offset;
			char ch = PeekChar();
			if(ch == ' ' || ch == '\t' || ch == '/' || ch == '>' || ch == '\r' || ch == '\n')
				break;
			if(Error() || ch == 0xFFFF)
				return;
			GetChar();		
		}
		// PeekChar moved past the delimiter; pull back so the next step reads the delimiter
		// itself.
		peek_offset = cur_offset;
		element_type = 1;
		GetSkipWhitespace();				
	}


	/**
	 * Used in state 4 to consume a pending "/>" and report the end of a self-closing element as
	 * type 2; otherwise it restores the position.
	 */
	private boolean AdvanceElement_CheckForChildEnd_InAttributes()
	{
		int temp_offset = cur_offset;
		if(GetChar() == '/')
		{
			if(GetChar() == '>')
			{
				element_type = 2;
				GetSkipWhitespace();
				return true;
			}
				
			// throw an error
			ThrowError();
		}
		
		cur_offset = temp_offset;
		return false;
	}
	
	/**
	 * Recognises "</name>", with blanks allowed after '<', records the closing name, sets type 2
	 * and returns true; anything else restores cur_offset and returns false.
	 */
	private boolean AdvanceElement_CheckForChildEnd_NotInAttributes()
	{
		int saved_offset = cur_offset;
		if(PeekChar() == '<')
		{
			GetChar();
			GetSkipWhitespace();
			if(GetChar() == '/')
			{
				offset_name_begin = cur_offset;
				// 0 means the end of the name is not found yet; the first blank or the '>' sets
				// it, so "</a  >" yields the name "a".
				offset_name_end = 0;
				
				while(true)
				{
					int prev_offset = cur_offset;
					char ch = GetChar();
					if(ch == ' ' || ch == '\t')
					{
						if(offset_name_end == 0)
							offset_name_end = prev_offset;
					}
					if(ch == '>')
					{
						if(offset_name_end == 0)
							offset_name_end = prev_offset;
						GetSkipWhitespace();
						element_type = 2;
						return true;
					}
					else if(ch == 0xFFFF)
					{
						element_type = 0;
						return false;
					}
				}
			}
		}
		
		cur_offset = saved_offset;
		return false;
	}
	
	/**
	 * Classifies the next token inside a start tag. '>' gives type 4. "/>" also gives type 4, with
	 * the position rewound to '/', so the next call in state 4 reports type 2. Anything else is
	 * parsed as name="value" and gives type 3. The name runs straight to '=' and the quote must
	 * follow '=' at once, so a="x" parses but a = "x" does not.
	 */
	private boolean AdvanceElement_CheckForAttribute()
	{
		int temp_offset = cur_offset;
		char ch = GetChar();
		if(ch == '/')
		{
			if(GetChar() != '>')
			{
				ThrowError();
			}
			else
			{
				if(element_type != 4)
				{
					element_type = 4;
					cur_offset = temp_offset;
					return true;
				}
				else
				{
					element_type = 2;
				}
			}
		}				
		else if(ch != '>')
		{
			element_type = 3;
		
			offset_attribute_tag_begin = temp_offset;
			
			// we have an attribute!
			while(true)
			{
				offset_attribute_tag_end = cur_offset;
				ch = GetChar();
				if(ch == '=')
				{
					// we have attribute text!
					char quote = GetChar();
					if(quote != '\'' && quote != '\"')
					{
						ThrowError();
						return true;
					}
					// The value goes into the text range, so the GetText_* getters also serve
					// attribute values.
					offset_text_begin = cur_offset;
					while(true)
					{
						offset_text_end = cur_offset;
						ch = GetChar();
						// A quote produced by &quot; or &apos; does not end the value.
						if(ch == quote && !last_char_was_ampersand_char)
							break;
						if(ch == 0xffff)
						{
							ThrowError();
							return true;
						}
					}
					GetSkipWhitespace();
					return true;
				}
				else if(ch == 0xffff)
				{
					ThrowError();
					return true;
				}
			}	
		}
		else
		{
			element_type = 4;
		}
		GetSkipWhitespace();
		return true;
	}
	
	/**
	 * Looks two chars ahead: '<' not followed by '/' starts a child, which ParseNewChild then
	 * parses from cur_offset; otherwise the lookahead is dropped.
	 */
	private boolean AdvanceElement_CheckForChildBegin()
	{
		if(PeekChar() == '<')
		{
			if(PeekChar() != '/')
			{
				peek_offset = cur_offset;
				AdvanceElement_ParseNewChild();
				return true;
			}
		}
		peek_offset = cur_offset;
		return false;
	}
	
	/**
	 * Scans to the next '<' and reports the run before it as text (type 5), rewinding so the next
	 * step reads the '<' again. Leading blanks were already skipped by the previous step, and the
	 * end is cut at the first line break. Reaching the end of the data gives type 0.
	 */
	private boolean AdvanceElement_CheckForText()
	{
		offset_text_begin = cur_offset;
		while(true)
		{
			offset_text_end = cur_offset;
			char ch = GetChar();
			if(ch == 0xffff)
			{
				element_type = 0;
				return true;
			}
			if(ch == '<')
			{
				element_type = 5;
				cur_offset = peek_offset = offset_text_end;
				offset_text_end = StripTrailingCRLF(offset_text_begin, offset_text_end);
				return true;
			}

			if(ch == 0xffff)
			{
				ThrowError();
				return true;
			}
				
		}
	}
		
	/**
	 * After a closed start tag or an end tag it tries an end tag first, then a child, and text
	 * last, because the text scan accepts anything up to the next '<'. Example: <a x="1"/> yields
	 * types 1, 3, 4, 2.
	 */
	public void AdvanceElement()
	{
		// Drops any lookahead left over from the previous call.
		peek_offset = cur_offset;
		
		switch(element_type)
		{
		case -1:
			AdvanceElement_ParseNewChild();
			break;
		case 1:
			// we're currently in the attributes of a non-terminal node
			if(AdvanceElement_CheckForAttribute())
				break;
			// if this isn't an attribute, it's likely a bad element
			ThrowError();
			break;

		case 3:
			// we're currently in the attributes of the element of a text element
			if(AdvanceElement_CheckForAttribute())
				break;
				
			// if this isn't an attribute, it's likely a bad element
			ThrowError();
			break;

		case 4:
			// we're currently in the attributes of a terminal element
			if(AdvanceElement_CheckForChildEnd_InAttributes())
				break;
				
			// No break: when "/>" was not found the element has content, so state 4 continues with
			// the state 2 checks below.
			peek_offset = cur_offset;
		case 2:
			if(AdvanceElement_CheckForChildEnd_NotInAttributes())
				break;

			peek_offset = cur_offset;
			if(AdvanceElement_CheckForChildBegin())
				break;

			peek_offset = cur_offset;
			if(AdvanceElement_CheckForText())
				break;
			ThrowError();
			break;

		case 5:
			// we're currently after a text element
			if(AdvanceElement_CheckForChildEnd_NotInAttributes())
				break;
				
			peek_offset = cur_offset;
			if(AdvanceElement_CheckForChildBegin())
				break;

			ThrowError();
			break;
		}
		
		// Blanks between events are skipped here, so the next step starts on a significant char.
		if(element_type != 0)
		{
			GetSkipWhitespace();
		}
	}
	
	/**
	 * Skips to the end tag of the child just entered, using a scratch copy and a depth that starts
	 * at 1 for that child: type 1 adds one and type 2 removes one. At depth 0 the copy's position
	 * is adopted, and the text range is set to the last text found directly in that child, or to
	 * an empty range if there is none. If the data ends first, this reader is left unchanged.
	 */
	public void LeaveChild()
	{
		GS60_XmlReader xml_reader = new GS60_XmlReader ();
		xml_reader.CopyFrom(this);
		int nest_count = 1;

		// text found directly inside the child being left
		int local_offset_text_begin = 0;
		int local_offset_text_end = 0;
		while(true)
		{
			xml_reader.AdvanceElement();
			switch(xml_reader.GetElementType())
			{
				case 1:
					nest_count++;
					break;
				case 2:
					nest_count--;
					if(nest_count == 0)
					{
						CopyFrom(xml_reader);
						this.offset_text_begin = local_offset_text_begin;
						this.offset_text_end = local_offset_text_end;
						return;
					}
					break;
				case 5:
					if(nest_count == 1)
					{
						local_offset_text_begin = xml_reader.offset_text_begin ;
						local_offset_text_end = xml_reader.offset_text_end ;
					}
					break;
			}
			if(xml_reader.GetElementType() == 0)
				break;
		}
	}
	
	/**
	 * Compares decoded chars, so "&amp;" in the buffer matches "&". The lengths must match
	 * exactly. The read position is restored afterwards.
	 */
	private boolean RangeEquals(int begin, int end, String compare_with)
	{
		boolean retval = true;
		 
		int len = compare_with.length();
		int save_cur_offset = cur_offset;
		peek_offset = begin;
		cur_offset = begin;
		int index = 0;
		while(cur_offset < end)
		{
			if(index >= len)
			{
				retval = false;
				break;
			}
			char ch = GetChar();
			if(ch != compare_with.charAt(index))
			{
				retval = false;
				break;
			}
			index++;
		}
		peek_offset = save_cur_offset;
		cur_offset = save_cur_offset;
		
		if(index != len)
			retval = false;
		return retval;
	}

	
	public boolean ChildNameEquals(String compare_with)
	{
		return RangeEquals(offset_name_begin, offset_name_end, compare_with);
	}
	
	public boolean AttributeNameEquals(String compare_with)
	{
		return RangeEquals(offset_attribute_tag_begin, offset_attribute_tag_end, compare_with);
	}
	
	/**
	 * Replaces the buffer's contents with the decoded name; after type 2 the range holds the
	 * closing tag's name.
	 */
	public void GetChildName(StringBuffer name)
	{
		name.setLength(0);
		 
		int save_cur_offset = cur_offset;
		cur_offset = offset_name_begin;
		peek_offset = cur_offset;
		while(cur_offset < offset_name_end)
		{
			name.append(GetChar());
		}
		peek_offset = save_cur_offset;
		cur_offset = save_cur_offset;	
	}
	
	public void GetAttributeName(StringBuffer name)
	{
		name.setLength(0);

		int save_cur_offset = cur_offset;
		cur_offset = offset_attribute_tag_begin;
		peek_offset = cur_offset;
		
		while(cur_offset < offset_attribute_tag_end)
		{
			name.append(GetChar());
		}
		peek_offset = save_cur_offset;
		cur_offset = save_cur_offset;	
	}
	
	public void GetAttributeValue_AsSB(StringBuffer value)
	{
		GetText_AsSB(value);
	}
	public int GetAttributeValue_AsInt(int default_value)
	{
		return GetText_AsInt(default_value);
	}

	public String GetAttributeValue_AsFilename()
	{
		return GetText_AsFilename();
	}
	
	public boolean AttributeValueEquals(String compare_with)
	{
		return TextEquals(compare_with);
	}
	
	public void GetText_AsSB(StringBuffer text)
	{
		text.setLength(0);

		int save_cur_offset = cur_offset;
		cur_offset = offset_text_begin;
		peek_offset = cur_offset;
		
		while(cur_offset < offset_text_end)
		{
			text.append(GetChar());
		}
		peek_offset = save_cur_offset;
		cur_offset = save_cur_offset;	
	}
	/**
	 * Same decoding as GetText_AsSB, returned as a new String.
	 */
	public String GetText_AsFilename()
	{
		String retval = new String();
		
		int save_cur_offset = cur_offset;
		cur_offset = offset_text_begin;
		peek_offset = cur_offset;
		
		while(cur_offset < offset_text_end)
		{
			retval = retval + GetChar();
		}
		peek_offset = save_cur_offset;
		cur_offset = save_cur_offset;	
		
		return retval;
	}
	/**
	 * Parses an optional leading '-' and decimal digits, so "-42" gives -42. An empty range, or
	 * text with any other char such as "4 2", returns default_value. There is no range check, so
	 * values beyond int wrap.
	 */
	public int GetText_AsInt(int default_value)
	{
		if(offset_text_end > offset_text_begin)
		{
			int retval = 0;
			int save_cur_offset = cur_offset;
			cur_offset = offset_text_begin;
			peek_offset = cur_offset;
			boolean negative = false;
			boolean first = true;
			while(cur_offset < offset_text_end)
			{
				char ch = GetChar();
				
				if(first && ch=='-')
				{
					negative = true;
					continue;
				}
				if(ch >= '0' && ch <= '9')
				{
					first = false;
					retval = (retval * 10) + (ch - '0');
				}
				else
				{
					retval = default_value;
					break;
				}
			}
			peek_offset = save_cur_offset;
			cur_offset = save_cur_offset;
			
			if(negative)
				retval = -retval;
			
			return retval;	
		}
		else
			return default_value;
	}
	
	/**
	 * Counts bytes, not decoded chars: "a&amp;b" is 7 in one-byte mode though it reads as 3 chars,
	 * and two-byte text counts double.
	 */
	public int GetText_Len()
	{
		return offset_text_end - offset_text_begin;
	}
	
	/**
	 * index counts decoded chars from the start of the text, so it matches GetText_Len only for
	 * one-byte text without entities.
	 */
	public char GetText_Char(int index)
	{
		int save_cur_offset = cur_offset;
		cur_offset = offset_text_begin;
		peek_offset = cur_offset;
		
		int chars_to_skip = index;
		while(chars_to_skip > 0)
		{
			GetChar();
			chars_to_skip--;
		}
		char retval = GetChar();
			
		
		peek_offset = save_cur_offset;
		cur_offset = save_cur_offset;	
		return retval; 		
	
	}
	
	public boolean TextEquals(String compare_with)
	{
		return RangeEquals(offset_text_begin, offset_text_end, compare_with);
	}
	
	/**
	 * Counts direct children with the given name from the current position up to the enclosing end
	 * tag. Each child's subtree is skipped with LeaveChild, on a scratch copy so this reader does
	 * not move. Returns 0 if the data ends before that end tag.
	 */
	public int CountChildrenNamed(String child_name)
	{
		GS60_XmlReader xml_reader = new GS60_XmlReader ();
		xml_reader.CopyFrom(this);
		int retval = 0;
		while(true)
		{
			xml_reader.AdvanceElement();
			switch(xml_reader.GetElementType())
			{
				case 0:
					return 0;
					
				case 1:
					if(xml_reader.ChildNameEquals(child_name))
						retval++;
					xml_reader.LeaveChild();
					break;
					
				case 2:
					return retval;
			}
		}
	}
	
	public boolean Error()
	{
		return error;
	}
	
	public int GetElementType ()
	{
	  return element_type;
	}
}
