/*
 * Replaces each ASCII digit 0 to 9 in a string with its Persian digit and leaves every other
 * character, such as grouping commas, unchanged; for example, 1,250 becomes ۱,۲۵۰.
 */
package com.drarebex;

public class PersianDigits {

    public static String toPersianDigits(String input) {
        String output = input;
        String[][] digits = {
                {"0", "۰"},
                {"1", "۱"},
                {"2", "۲"},
                {"3", "۳"},
                {"4", "۴"},
                {"5", "۵"},
                {"6", "۶"},
                {"7", "۷"},
                {"8", "۸"},
                {"9", "۹"}
        };
        for (String[] digit : digits) {
            output = output.replace(digit[0], digit[1]);
        }
        return output;
    }

}
