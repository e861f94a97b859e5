/*
 * Declares an empty public utility class with no members.
 */
package com.base.utils;

public class Constant {
	
}
