/*
 * Maps player states to int codes. The name array's order must follow the constant values.
 */
package enumeration;

public final class PlayerStateType
{
	public static final int PST_Idle = 0;
	public static final int PST_Game = 1;
	public static final int PST_Max = 2;

	public static final String[] items_ = 
	{
		"PST_Idle",
		"PST_Game",
		"PST_Max",
	};


	/**
	 * Returns -1 for any unlisted name. A null name throws from the switch.
	 */
	public static final int getItemId(String name)
	{
			switch (name) {
			case "PST_Idle":
				return PST_Idle;
			case "PST_Game":
				return PST_Game;
			case "PST_Max":
				return PST_Max;
		}
		return -1;
	}

	/**
	 * getItemName(1) gives "PST_Game", while -1 or 3 gives "".
	 */
	public static final String getItemName(int value)
	{
		if(value >= 0 && value < items_.length)
		{
			return items_[value];
		}
		return "";
	}
}
