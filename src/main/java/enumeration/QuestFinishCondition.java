/*
 * Maps quest completion conditions to int codes 0 to 3. There is no Max sentinel here, so
 * items_.length (4) is the count.
 */
package enumeration;

public final class QuestFinishCondition
{
	public static final int QFC_Online = 0;
	public static final int QFC_Player_Level = 1;
	public static final int QFC_UseGold = 2;
	public static final int QFC_GainGold = 3;

	public static final String[] items_ = 
	{
		"QFC_Online",
		"QFC_Player_Level",
		"QFC_UseGold",
		"QFC_GainGold",
	};


	/**
	 * Unknown names give -1 and null throws NullPointerException.
	 */
	public static final int getItemId(String name)
	{
			switch (name) {
			case "QFC_Online":
				return QFC_Online;
			case "QFC_Player_Level":
				return QFC_Player_Level;
			case "QFC_UseGold":
				return QFC_UseGold;
			case "QFC_GainGold":
				return QFC_GainGold;
		}
		return -1;
	}

	/**
	 * Indexes items_ directly, so getItemName(3) is "QFC_GainGold" and 4 yields "".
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
