/*
 * Codes the outcomes of a quest reward request, 0 for success and 1 to 4 for refusals. items_ must
 * stay in code order because getItemName indexes it by value.
 */
package enumeration;

public final class QuestRewardReturnType
{
	public static final int QRRT_Ok = 0;
	public static final int QRRT_No_Such_Quest = 1;
	public static final int QRRT_Quest_Not_Finished = 2;
	public static final int QRRT_Quest_Internal = 3;
	public static final int QRRT_Quest_Finished = 4;

	public static final String[] items_ = 
	{
		"QRRT_Ok",
		"QRRT_No_Such_Quest",
		"QRRT_Quest_Not_Finished",
		"QRRT_Quest_Internal",
		"QRRT_Quest_Finished",
	};


	/**
	 * Returns -1 when the name matches no outcome, which callers must not confuse with a valid
	 * code.
	 */
	public static final int getItemId(String name)
	{
			switch (name) {
			case "QRRT_Ok":
				return QRRT_Ok;
			case "QRRT_No_Such_Quest":
				return QRRT_No_Such_Quest;
			case "QRRT_Quest_Not_Finished":
				return QRRT_Quest_Not_Finished;
			case "QRRT_Quest_Internal":
				return QRRT_Quest_Internal;
			case "QRRT_Quest_Finished":
				return QRRT_Quest_Finished;
		}
		return -1;
	}

	/**
	 * getItemName(4) returns "QRRT_Quest_Finished", and 5 or a negative value returns the empty
	 * string.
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
