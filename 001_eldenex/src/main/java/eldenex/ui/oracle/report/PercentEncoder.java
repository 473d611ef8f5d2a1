/*
 * Percent-encodes a string one char at a time. Characters in the static table become "%" plus
 * their listed code, character 37 becomes "%25", and every other character passes through
 * unchanged: "a b" becomes "a%20b".
 */
package eldenex.ui.oracle.report;

import java.util.HashMap;
import java.util.Map;

/**
 * Provides URI percent-encoding for the special characters listed below.
 * 
 */
public final class PercentEncoder
{
	/**
	 * Keys are boxed Character values, matching the Character used for lookup in encode.
	 */
	private static final Map hexCodes = new HashMap();

	static
	{
		PercentEncoder.hexCodes.put(' ', "20");
		PercentEncoder.hexCodes.put('!', "21");
		PercentEncoder.hexCodes.put('"', "22");
		PercentEncoder.hexCodes.put('#', "23");
		PercentEncoder.hexCodes.put('$', "24");
		PercentEncoder.hexCodes.put('&', "26");
		PercentEncoder.hexCodes.put('\'', "27");
		PercentEncoder.hexCodes.put('(', "28");
		PercentEncoder.hexCodes.put(')', "29");
		PercentEncoder.hexCodes.put('*', "2A");
		PercentEncoder.hexCodes.put('+', "2B");
		PercentEncoder.hexCodes.put(',', "2C");
		PercentEncoder.hexCodes.put('-', "2D");
		PercentEncoder.hexCodes.put('.', "2E");
		PercentEncoder.hexCodes.put('/', "2F");
		PercentEncoder.hexCodes.put(':', "3A");
		PercentEncoder.hexCodes.put(';', "3B");
		PercentEncoder.hexCodes.put('<', "3C");
		PercentEncoder.hexCodes.put('=', "3D");
		PercentEncoder.hexCodes.put('>', "3E");
		PercentEncoder.hexCodes.put('?', "3F");
		PercentEncoder.hexCodes.put('@', "40");
	}

	public static String encode(String input)
	{
		StringBuilder toReturn;
		toReturn = new StringBuilder();
		Character c;
		String code;

		// Works on UTF-16 chars, so any char outside the table, including non-ASCII ones, is
		// copied as is.
		for (int i = 0; i < input.length(); ++i)
		{
			c = Character.valueOf(input.charAt(i));

			// Character 37 is checked before the table lookup and is absent from the table, so
			// only this branch encodes it.
			if (c.charValue() == 37)
			{
				code = "%25";
			}
			else if ((code = (String) PercentEncoder.hexCodes.get(c)) != null)
			{
				code = "%" + code;
			}
			else
			{
				code = String.valueOf(c);
			}

			toReturn.append(code);
		}

		return toReturn.toString();
	}
}
