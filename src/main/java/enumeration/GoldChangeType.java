/*
 * Maps gold change reasons to int codes, with GCT_Max as the count sentinel.
 */
package enumeration;

public final class GoldChangeType
{
	public static final int GCT_QUEST = 0;
	public static final int GCT_Max = 1;

	public static final String[] items_ = 
	{
		"GCT_QUEST",
		"GCT_Max",
	};


	/**
	 * Returns -1 for unknown names. A null name throws NullPointerException.
	 */
	public static final int getItemId(String name)
	{
			switch (name) {
			case "GCT_QUEST":
				return GCT_QUEST;
			case "GCT_Max":
				return GCT_Max;
		}
		return -1;
	}

	/**
	 * Uses the code as an array index, so each constant must equal its position in items_.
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
