/*
 * Converts bytes to and from base64 text using the standard alphabet with '=' padding, plus
 * helpers that read or write whole files around those conversions. encode packs each three bytes
 * into 24 bits and emits four 6-bit alphabet characters, padding a short tail. decode reverses
 * this through decodingTable, which maps ASCII codes back to 6-bit values.
 */
package de.fenbelio.tools.io.mail;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

// This class implements methods for base64 encoding and decoding.
final public class CSysBase64
{  
   /**
    * Indices 0 to 63 are the 6-bit digit values; index 64 is the '=' pad character.
    */
   private static final char[] encodingAlphabet = 
      "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/="
      .toCharArray();
   /**
    * Covers ASCII codes 0 to 127; codes outside the alphabet stay -1.
    */
   private static final byte[] decodingTable = new byte[128];
   static
   {
      for(int i = 0; i < decodingTable.length; i++)
      {
         decodingTable[i] = -1;
      }
      for(int i = 'A', v = 0; i < 'Z' + 1; i++, v++)
      {
         decodingTable[i] = (byte)v;
      }
      for(int i = 'a', v = 26; i < 'z' + 1; i++, v++)
      {
         decodingTable[i] = (byte)v;
      }
      for(int i = '0', v = 52; i < '9' + 1; i++, v++)
      {
         decodingTable[i] = (byte)v;
      }
      decodingTable['+'] = (byte)62;
      decodingTable['/'] = (byte)63;
   }
      
   private CSysBase64(){}
   
   // encodes bytes to base64 printable characters.
   public static char[] encode(byte[] bytes)
   {
      int length = bytes.length;
      int sizeRemainder = length % 3;
      char[] charCode = null;
      if(sizeRemainder != 0)
      {
         // A tail of one or two bytes still takes a full four-char block, e.g. 5 bytes give
         // (5/3)*4+4 = 8 chars.
         charCode = new char[(length / 3) * 4 + 4];
      }
      else
      {
         charCode = new char[(length / 3) * 4];
      }
      int maxChar = charCode.length;
      int i          = 0;
      int encodedIdx = 0;

      // Only whole three-byte groups go through this loop; i stops at the first leftover byte.
      while(i < length - sizeRemainder)
      {
         int bchunk = (((bytes[i] & 0xff) << 16) | 
                         ((bytes[i + 1] & 0xff) << 8) | (bytes[i + 2] & 0xff));	
         charCode[encodedIdx] = encodingAlphabet[(bchunk >> 18) & 0x3f];
         charCode[encodedIdx + 1] = encodingAlphabet[(bchunk >> 12) & 0x3f];
         charCode[encodedIdx + 2] = encodingAlphabet[(bchunk >> 6) & 0x3f];
         charCode[encodedIdx + 3] = encodingAlphabet[bchunk & 0x3f];
         encodedIdx += 4;
         i += 3;
      }
      if(sizeRemainder == 2)
      {
         // Two leftover bytes (16 bits) are shifted left by 2 to fill 18 bits, three 6-bit digits,
         // then one pad. Example: 'M','a' (0x4D, 0x61) give 79236, whose digits 19, 22, 4 read
         // "TWE", so the tail is "TWE=".
         int bchunk = (((bytes[i] & 0xff) << 10) | ((bytes[i + 1] & 0xff) << 2));
         charCode[maxChar - 4] = encodingAlphabet[(bchunk >> 12) & 0x3f];
         charCode[maxChar - 3] = encodingAlphabet[(bchunk >> 6) & 0x3f];
         charCode[maxChar - 2] = encodingAlphabet[bchunk & 0x3f];
         charCode[maxChar - 1] = encodingAlphabet[64];
      }
      else if(sizeRemainder == 1)
      {
         // One leftover byte is shifted left by 4 to make 12 bits, two digits, followed by two
         // pads.
         int bchunk = ((bytes[i] & 0xff) << 4);
         charCode[maxChar - 4] = encodingAlphabet[(bchunk >> 6) & 0x3f];
         charCode[maxChar - 3] = encodingAlphabet[bchunk & 0x3f];
         charCode[maxChar - 2] = encodingAlphabet[64];
         charCode[maxChar - 1] = encodingAlphabet[64];
      }
      return charCode;
   }
   
