/*
 * Blank-value checks: a value is rejected when it is null, empty, or only whitespace.
 */
package com.dorrerio.timeslots.utils;

public class ValidationUtils {
  public static boolean rejectIfEmptyOrWhitespace(String fieldValue) {
    int i = 0;
    return fieldValue == null || fieldValue.length() < 1 || !hasTest(fieldValue);                
  }
  
  /**
   * True as soon as one non-whitespace character is found.
   */
  public static boolean hasTest(CharSequence str) {
    for (int i = 0; i < str.length(); i++) {
      if (!Character.isWhitespace(str.charAt(i))) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Prints false for "   A" because it has a non-whitespace character.
   */
  public static void main(String[] args) {
    System.out.println(rejectIfEmptyOrWhitespace("   A"));
    StringBuffer sb = new StringBuffer();
    sb.append("ldksfjkjdf");
    System.out.println(sb);
  }
}
