package de.fenbelio.tools.text;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * This class provides a comparator for Strings which works
 * inspite of different numbers in one sting.
 * You can compare similar Strings e.g. "Driver 1" and "Driver 10".
 */
public final class CSysStringNumberComparator implements Comparator {


  /**
   * Compares two strings for sorting order. The Strings should have
   * a leading String and a following digit String, e.g. "Driver 1".
   *
   * @param lhs an Object containing the first String
   * @param rhs an Object containing the second String
   * @return an int < 0 if lhs.toString() is less than rhs.toString(),
   *         0 if they are equal, and > 0 if lhs.toString() is greater.
   * @exception ClassCastException if the arguments' types prevent them from
   *            being compared by this Comparator.
   */
  public int compare(Object lhs, Object rhs) throws ClassCastException {
    // Case NULL==NULL ist pro Definition gleich
    if(lhs==null && rhs==null) return 0;
    // Only the both-null case returns 0; a single null argument reaches splitTokens and fails when
    // its length is read, and a non-String argument throws ClassCastException here.
    List lLhs = splitTokens((String) lhs);
    List lRhs = splitTokens((String) rhs);

    int j=0;
    int s1 = lLhs.size();
    int s2 = lRhs.size();
    // Tokens are compared pairwise by position, so "Driver 10" and "Driver 9" differ at their
    // second token and compare as the numbers 10 and 9, not as text.
    for(int i=0;i<s1 && j<s2;i++,j++) {
      Object o1 = lLhs.get(i);
      Object o2 = lRhs.get(j);
      // Two objects aren't equal
      if(! o1.equals(o2)) {
        // Compare Numbers as BigIntegers
        if(o1 instanceof BigInteger && o2 instanceof BigInteger) {
          // Two numeric tokens compare by value, so "2" sorts before "10", and "007" equals "7"
          // because both parse to the same BigInteger.
          return ((BigInteger)o1).compareTo((BigInteger)o2);
        }
        // At least one object isn't a BigInteger
        else {
          // A number against a String compares their text forms, so "Driver 1" against "1 Driver"
          // compares "Driver " with "1" as plain strings.
          return o1.toString().compareTo(o2.toString());
        }
      }
      // The Objects are equal
      else {
        // The first String is a substring of the second one
        if(i+1==s1 && j+1<s2) {
          return -1;
        }
        // The second String is a substring of the first one
        else if(i+1<s1 && j+1==s2) {
          return 1;
        }
      }
    }
    // The Strings are equal, or one of them has no tokens: the empty one sorts first
    return s1 - s2;
  }


  /**
   * Splits a String in tokens. Each digit run becomes a BigInteger-Object, whatever its length.
   * The remaining Strings become String-Objects. If there are not
   * the same order of tokens in a List the algorithm doesn't work
   * correctly (the algorithm doesn't take care about that).
   *
   */
  private List splitTokens(String line) {
    StringBuffer buffer1 = new StringBuffer();
    StringBuffer buffer2 = new StringBuffer();
    List tokens = new ArrayList();
    char c;
    // Runs of digits and runs of other characters alternate, e.g. "Driver 10a" gives ["Driver ",
    // 10, "a"]; an empty string gives an empty list.
    int len = line.length();
    // Iterate over the String
    for(int i=0;i<len;i++) {
      c = line.charAt(i);
      // Got a digit
      if(Character.isDigit(c)) {
        // Are before letters
        if(buffer1.length()>0) {
          tokens.add(buffer1.toString());
          buffer1.delete(0,buffer1.length());
        }
        buffer2.append(c);
      }
      // Got a letter
      else {
        // Are before digits
        if(buffer2.length()>0) {
          // Character.isDigit also accepts non-ASCII digits, which BigInteger reads as well.
          tokens.add(new BigInteger(buffer2.toString()));
          buffer2.delete(0,buffer2.length());
        }
        buffer1.append(c);
      }
    }
    // At most one buffer can be non-empty here, because every switch between digits and other
    // characters flushes the other buffer.
    if(buffer1.length()>0) {
      tokens.add(buffer1.toString());
    }
    else if(buffer2.length()>0) {
      tokens.add(new BigInteger(buffer2.toString()));
    }
    return tokens;
  }


}