   // decodes base64 printable characters to bytes.
   public static byte[] decode(char[] codedChars)
   {      
      if(codedChars.length % 4 != 0)
      {
         throw new IllegalArgumentException(
            "char[] cannot be base64 coded!");
      }
   
      int decodedLength = 0;
      int codedMinusBytes = 0;
      byte[] result = null;
      int charSize = codedChars.length;
      // A pad at the second-to-last char means two pads, so the last block holds one byte; a
      // single pad at the end means two bytes. Either way the loop skips the last block, and e.g.
      // 8 chars ending in one '=' give 8*3/4-1 = 5 bytes.
      if(codedChars[charSize - 2] == encodingAlphabet[64])
      {
         codedMinusBytes = 4;
         decodedLength = 1;
         result = new byte[(charSize * 3 / 4 - 2)];
      }
      else if(codedChars[charSize - 1] == encodingAlphabet[64])
      {
         codedMinusBytes = 4;
         decodedLength = 2;
         result = new byte[(charSize * 3 / 4 - 1)];
      }
      else
      {
         result = new byte[(charSize * 3 / 4)];
      }
      int maxByte = result.length;
      int codedIdx   = 0;
      int decodedIdx = 0; 
      while(codedIdx < charSize - codedMinusBytes)
      {
         // Each lookup is masked to 6 bits and the four values are joined into 24 bits, then split
         // into three bytes.
         int bchunk = (((decodingTable[codedChars[codedIdx]] & 0x3f) << 18) |
                       ((decodingTable[codedChars[codedIdx + 1]] & 0x3f) << 12) |
                       ((decodingTable[codedChars[codedIdx + 2]] & 0x3f) << 6) |
                       (decodingTable[codedChars[codedIdx + 3]] & 0x3f));
         result[decodedIdx] = (byte)((bchunk >> 16) & 0xff);
         result[decodedIdx + 1] = (byte)((bchunk >> 8) & 0xff);
         result[decodedIdx + 2] = (byte)(bchunk & 0xff);
         codedIdx += 4;
         decodedIdx += 3;
      }
      if(decodedLength == 2)
      {
         int bchunk = (((decodingTable[codedChars[charSize - 4]] & 0x3f) << 12) |
                       ((decodingTable[codedChars[charSize - 3]] & 0x3f) << 6) |
                       (decodingTable[codedChars[charSize - 2]] & 0x3f));
         // The three digits of a one-pad block hold 18 bits; shifting right by 10 and by 2 drops
         // the 2 fill bits that encode added.
         result[maxByte- 2] = (byte)((bchunk >> 10) & 0xff);
         result[maxByte- 1] = (byte)((bchunk >> 2) & 0xff);
      }
      else if(decodedLength == 1)
      {
         int bchunk = (((decodingTable[codedChars[charSize - 4]] & 0x3f) << 6) |
                       (decodingTable[codedChars[charSize - 3]] & 0x3f));
         result[maxByte - 1] = (byte)((bchunk >> 4) & 0xff);
      }
      return result;
   }
   
   // loads an input file, encodes its data and returns a encoded data array.
   public static char[] encodeFromFile(String filePath) 
      throws IOException
   {
      FileInputStream fis = new FileInputStream(filePath);
      byte[] filedata = null;
      try 
      {
         int bytesTotal = fis.available();
         filedata = new byte[bytesTotal];
         // readFully reads on until the array is full, also when one read returns less.
         new DataInputStream(fis).readFully(filedata);
         fis.close();
      }
      finally
      {
         fis.close();
      }
      return encode(filedata);
   }
   
   // decodes some base64 coded chars and writes the data to an file.
   public static void decodeToFile(String filePath, char[] filedata)
      throws IOException
   {
      // Decoding runs before the file is opened, so malformed input throws
      // IllegalArgumentException without creating or truncating the file.
      byte[] dat = decode(filedata);
      FileOutputStream fos = new FileOutputStream(filePath);
      try {
         fos.write(dat);
         fos.flush();
         fos.close();
      }
      finally
      {
         fos.close();
      }
   }
   
}
