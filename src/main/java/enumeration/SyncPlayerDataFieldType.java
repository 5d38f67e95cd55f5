/*
 * Codes which player field a sync message carries, with SPDFT_Max marking the count. The order of
 * items_ must match the constant values.
 */
package enumeration;

public final class SyncPlayerDataFieldType
{
	public static final int SPDFT_Exp = 0;
	public static final int SPDFT_Gold = 1;
	public static final int SPDFT_RMB = 2;
	public static final int SPDFT_Sex = 3;
	public static final int SPDFT_Max = 4;

	public static final String[] items_ = 
	{
		"SPDFT_Exp",
		"SPDFT_Gold",
		"SPDFT_RMB",
		"SPDFT_Sex",
		"SPDFT_Max",
	};


	/**
	 * Returns -1 for unknown names. Passing null throws NullPointerException.
	 */
	public static final int getItemId(String name)
	{
			switch (name) {
			case "SPDFT_Exp":
				return SPDFT_Exp;
			case "SPDFT_Gold":
				return SPDFT_Gold;
			case "SPDFT_RMB":
				return SPDFT_RMB;
			case "SPDFT_Sex":
				return SPDFT_Sex;
			case "SPDFT_Max":
				return SPDFT_Max;
		}
		return -1;
	}

	/**
	 * Indexes items_ by value, so getItemName(3) is "SPDFT_Sex" and getItemName(5) is "".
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
