package com.pellerio.BigWinSlots;

class GS60_Applet {
    private GS60_Applet applet;
    public PROJ_Canvas_Game proj_canvas;
    GS60_XmlReader xml_reader = new GS60_XmlReader();             // XML Reader
	int[][] rewards_item_id;

	

		// ---------------------------------------------------
	// reload the external mktg text file
	// ---------------------------------------------------
	public void ReloadText_Mktg(int project_id)
	{
		// if downloaded text file exists, load it
		
		if(applet.external_text_mgr.LoadDecompressor(1, "/huffman_data_mktg_"))
		{
			// The downloaded marketing text is only read when its own decompressor loads, so the
			// update text and its decoder table always come as a pair.
			applet.external_text_mgr.LoadFile(1, 1, "/text_mktg_update_");
		}
		else
		// otherwise load build-in file
		{
			// The fallback pairs the generic decoder with the built-in marketing text; mixing the
			// update decoder with built-in text would not be done by this path.
			applet.external_text_mgr.LoadDecompressor(1, "/huffman_data_");
			applet.external_text_mgr.LoadFile(1, 1, "/text_builtin_mktg_update_");
		}
	}
	
	// ---------------------------------------------------
	// parse machine xml
	// ---------------------------------------------------
	public boolean ParseMachineData(int unlock_reward_id)
	{
		StringBuffer sb_small = new StringBuffer(255);                 // a buffer to use for parsing out strings
		byte[] data;          // the machine xml data
		int[] temparray = new int[16];              // a buffer for storing interim values, temporarily

		// Reward item ids for machines are offset by 7000, so a reward id of 7012 selects machine
		// asset 12; unlock_reward_id must be a valid column of rewards_item_id[0].
		int asset_id = (int)rewards_item_id[0][unlock_reward_id];
		asset_id -= 7000;
		
		boolean pass = false;
		
		
		// A downloaded machine file takes precedence over the built-in one with the same asset id;
		// a null result from the load skips parsing and the method returns false.
		if(GS60_AssetMgr.BinaryDataExists_DontCallMe_UseMacroInstead("/dl_machine_"+asset_id+".xml"))
		{
			data = GS60_AssetMgr.LoadBinaryDataIntoNewByteBuffer_DontCallMe_UseMacroInstead("/dl_machine_"+asset_id+".xml");
		}
		else
		{
			data = GS60_AssetMgr.LoadBinaryDataIntoNewByteBuffer_DontCallMe_UseMacroInstead("/machine_"+asset_id+".xml");
		}
		
		// These defaults are set before the data check, so a missing file still leaves the canvas
		// with no mini games and blank stops enabled.
		proj_canvas.num_of_mini_games = 0;
		
		proj_canvas.stop_at_blank = true;
		
		if(data != null)
		{
			// initialize values
			pass = true;
			
			// set asset id
			proj_canvas.asset_id = asset_id;
			
			// initialize Xml-Reader
			xml_reader.Init(data, applet.gs60_load_binary_data__last_load_length__dont_use_directly__use_macro_instead );

			// enter parsing loop
			while(pass)
			{
				// advance
				xml_reader.AdvanceElement();

				// element type 0: stop and report success
				if(xml_reader.GetElementType()==0) 
				return true;

				// found a node
				if(xml_reader.GetElementType()==1)  
				{
					if(xml_reader.ChildNameEquals("rows"))
					{
						// move on
						xml_reader.LeaveChild();
						
						proj_canvas.machine_rows = xml_reader.GetText_AsInt(0);
					}
					else
					if(xml_reader.ChildNameEquals("wheels"))
					{
						// move on
						xml_reader.LeaveChild();
						
						proj_canvas.machine_wheels = xml_reader.GetText_AsInt(0);
					}
					else
					if(xml_reader.ChildNameEquals("maxbet"))
					{
						// move on
						xml_reader.LeaveChild();
						
						proj_canvas.machine_maxbet = xml_reader.GetText_AsInt(0);
					}
					else
					if(xml_reader.ChildNameEquals("maxline"))
					{
						// move on
						xml_reader.LeaveChild();
						
						proj_canvas.machine_maxline = xml_reader.GetText_AsInt(0);
					}
					else
					if(xml_reader.ChildNameEquals("assetid"))
					{
						// move on
						xml_reader.LeaveChild();
						
						proj_canvas.asset_id = xml_reader.GetText_AsInt(0);
					}
					else
					if(xml_reader.ChildNameEquals("noblank"))
					{
						// move on
						xml_reader.LeaveChild();
						
						// A noblank value of 1 turns blank stops off; any other value, including a
						// missing number read as 0, keeps them on.
						proj_canvas.stop_at_blank = (xml_reader.GetText_AsInt(0)!=1);
					}
					else
					if(xml_reader.ChildNameEquals("payouts"))       // payouts block
					{	
						// Payout entries are appended from index 0, and the counter is incremented
						// before the children are read, so child values go to machine_payouts-1;
						// the canvas arrays must hold as many entries as the file lists.
						proj_canvas.machine_payouts = 0;         // begin entering in the new payout

						while(pass)                       // enter parsing loop
						{
							// advance
							xml_reader.AdvanceElement();

							// found closing tag
							if(xml_reader.GetElementType()==2)  
							{
								if(xml_reader.ChildNameEquals("payouts"))   
								{
									break;               // break
								}
							}

							// failure
							if(xml_reader.GetElementType()==0)  
							return false;

							// found opening tag
							if(xml_reader.GetElementType()==1)  
							{
								if(xml_reader.ChildNameEquals("payout"))   
								{
									// The bonus flag defaults to false so a payout without a bonus
									// element is not left with the previous machine's value.
									proj_canvas.payout_minigame[proj_canvas.machine_payouts] = false;
									proj_canvas.machine_payouts++;

									while(pass)                       // enter parsing loop
									{
										// advance
										xml_reader.AdvanceElement();

										// failure
										if(xml_reader.GetElementType()==0)  
										return false;

										// found closing tag
										if(xml_reader.GetElementType()==2)  
										{
											if(xml_reader.ChildNameEquals("payout"))   
											{
												break;               // break
											}
										}

										// found opening tag
										if(xml_reader.GetElementType()==1)  
										{
											if(xml_reader.ChildNameEquals("coinbet"))
											{
												// move on
												xml_reader.LeaveChild();
												
												proj_canvas.payout_coinbet[proj_canvas.machine_payouts-1] = xml_reader.GetText_AsInt(0);
											}
											else
											if(xml_reader.ChildNameEquals("payoff"))
											{
												// move on
												xml_reader.LeaveChild();
												
												proj_canvas.payout_payoff[proj_canvas.machine_payouts-1] = xml_reader.GetText_AsInt(0);
											}
											else
											if(xml_reader.ChildNameEquals("coinpaid"))
											{
												// move on
												xml_reader.LeaveChild();
												
												proj_canvas.payout_coinpaid[proj_canvas.machine_payouts-1] = xml_reader.GetText_AsInt(0);
											}
											else
											if(xml_reader.ChildNameEquals("bonus"))
											{
												// move on
												xml_reader.LeaveChild();
												
												proj_canvas.payout_minigame[proj_canvas.machine_payouts-1] = (xml_reader.GetText_AsInt(0)!=0);
											}
										}
									}
								}
							}
						}
					}
					else
					if(xml_reader.ChildNameEquals("minigame"))      // minigame block
					{	
						// This resets the payout count that the payouts block filled, so a
						// minigame block placed after payouts discards the count already parsed.
						proj_canvas.machine_payouts = 0;         // begin entering in the new payout

						while(pass)                       // enter parsing loop
						{
							// advance
							xml_reader.AdvanceElement();

							// found closing tag
							if(xml_reader.GetElementType()==2)  
							{
								if(xml_reader.ChildNameEquals("minigame"))   
								{
									break;               // break
								}
							}

							// failure
							if(xml_reader.GetElementType()==0)  
							return false;

							// found opening tag
							if(xml_reader.GetElementType()==1)  
							{
								if(xml_reader.ChildNameEquals("title"))   
								{
									sb_small.setLength(0);

									// move on
									xml_reader.LeaveChild();
									
									xml_reader.GetText_AsSB(sb_small);
									
									proj_canvas.payout_minigame_title = null;
									proj_canvas.payout_minigame_title = sb_small.toString();
								}
								// These checks are separate ifs rather than an else chain; because
								// each name is different only one can match, but the height test
								// is chained to the prizes test.
								if(xml_reader.ChildNameEquals("text"))   
								{
									sb_small.setLength(0);

									// move on
									xml_reader.LeaveChild();
									
									xml_reader.GetText_AsSB(sb_small);

									proj_canvas.payout_minigame_text = null;
									proj_canvas.payout_minigame_text = sb_small.toString();
								}
								if(xml_reader.ChildNameEquals("width"))
								{
									// move on
									xml_reader.LeaveChild();
									
									proj_canvas.bonus_width = xml_reader.GetText_AsInt(0);
								}
								if(xml_reader.ChildNameEquals("height"))
								{
									// move on
									xml_reader.LeaveChild();
									
									proj_canvas.bonus_height = xml_reader.GetText_AsInt(0);
								}
								else
								if(xml_reader.ChildNameEquals("prizes"))
								{
									proj_canvas.bonus_prize_num = 0;

									while(pass)                       // enter parsing loop
									{
										// advance
										xml_reader.AdvanceElement();

										// found closing tag
										if(xml_reader.GetElementType()==2)  
										{
											if(xml_reader.ChildNameEquals("prizes"))   
											{
												break;               // break
											}
										}

										// failure
										if(xml_reader.GetElementType()==0)  
										return false;

										// found opening tag
										if(xml_reader.GetElementType()==1)  
										{
											if(xml_reader.ChildNameEquals("prize"))
											{
												// Prize entries are written at bonus_prize_num-1
												// after the increment, so the first prize lands at
												// index 0.
												proj_canvas.bonus_prize_num++;

												while(pass)                       // enter parsing loop
												{
													// advance
													xml_reader.AdvanceElement();

													// failure
													if(xml_reader.GetElementType()==0)  
													return false;

													// found closing tag
													if(xml_reader.GetElementType()==2)  
													{
														if(xml_reader.ChildNameEquals("prize"))   
														{
															break;               // break
														}
													}

													// found opening tag
													if(xml_reader.GetElementType()==1)  
													{
														if(xml_reader.ChildNameEquals("type"))
														{
															// move on
															xml_reader.LeaveChild();
															
															// A missing type reads as -1; a type of 0 marks that
															// prize as the bust entry, and a later type 0 prize
															// replaces the earlier index.
															proj_canvas.bonus_types[proj_canvas.bonus_prize_num-1] = xml_reader.GetText_AsInt(-1);
															if(proj_canvas.bonus_types[proj_canvas.bonus_prize_num-1]==0)
															proj_canvas.bonus_prize_index_bust = proj_canvas.bonus_prize_num-1;
														}
														if(xml_reader.ChildNameEquals("value"))
														{
															// move on
															xml_reader.LeaveChild();
															
															proj_canvas.bonus_values[proj_canvas.bonus_prize_num-1] = xml_reader.GetText_AsInt(0);
														}
														if(xml_reader.ChildNameEquals("percent"))
														{
															// move on
															xml_reader.LeaveChild();
															
															proj_canvas.bonus_percents[proj_canvas.bonus_prize_num-1] = xml_reader.GetText_AsInt(0);
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
					else
					if(xml_reader.ChildNameEquals("wheelsymbols"))       // wheel symbols
					{	
						proj_canvas.machine_symbol_num = 0;

						while(pass)                       // enter parsing loop
						{
							// advance
							xml_reader.AdvanceElement();

							// found closing tag
							if(xml_reader.GetElementType()==2)  
							{
								if(xml_reader.ChildNameEquals("wheelsymbols"))   
								{
									break;               // break
								}
							}

							// found opening tag
							if(xml_reader.GetElementType()==1)  
							{
								if(xml_reader.ChildNameEquals("symbol"))   
								{
									// default values
									proj_canvas.machine_symbols_is_wild[proj_canvas.machine_symbol_num] = false;

									proj_canvas.machine_symbol_num++;

									while(pass)                       // enter parsing loop
									{
										// advance
										xml_reader.AdvanceElement();

										// found closing tag
										if(xml_reader.GetElementType()==2)  
										{
											if(xml_reader.ChildNameEquals("symbol"))   
											{
												break;               // break
											}
										}

										// found opening tag
										if(xml_reader.GetElementType()==1)  
										{
											if(xml_reader.ChildNameEquals("wild"))   
											{
												// move on
												xml_reader.LeaveChild();
												
												proj_canvas.machine_symbols_is_wild[proj_canvas.machine_symbol_num-1] = true;
											}
											else
											if(xml_reader.ChildNameEquals("animation"))   
											{
												// move on
												xml_reader.LeaveChild();
												
												xml_reader.GetText_AsSB(sb_small);

												// parse symbol values
												proj_canvas.machine_symbol_animation_frames = ParseSBToArray(sb_small, ',', temparray);
												// Each symbol's frame list starts with frames 0 and
												// 1, then the listed animation frames converted from
												// 1-based to 0-based; for "3,4" the row becomes
												// 0,1,2,3 and the frame count becomes 4.
												proj_canvas.machine_symbols_frames[proj_canvas.machine_symbol_num-1][0] = 0;
												proj_canvas.machine_symbols_frames[proj_canvas.machine_symbol_num-1][1] = 1;
												// temparray holds 16 values, so an animation list
												// longer than 16 entries, or a frames row shorter
												// than count plus 2, cannot be stored.
												for(int i=0;i<proj_canvas.machine_symbol_animation_frames;i++)
												{
													proj_canvas.machine_symbols_frames[proj_canvas.machine_symbol_num-1][i+2] = temparray[i]-1;
												}
												proj_canvas.machine_symbol_animation_frames += 2;
											}
										}
									}
								}
								// This test also runs after a symbol has been closed, but since
								// the names differ it only acts on a frames element.
								if(xml_reader.ChildNameEquals("frames"))
								{
									// move on
									xml_reader.LeaveChild();
									
									proj_canvas.machine_symbol_frames_1 = xml_reader.GetText_AsInt(0);
									
									// When a split image set exists for this asset, the first set
									// is fixed at 3 frames and the rest go to the second; 10
									// frames becomes 3 and 7.
									if(
										GS60_Android_Image.ImageExists("/symbol_"+proj_canvas.asset_id+"_1a.jpg")
										||
										GS60_Android_Image.ImageExists("/symbol_"+proj_canvas.asset_id+"_1a.png")
										)
									{
										proj_canvas.machine_symbol_frames_2 = proj_canvas.machine_symbol_frames_1 - 3;
										proj_canvas.machine_symbol_frames_1 = 3;
									}
								}
								else
								if(xml_reader.ChildNameEquals("rate"))
								{
									// move on
									xml_reader.LeaveChild();
									
									proj_canvas.symbol_frame_rate = xml_reader.GetText_AsInt(0);
								}
							}
						}
					}
					else
					if(xml_reader.ChildNameEquals("wheeldata"))       // wheel data
					{	
						// Wheel strips are stored in file order starting at wheel 0; the wheel
						// count element is not used to bound cur_wheel.
						int cur_wheel=0;

						while(pass)                       // enter parsing loop
						{
							// advance
							xml_reader.AdvanceElement();

							// found closing tag
							if(xml_reader.GetElementType()==2)  
							{
								if(xml_reader.ChildNameEquals("wheeldata"))   
								{
									break;               // break
								}
							}

							// found opening tag
							if(xml_reader.GetElementType()==1)  
							{
								if(xml_reader.ChildNameEquals("rate"))
								{
									// move on
									xml_reader.LeaveChild();
									
									proj_canvas.machine_wheel_rate = xml_reader.GetText_AsInt(0);
								}
								else
								if(xml_reader.ChildNameEquals("wheel"))   
								{
									// move on
									xml_reader.LeaveChild();
									
									xml_reader.GetText_AsSB(sb_small);

									// parse symbol values
									proj_canvas.wheels_length[cur_wheel] = ParseSBToArray(sb_small, ',', proj_canvas.wheels[cur_wheel]);

									cur_wheel++;
								}
							}
						}
					}
					else
					if(xml_reader.ChildNameEquals("lines"))
					{	
						proj_canvas.num_of_payout_lines = 0;

						while(pass)                       // enter parsing loop
						{
							// advance
							xml_reader.AdvanceElement();

							// found closing tag
							if(xml_reader.GetElementType()==2)  
							{
								if(xml_reader.ChildNameEquals("lines"))   
								{
									break;               // break
								}
							}

							// found opening tag
							if(xml_reader.GetElementType()==1)  
							{
								if(xml_reader.ChildNameEquals("line"))
								{
									// move on
									xml_reader.LeaveChild();
									
									xml_reader.GetText_AsSB(sb_small);

									// parse symbol values
									ParseSBToArray(sb_small, ',', proj_canvas.lines[proj_canvas.num_of_payout_lines]);

									proj_canvas.num_of_payout_lines++;
								}
							}
						}
					}
					else
					if(xml_reader.ChildNameEquals("patterns"))       
					{	
						proj_canvas.num_of_payout_patterns = 0;
						proj_canvas.num_of_scatter_payouts = 0;

						while(pass)                       // enter parsing loop
						{
							// advance
							xml_reader.AdvanceElement();

							// found closing tag
							if(xml_reader.GetElementType()==2)  
							{
								if(xml_reader.ChildNameEquals("patterns"))   
								{
									break;               // break
								}
							}

							// found opening tag
							if(xml_reader.GetElementType()==1)  
							{
								if(xml_reader.ChildNameEquals("pattern"))
								{
									// Pattern defaults are set before the children are read: no
									// big-win symbol (-1), no scatter, zero count, no
									// left-to-right order, and a symbol row zeroed across
									// machine_wheels entries, so the wheels element must come
									// before patterns.
									proj_canvas.payout_patterns_big_win_symbol[proj_canvas.num_of_payout_patterns] = -1;
									proj_canvas.payout_patterns_scatter[proj_canvas.num_of_payout_patterns] = 0;
									proj_canvas.payout_patterns_symbol_count[proj_canvas.num_of_payout_patterns] = 0;
									proj_canvas.payout_patterns_symbol_count_lr_order[proj_canvas.num_of_payout_patterns] = false;

									for(int j=0;j<proj_canvas.machine_wheels;j++)
									{
										proj_canvas.payout_patterns[proj_canvas.num_of_payout_patterns][j] = 0;
									}

									proj_canvas.num_of_payout_patterns++;

									while(pass)                       // enter parsing loop
									{
										// advance
										xml_reader.AdvanceElement();

										// found closing tag
										if(xml_reader.GetElementType()==2)  
										{
											if(xml_reader.ChildNameEquals("pattern"))   
											{
												break;               // break
											}
										}

										// found opening tag
										if(xml_reader.GetElementType()==1)  
										{
											if(xml_reader.ChildNameEquals("symbol"))   
											{
												// move on
												xml_reader.LeaveChild();
												
												xml_reader.GetText_AsSB(sb_small);

												// parse symbol values
												ParseSBToArray(sb_small, ',', proj_canvas.payout_patterns[proj_canvas.num_of_payout_patterns-1]);
											}
											else
											if(xml_reader.ChildNameEquals("payout"))   
											{
												// move on
												xml_reader.LeaveChild();
												
												// A missing payout id reads as -1.
												proj_canvas.payout_patterns_id[proj_canvas.num_of_payout_patterns-1] = xml_reader.GetText_AsInt(-1);
											}
											else
											if(xml_reader.ChildNameEquals("bigwin"))   
											{
												// move on
												xml_reader.LeaveChild();
												
												proj_canvas.payout_patterns_big_win_symbol[proj_canvas.num_of_payout_patterns-1] = xml_reader.GetText_AsInt(-1);
											}
											else
											if(xml_reader.ChildNameEquals("scatter"))   
											{
												// The scatter counter increases on every scatter
												// element, including one whose value is 0.
												proj_canvas.num_of_scatter_payouts++;
												
												// move on
												xml_reader.LeaveChild();
												
												proj_canvas.payout_patterns_scatter[proj_canvas.num_of_payout_patterns-1] = (short)xml_reader.GetText_AsInt(0);
											}
											else
											if(xml_reader.ChildNameEquals("count"))   
											{
												// move on
												xml_reader.LeaveChild();
												
												proj_canvas.payout_patterns_symbol_count[proj_canvas.num_of_payout_patterns-1] = (short)xml_reader.GetText_AsInt(0);
											}
											else
											if(xml_reader.ChildNameEquals("order"))   
											{
												// move on
												xml_reader.LeaveChild();
												
												proj_canvas.payout_patterns_symbol_count_lr_order[proj_canvas.num_of_payout_patterns-1] = (xml_reader.GetText_AsInt(0)!=0);
											}
										}
									}
								}
							}
						}
					}
					else
					if(xml_reader.ChildNameEquals("paytable"))       // payout table
					{	
						proj_canvas.paytable_extra_icon = 0;
						proj_canvas.num_of_payout_table_rows = 0;
						proj_canvas.paytable_style = 0;
						
						// The paytable is treated as the last section; its closing tag clears pass
						// so the outer loop exits and the method returns true without reading
						// further elements.
						outerloop:
							while(pass)                       // enter parsing loop
							{
							// advance
							xml_reader.AdvanceElement();

							// found closing tag
							if(xml_reader.GetElementType()==2)  
							{
								if(xml_reader.ChildNameEquals("paytable"))   
								{
									// the paytable ends the machine data
									pass = false;
									break outerloop;               // break
								}
							}

							// found opening tag
							if(xml_reader.GetElementType()==1)  
							{
								if(xml_reader.ChildNameEquals("pay"))
								{
									// Paytable rows are written at num_of_payout_table_rows-1
									// after the increment.
									proj_canvas.num_of_payout_table_rows++;

									while(pass)                       // enter parsing loop
									{
										// advance
										xml_reader.AdvanceElement();

										// found closing tag
										if(xml_reader.GetElementType()==2)  
										{
											if(xml_reader.ChildNameEquals("pay"))   
											{
												break;               // break
											}
										}

										// found opening tag
										if(xml_reader.GetElementType()==1)  
										{
											if(xml_reader.ChildNameEquals("line"))
											{
												// move on
												xml_reader.LeaveChild();
												
												xml_reader.GetText_AsSB(sb_small);
												ParseSBToArray(sb_small, ',', proj_canvas.payout_table_symbol[proj_canvas.num_of_payout_table_rows-1]);
											}
											else
											if(xml_reader.ChildNameEquals("value"))
											{
												// move on
												xml_reader.LeaveChild();
												
												xml_reader.GetText_AsSB(sb_small);
												ParseSBToArray(sb_small, ',', proj_canvas.payout_table_value[proj_canvas.num_of_payout_table_rows-1]);
											}
										}
									}
								}
								else
								if(xml_reader.ChildNameEquals("extraicon"))
								{
									// move on
									xml_reader.LeaveChild();
									
									proj_canvas.paytable_extra_icon = xml_reader.GetText_AsInt(0);
								}else
								if(xml_reader.ChildNameEquals("style"))
								{
									// move on
									xml_reader.LeaveChild();
									
									// style 2 in the data selects paytable style 1
									if( xml_reader.GetText_AsInt(0) == 2 ) proj_canvas.paytable_style = 1;
								}
							}
						}
					}
				}
			}
		}
		
		// pass
		return true;
	}
}
