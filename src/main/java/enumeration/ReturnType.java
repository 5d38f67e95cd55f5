/*
 * Maps generic success and failure results to int codes, with RT_Max as the count sentinel.
 */
package enumeration;

public final class ReturnType
{
	public static final int RT_SUCCESS = 0;
	public static final int RT_FAIL = 1;
	public static final int RT_Max = 2;

	public static final String[] items_ = 
	{
		"RT_SUCCESS",
		"RT_FAIL",
		"RT_Max",
	};


	/**
	 * Unknown names give -1 and null throws from the switch.
	 */
	public static final int getItemId(String name)
	{
			switch (name) {
			case "RT_SUCCESS":
				return RT_SUCCESS;
			case "RT_FAIL":
				return RT_FAIL;
			case "RT_Max":
				return RT_Max;
		}
		return -1;
	}

	/**
	 * getItemName(0) gives "RT_SUCCESS", and out-of-range codes give "".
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
