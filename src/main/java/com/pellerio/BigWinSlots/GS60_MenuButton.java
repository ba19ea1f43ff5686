/*
 * Holds one menu entry: its two texts, the id and value reported when it is used, its navigation
 * targets, and display state such as colours, icon and scrolling position. The constructor sets
 * only the texts, ids, the first navigation target and the flags; selectable starts true and the
 * rest keep their field defaults.
 */
package com.pellerio.BigWinSlots;

/**
 * One button (or the title) of a menu screen. A null short name takes the long name.
 */
class GS60_MenuButton {
	public String short_name;
	public String long_scrolling_name;
	public int button_id;
	public int button_value;
	public int navigate_to_menu;
	public int navigate_to_menu_left;
	public int navigate_to_menu_right;
	public int flags;
	public boolean selectable = true;
	public int focused_color = 0xfe8126, unfocused_color = 0xffffff;
	public int focused_bg_color, unfocused_bg_color;
	public int sb_select_override;
	public int icon_index;
	public int starting_time, scrolling_char, next_scrolling_char;

	public GS60_MenuButton(String _short_name, String _long_scrolling_name, int _button_id, int _button_value, int _navigate_to_menu, int _flags) {
		short_name = (_short_name != null) ? _short_name : _long_scrolling_name;
		long_scrolling_name = _long_scrolling_name;
		button_id = _button_id;
		button_value = _button_value;
		navigate_to_menu = _navigate_to_menu;
		flags = _flags;
	}
}
