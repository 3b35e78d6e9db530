/*
 * Spreads the characters of a string over a new array of the same length, putting the character at
 * index i into slot position[i] and filling every slot no character reaches with "0".
 */
package com.telranix.battery.utils;

public class codeTools {

	/**
	 * Target slot for each source character index; a slot listed more than once, as in the
	 * trailing entries, holds whichever character was sent there last.
	 */
	private static int[] position = {126,4,128,2,0,
            62,73,122,119,121,
            117,10,129,8,123,
            6,71,64,120,115,
            118,113,16,127,14,
            130,12,60,75,79,

            78,95,108,3,20,
            1,18,125,69,66,
            70,86,100,105,13,
            11,24,5,22,58,
            77,80,83,97,110,

            19,36,17,34,32,
            44,52,72,88,102,
            107,25,43,39,21,
            38,57,63,84,90,
            99,112,40,27,29,

            47,37,46,54,81,
            87,104,109,23,41,
            45,33,53,59,65,
            74,92,101,114,28,
            9,31,51,42,48,

            56,82,89,106,116,
            7,26,15,35,55,
            61,67,76,98,103,
            111,143,143,143,143,
            143,143,143,143,143,

            143,143,143,143,143,
            143,143,143,143,143,
            143,143,143};

	/**
	 * An empty source yields an empty array, since both loops run zero times.
	 */
	public static String[] getCode (String source) {

		String[] arrayStr = new String[source.length()];
		int i = 0;
		char[] strArray = source.toCharArray();

		for ( i = 0; i < source.length(); i++ ) {
			
			arrayStr[i] = "0";
		}
		
		for ( i = 0; i < source.length(); i++ ) {
			
			arrayStr[position[i]] = String.valueOf(strArray[i]);
		}
		
		return arrayStr;
	}
}
