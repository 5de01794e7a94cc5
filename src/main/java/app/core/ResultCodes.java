/*
 * Holds integer result codes as public constants, each named after its own value, so nothing here
 * says what any code means. Several constants share a value: FIRST_CODE_0, SECOND_CODE_0 and
 * CODE_0 are all 0, and FIRST_CODE_1 and SECOND_CODE_1 are both 1, so they compare equal and
 * cannot be separate case labels in one switch.
 */
package app.core;

public class ResultCodes {
    public static final int FIRST_CODE_0 = 0;
    public static final int FIRST_CODE_1 = 1;
    public static final int SECOND_CODE_0 = 0;
    public static final int SECOND_CODE_1 = 1;
    public static final int CODE_MINUS_1001 = -1001;
    public static final int CODE_MINUS_1002 = -1002;
    public static final int CODE_MINUS_1003 = -1003;
    public static final int CODE_MINUS_101 = -101;
    public static final int CODE_MINUS_104 = -104;
    public static final int CODE_MINUS_109 = -109;
    public static final int CODE_8 = 8;
    public static final int CODE_9 = 9;
    public static final int CODE_MINUS_10 = -10;
    public static final int CODE_0 = 0;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_15 = 15;
    public static final int CODE_16 = 16;
    public static final int CODE_19 = 19;
    public static final int CODE_MINUS_107 = -107;
    public static final int CODE_MINUS_2000 = -2000;
    public static final int CODE_MINUS_2001 = -2001;
    public static final int CODE_MINUS_2002 = -2002;
    public static final int CODE_MINUS_2003 = -2003;
    public static final int CODE_MINUS_2004 = -2004;
}
