package com.ixsarix.utils;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.zenrivio.debug.LoggerHolder;

public class StringUtils {

	/*replaces {0},{1},... by the given values*/
	public static String formatPlaceholders(String source, String[] dataValues){
		// Only the length of this string is used: each placeholder is taken as exactly 3
		// characters.
		String INDICATOR = "{*}";
		String finalString = source;

		try{
			if(dataValues != null && source != null){
				StringBuffer result = new StringBuffer(100);

				int index = 0;
				int lastIndex = 0;
				int start_ptr = source.indexOf('{');

				while (start_ptr != -1) {
					result.append(source.substring(lastIndex, start_ptr));
					try{
						// get the first number which is replacement index
						index = Integer.parseInt(source.substring((start_ptr+1), (start_ptr+2)));
						// If the index is past the array, the 3 placeholder characters are copied
						// unchanged.
						result.append(dataValues[index]);
					} catch (IndexOutOfBoundsException IOOBEe) {
						// handle the error case here
						result.append(source.substring(start_ptr, start_ptr + INDICATOR.length()));
					} catch (NumberFormatException nfe){
						// not a placeholder: keep the brace and go on after it
						result.append('{');
						lastIndex = start_ptr + 1;
						start_ptr = source.indexOf('{', start_ptr + 1);
						continue;
					}

					// update last index
					lastIndex = start_ptr + INDICATOR.length();

					// search next occurrence after the current one
					start_ptr = source.indexOf('{', start_ptr + 1);
				}
				result.append(source.substring(lastIndex, source.length()));
				LoggerHolder.verbose("StringUtils","Final String: " + result.toString());
				finalString = result.toString();
			}
			else
				finalString = source;
		}
		catch(Exception e){
			LoggerHolder.verbose("StringUtils","Exception e: " + e.getMessage());
		}
		return finalString;
	}

    public static void setHighlightedText(TextView tv, String html) {
         StringBuilder spannedTxt = new StringBuilder(html.length());
         // For example, "a_b_B_b_c" gives "aBc" with "B" bold. Trailing empty parts are dropped by
         // split.
         String[] splitedTxt = html.split("_b_"); //every second part is bold
         int[] startend = new int[splitedTxt.length]; //start and end position of bold text
         int count = 0;
         for (String txt : splitedTxt) {
           count++;
           if (count%2==0){
            	startend[count-2] = spannedTxt.length();
              startend[count-1] = spannedTxt.length()+txt.length();
           }
           spannedTxt.append(txt);
         }
         tv.setText(spannedTxt.toString(), TextView.BufferType.SPANNABLE);
         Spannable s = (Spannable) tv.getText();
         for (int i = 0; i < startend.length; i=i+2) {
          // If the split gives an odd number of entries, the last unpaired entry is skipped.
          if (i + 1 < startend.length) {
            s.setSpan(new StyleSpan(Typeface.BOLD), startend[i], startend[i+1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          }
         }
    }

	/**
	 * Checks whether the string is empty or not.
	 * @param str - String to check.
	 * @return boolean true if string is null or blank.
	 */
	public static boolean isEmpty(String str){
		if (str == null || str.trim().equals(""))
			return true;

		return false;
	}

}
