package com.pellerio.BigWinSlots;

class GS60_Applet    
{
	private GS60_Applet applet;
	public PROJ_Menu_Mgr menu_mgr;
	public boolean must_check_for_updates_due_to_midnight_rollover;
	public int network_update_check_time;
	public boolean prompt_to_reset_bankroll;
	public long min_bankroll_threshold;
	public long current_bankroll;
	public long current_played_money;
	public int current_unplayed_money;
	public int last_bankroll_reset_time;


	public boolean CheckToResetBankroll(boolean called_from_ingame) {
		// Both periods are whole UTC intervals since the epoch: 86400 seconds per day, 14400 per
		// four-hour block. A change in either count marks a rollover.
		int network_check_time = (int)(System.currentTimeMillis()/1000)/(86400);
		int resetbankroll_check_time = (int)(System.currentTimeMillis()/1000)/(14400);
		long bankroll = current_bankroll;
		boolean need_to_resset_bankroll = false;
		
		if (called_from_ingame) {
			// In game the live bankroll is the sum of played and unplayed money, since
			// current_bankroll may not include the running session.
			bankroll = current_played_money + current_unplayed_money;
		}
		
		// if the day has rolled over, just get updates
		if (network_update_check_time != network_check_time){	
			must_check_for_updates_due_to_midnight_rollover = true;
			network_update_check_time = network_check_time;
		}
		
		
		// once every four-hour period, get updates and prompt the user if the bankroll is too low
		if (last_bankroll_reset_time != resetbankroll_check_time){	
			// use this time to prompt the user to reset their bankroll if it is too low
			if (bankroll < min_bankroll_threshold) {
				must_check_for_updates_due_to_midnight_rollover = true;			
				if (called_from_ingame) {
					// The session is cashed out before the reset menu opens, so game money is not
					// left in play.
					applet.proj_canvas.cashOut();
				}
				need_to_resset_bankroll = true;
				prompt_to_reset_bankroll = true;
				menu_mgr.ActivateMenu(18);
			} 
			last_bankroll_reset_time = resetbankroll_check_time;
		}
		return need_to_resset_bankroll;
}
	// Appends number to buffer with thousands separators.
	// If printmode is true, number is in cents and the last two digits
	// are printed after a decimal point.
	//
	// If the whole part is <= 0 it prints out 0 no matter what unitcode is passed in
	// Unless unitcode is N, values over 999999 are printed in millions followed by M
	// If unitcode is K, values over 999 are printed in thousands followed by K
	// Abbreviated values are printed without cents
	public void ConvertIntToString(long number, boolean printmode, char unitcode, StringBuffer buffer) {		
		long value = number;
		int leftover = 0;

		// If we are in the print mode then we need to split out the leftover
		if (printmode) {
			// In print mode the input is cents: 123456 gives leftover 56 and value 1234.
			leftover = (int)(value % 100); 
			// Convert the value to dollars
			value = value / 100;
 		}
		
		long display_value = value;
		long divisor = 1;
		boolean found_first_divisible = false;
		
		if (display_value <= 0){
			buffer.append(0);
		} else {		
			// Example: 2500000 without 'N' prints "2M" and 1500 with 'K' prints "1K". The
			// remainder is truncated.
			if ((unitcode != 'N') && (value > 999999)){
				// show only millions, no decimal is possible if this is true
				printmode = false;
				display_value = value/1000000;
			} else if ((unitcode == 'K') && (value > 999)){
				// show only thousands, no decimal is possible if this is true
				printmode = false;
				display_value = value/1000;
			}		
			// print the digits from the millions place down to the ones place
			for(divisor = 1000000; divisor > 0; divisor /= 10) {
				int digit = (int)((display_value / divisor) % 10);
						
				// and we're printing something now too...
				if (digit > 0) {
					found_first_divisible = true;
				}
				
				// leading zeros are skipped
				if (found_first_divisible) {
					// print it
					buffer.append(digit);
	
					// print the thousands separator after the millions and thousands places
					if (divisor == 1000000 || divisor == 1000) {
						buffer.append(',');
					}
					
				}
			} // for loops end brace
		} //  the else must be the else at the end of if (display_value <= 0){ ... } else{	

		if (printmode) {	
			buffer.append('.');
			// This only needs 2 digits
			buffer.append((leftover/10));
			buffer.append((leftover%10));
		}

		
		// 'N' means no unit abbreviation
		if ((unitcode != 'N') && (value > 999999)){
			buffer.append('M');
		} else if ((unitcode == 'K') && (value > 999)){
			buffer.append('K');
		}
	}
	

	public int ConvertStringBufferToInt(StringBuffer str) {
		int sign = 1;
		int i = 0;	
		int result = 0;
		char a_char;
		
		// First check to see if the string starts with a minus sign
		a_char = str.charAt(i);
		if (a_char == '-') {
			sign = -1;
			i++; // skip to next character
		} 
		
		// non-digit characters are skipped
		for(; i < str.length(); i++) {
			a_char = str.charAt(i);
			if ((a_char >= '0') && (a_char <= '9')) {
				// There is no overflow check, so more than ten digits wrap around.
				result = result*10 + ((int) a_char - (int) '0');
			}
		}
		return sign*result;
	}


}
