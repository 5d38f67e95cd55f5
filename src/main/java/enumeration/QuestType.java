/*
 * Maps quest repeat periods to codes 0 to 3, with names kept in items_ in the same order.
 */
package enumeration;

public final class QuestType
{
	public static final int QT_One_Time = 0;
	public static final int QT_Daily = 1;
	public static final int QT_Weekly = 2;
	public static final int QT_Monthly = 3;

	public static final String[] items_ = 
	{
		"QT_One_Time",
		"QT_Daily",
		"QT_Weekly",
		"QT_Monthly",
	};


	/**
	 * Unknown names yield -1. A null argument throws NullPointerException from the string switch.
	 */
	public static final int getItemId(String name)
	{
			switch (name) {
			case "QT_One_Time":
				return QT_One_Time;
			case "QT_Daily":
				return QT_Daily;
			case "QT_Weekly":
				return QT_Weekly;
			case "QT_Monthly":
				return QT_Monthly;
		}
		return -1;
	}

	/**
	 * Values outside 0..3 return "", so getItemName(2) gives "QT_Weekly" but getItemName(4) gives
	 * "".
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
