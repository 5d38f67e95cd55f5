/*
 * Maps the proxy kinds to fixed int codes. items_ is indexed by those codes, so its order must
 * match the constants. The two lookups convert between code and name.
 */
package enumeration;

public final class DataProxyType
{
	public static final int DPT_User = 0;
	public static final int DPT_Quest = 1;
	public static final int DPT_Max = 2;

	public static final String[] items_ = 
	{
		"DPT_User",
		"DPT_Quest",
		"DPT_Max",
	};


	/**
	 * Unknown names give -1, and a null name throws NullPointerException from the string switch.
	 */
	public static final int getItemId(String name)
	{
			switch (name) {
			case "DPT_User":
				return DPT_User;
			case "DPT_Quest":
				return DPT_Quest;
			case "DPT_Max":
				return DPT_Max;
		}
		return -1;
	}

	/**
	 * Out-of-range codes give "", so getItemName(5) returns "" while getItemName(1) returns
	 * "DPT_Quest".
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
