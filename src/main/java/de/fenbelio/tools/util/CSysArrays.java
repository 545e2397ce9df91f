package de.fenbelio.tools.util;

import java.io.UnsupportedEncodingException;

/**
 * Hilfsfunktionen für Arrays.
 * Eine Sammlung von statischen Funktionen, die bei der Arbeit mit Arrays an verschiedenen
 * Stellen des Programms benötigt wird.
 */
public final class CSysArrays {
    
    /** Der String, um einen Zeilenumbruch einzufügen (OS-abhängig) */
    protected final static String NL = System.getProperty("line.separator");
	
    /** Tabelle für die Konvertierung von binären Daten in einen Hex-String */
    protected static final char[] TAB = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
    'A', 'B', 'C', 'D', 'E', 'F'};

    
    /**
     * Konstruktor für eine <code>CSysArrays</code>-Instanz.
     */
    private CSysArrays() {}

    
    /**
     * Gibt ein Array mit Bytes übersichtlich auf der Konsole aus.
	 * Ausgegeben wird offset und die Werte (hex) der Felder
     * 
     * @param data das Array mit Daten
     */
    public static void printArray(byte[] data){
        printArray(data, data.length);
    }

    /**
     * Gibt einen Teil eines Arrays mit Bytes übersichtlich auf der Konsole aus.
	 * Ausgegeben wird offset und die Werte (hex) der Felder
     * 
     * @param data das Array mit Daten
     * @param length die Anzahl der Elemente, die ausgegeben werden sollen (Anfang vom Array)
     */
    public static void printArray(byte[] data, int length) {
        System.out.println("OFFS| 00 01 02 03 04 05 06 07");
        System.out.println("-----------------------------");
        for(int i = 0; i < length; i++) {
			if((i % 8) == 0) {
                // Offset column is the index as two bytes, high byte then low; index 300 prints
                // "012C| ".
                System.out.print(getHexString((byte)(i / 256)) + getHexString((byte)i) + "| ");
            }
            String s = getHexString(data[i]);
            System.out.print(s + " ");
            // Ends the line after every 8th byte; a trailing partial row is closed by the final
            // println.
            if(((i + 1) % 8) == 0) {
                System.out.println("");
            }
        }
        System.out.println("");
    }
                
    /**
     * Gibt ein Array mit Bytes übersichtlich auf der Konsole aus.
	 * Ausgegeben wird offset und die Werte (hex) der Felder
     * 
	 * @param data das Array mit <code>byte</code>-Werten
     */
    public static void printArray16(byte[] data){
        printArray16(data, data.length);
    }

    /**
     * Gibt einen Teil eines Arrays mit Bytes übersichtlich auf der Konsole aus.
	 * Ausgegeben wird offset und die Werte (hex) der Felder
     * 
     * @param data das Array mit Daten
     * @param length die Anzahl der Elemente, die ausgegeben werden sollen (Anfang vom Array)
     */
    public static void printArray16(byte[] data, int length) {
        System.out.println(array16toString(data, length));
    }
                
    /**
     * Liefert ein Array mit Bytes übersichtlich als String.
	 * Ausgegeben wird offset und die Werte (hex) der Felder
     * 
	 * @param data das Array mit <code>byte</code>-Werten
     */
    public static String array16toString(byte[] data){
        return(array16toString(data, data.length));
    }

    /**
     * Liefert einen Teil eines Arrays mit Bytes übersichtlich als String.
	 * Ausgegeben wird offset und die Werte (hex) der Felder
     * 
     * @param data das Array mit Daten
     * @param length die Anzahl der Elemente, die ausgegeben werden sollen (Anfang vom Array)
     */
    public static String array16toString(byte[] data, int length) {
        StringBuffer s = new StringBuffer();

		s.append("OFFS| 00 01 02 03 04 05 06 07    08 09 0A 0B 0C 0D 0E 0F" + NL);
        s.append("--------------------------------------------------------" + NL);
        for(int i = 0; i < length; i++) {
			// Offset uses the low 16 bits of the index only, so offsets wrap after 0xFFFF.
			if((i % 16) == 0) {
                s.append(getHexString((byte)(i / 256)) + getHexString((byte)i) + "| ");
            }
			else if((i % 8) == 0) {
				s.append("   ");
			}
            String ss = getHexString(data[i]);
            s.append(ss + " ");
            if(((i + 1) % 16) == 0) {
                s.append(NL);
            }
        }
        s.append(NL);
		
		return(new String(s));
    }
                
    /**
     * Konvertiert ein byte-Array in einen Hex-String (jedes byte wird komplett ausgewertet).
	 * <p>
     * 
     * @param bytes Das byte-Array
     * @return Die entsprechende Hex-Ascii-Darstellung
     */
    public static String getHexString(byte[] bytes) {
		StringBuffer sb = new StringBuffer(bytes.length * 2);
		
		for (int c = 0; c < bytes.length; c++) {
			sb.append(getHexString(bytes[c]));
		}
		
        return(sb.toString());
    }

    /**
     * Konvertiert ein byte in einen Hex-String.
     * 
     * @param b Ein byte-Wert (0 .. 0xFF)
     * @return Die entsprechende Hex-Ascii-Darstellung
     */
    public static String getHexString(byte b) {
        char ac[] = new char[2];
	int i;
        
	// Negative bytes cannot be shifted directly: b >>> 4 would sign-extend to a huge int. The low
	// 7 bits are shifted and bit 3 restores the sign bit; 0xAB gives 0x2B >>> 4 = 2, | 8 = 10,
	// i.e. 'A'.
	if(b >= 0) { 
	    i = b >>> 4;
	} else {
	    i = b & 127;
            i >>>= 4;
            i |= 8;
	}
        ac[0] = TAB[i];
        // b & 15 is always 0..15, so the low nibble needs no sign handling.
        ac[1] = TAB[b & 15];

        return new String(ac);
    }              
    
    
    /**
     * Konvertiert einen Hex-String (jedes zweite Zeichen wird einzeln ausgewertet) in einen Ascii-String.
	 * <p>
     * Beispiel: <code>String hexString="3132"</code> ergibt den String <code>"12"</code>
     * 
     * @param hexString - der zu wandelnde String
     * @return Das Ergebnis als String
     */
    public static String parseHexStringToString(String hexString) {
        return(new String(parseHexStringToByteArray(hexString)));
    }

    /**
     * Konvertiert einen Hex-String (jedes zweite Zeichen wird einzeln ausgewertet) in einen Ascii-String.
	 * <p>
     * Beispiel: <code>String hexString="3132"</code> ergibt den String <code>"12"</code>
     * 
     * @param hexString - der zu wandelnde String
     * @param encoding - das benötigte Encoding
     * @return Das Ergebnis als String
     */
    public static String parseHexStringToString(String hexString, String encoding) throws UnsupportedEncodingException{
        return(new String(parseHexStringToByteArray(hexString), encoding));
    }

    /**
     * Konvertiert einen Hex-String (jedes zweite Zeichen wird einzeln ausgewertet) in ein Byte-Array.
	 * <p>
     * Beispiel: <code>String hexString="3132"</code> ergibt im byte-Array <code>'1' '2' (49 50)</code>
     * 
     * @param hexString - der zu wandelnde String
     * @return Das Ergebnis als byte[]
     */
    public static byte[] parseHexStringToByteArray(String hexString) {
        // An odd-length string drops its last character; "313" yields one byte.
        int size = hexString.length() / 2;
		byte[] b= new byte[size];
		
		for(int i = 0; i < size; i++){
			// Each pair is parsed separately; a non-hex character does not throw here but yields
			// an arbitrary value.
			String code = hexString.substring((2 * i), ((2 * i) + 2));
			b[i]= parseHexStringToByte(code);
        }
        return(b);
    }

    /**
     * Konvertiert einen 2-stelligen Hex-String (jedes zweite Zeichen wird einzeln ausgewertet) in ein Byte.
	 * <p>
     * 
     * @param code - der zu wandelnde String
     * @return Das Ergebnis als byte-Wert
     */
    public static byte parseHexStringToByte(final String code) {
        String asciicode = code.toUpperCase();
		int iascii;
		
		if (!(asciicode.length() == 2)) {
            throw new NumberFormatException("String >" + asciicode
				+ "< is not a valid hex-byte");
        }
			
        char a = asciicode.charAt(0);
        // Digits give a - '0' of 0..9 and letters (upper-cased above) give 17..22, so the test
        // splits them; 'A' gives 16 * 10 = 160.
        if ((a - '0') > 10) {
            iascii = 16 * (10 + (a - 'A'));
        } else {
            iascii = 16 * (a - '0');
        }
                        
        a = asciicode.charAt(1);
        if ((a - '0') > 10) {
            iascii += 10 + (a - 'A');
        } else {
            iascii += (a - '0');
        }
        // Values 128..255 become negative bytes; "FF" yields -1.
        return((byte)iascii);
    }

	
    /**
     * Konvertiert ein 4 Byte langes Array in einen Integer-Wert.
	 * <p>
	 * Dabei wird nach dem Motto "big-endian" verfahren, also msb an der ersten Stelle
     * 
     * @param data das zu wandelnde byte-Array
     * @param offset ab dieser Position im Array wird das byte-Array zurück gewandelt
     * @return der entsprechende Integer-Wert
     */
    public static int getIntFromByteArray(byte[] data, int offset){
        int i = 0;
        i += (data[offset + 3] & 0xFF);
        i += (data[offset + 2] & 0xFF) * 256;
        i += (data[offset + 1] & 0xFF) * 256 * 256;
        // The top byte times 2^24 overflows into the sign bit, so 0x80 in data[offset] yields a
        // negative int.
        i += (data[offset + 0] & 0xFF) * 256 * 256 * 256;
        return(i);
    }

    /**
     * Konvertiert ein einzelnes Byte-Array mit 4 Elementen in einen Integer-Wert.
	 * <p>
	 * Dabei wird nach dem Motto "big-endian" verfahren, also msb an der ersten Stelle
     * 
     * @param data das zu wandelnde byte-Array
     * @return der entsprechende Integer-Wert
     */
    public static int getIntFromByteArray(byte[] data){
        return(CSysArrays.getIntFromByteArray(data, 0));
    }

	
    /**
     * Konvertiert 2 Bytes eines Arrays in einen Integer-Wert.
	 * <p>
	 * Dabei wird nach dem Motto "big-endian" verfahren, also msb an der ersten Stelle
	 * des Arrays
     * 
     * @param data das zu wandelnde byte-Array
     * @param offset ab dieser Position im Array wird das byte-Array zurück gewandelt
     * @return der entsprechende Integer-Wert (unterer 2-Byte-Wert)
     */
    public static int getIntFrom2ByteArray(byte[] data, int offset){
        int i = 0;
        i  = (data[offset + 1] & 0xFF);
        // Result is always 0..65535, never negative.
        i += (data[offset + 0] & 0xFF) * 256;
        return(i);
    }

	
    /**
     * Konvertiert die ersten 2 Bytes eines Arrays in einen Integer-Wert.
	 * <p>
	 * Dabei wird nach dem Motto "big-endian" verfahren, also msb an der ersten Stelle
	 * des Arrays
     * 
     * @param data das zu wandelnde byte-Array
     * @return der entsprechende Integer-Wert (unterer 2-Byte-Wert)
     */
    public static int getIntFrom2ByteArray(byte[] data){
        return(getIntFrom2ByteArray(data, 0));
    }
		
    /**
     * Konvertiert einen Integer-Wert in ein 4-Byte langes Array.
	 * <p>
	 * Werte, die größer als der darstellbare Bereich sind, werden "abgeschnitten"
	 * 
     * 
     * @param data Der darzustellende int-Wert
     * @return das byte-Array
     */
    public static byte[] getByteArrayFromInt(int data){
		byte[] b = new byte[4];
		
		for (int i = 0; i < 4; i++) {
			int offset = ((3 - i) * 8);
			
        	// The >>> keeps the shift from sign-extending the top byte; 0x12345678 yields
        	// {0x12,0x34,0x56,0x78}.
        	b[i] = (byte) ((data & (0xFF << offset)) >>> offset);
		}
		
    	return(b);
    }
	
    /**
     * Schreibt einen int-Wert an einer Stelle eines Byte-Arrays ab.
	 * 
     * 
     * @param data 	Der int-Wert
     * @param b     das Ziel-Byte-Array, muss mindestens 4 Elemente lang sein
     * @param offset die Position, bei der der Wert abgespeichert wird (dorthin schauen ;-))
     */
    public static void writeIntByteArray(int data, byte[] b, int offset){
		for (int i = 0; i < 4; i++) {
			int off = ((3 - i) * 8);
        	// Same big-endian layout as getByteArrayFromInt; b needs offset + 4 elements.
        	b[offset + i] = (byte) ((data & (0xFF << off)) >>> off);
		}
    }
	
    /**
     * Schreibt einen int-Wert an einer Stelle eines Byte-Arrays ab.
	 * <p>
	 * Werte, die größer als der darstellbare Bereich sind, werden "abgeschnitten"
     * 
     * @param data 	Der int-Wert
     * @param b     das Ziel-Byte-Array, muss mindestens 2 Elemente lang sein
     * @param offset die Position, bei der der Wert abgespeichert wird
     */
    public static void writeInt2ByteArray(int data, byte[] b, int offset){
		// Only the low 16 bits are written; 0x12345 stores 0x23, 0x45.
		b[offset+0] = ((byte)((data & 0xFF00) >>> 8));
		b[offset+1] = ((byte)(data & 0x00FF));
    }
	
    /**
     * Schreibt einen int-Wert an einer Stelle eines Byte-Arrays ab.
	 * <p>
	 * Werte, die größer als der darstellbare Bereich sind, werden "abgeschnitten"
     * 
     * @param data 	Der int-Wert
     * @param b     das Ziel-Byte-Array, muss mindestens 1 Elemente lang sein
     * @param offset die Position, bei der der Wert abgespeichert wird
     */
    public static void writeInt1ByteArray(int data, byte[] b, int offset){
		b[offset+0] = ((byte)(data & 0x00FF));
    }
	
	
	/**
	 * Addiert zwei Property-Arrays auf.
	 * <p>
	 * 
	 * @param info1	das erste Array
	 * @param info2	das zweite Array
	 * @return summiertes Array
	 */
	public static String[][] mergePropertyInfo(String[][] info1, String[][] info2) {
		// Kopierarbeit und meine Hilfsvariablen
		String[][] summ;
		
		// i1 mirrors i, and i2 only counts row elements; j indexes the column.
		int i, j, i1, i2;
		
		// Array mit der richtigen Größe erzeugen
		summ = new String[((info1.length) + (info2.length))][2];
		i1 = 0;
		i2 = 0;
		// Array 1 pixeln
		for (i = 0; i < info1.length; i++) {
			// einmal für alle Paare
			j = 0;
			for (i2 = 0; i2 < info1[i1].length; i2++) {
				summ[i1][j] = info1[i1][j];
				j++;
			}
			i1++;
		}
		// sicherheitshalber mal auf 0 setzen
		i1 = 0;
		// Array 2 pixeln
		for (i = 0; i < info2.length; i++) {
			// ebenfalls einmal für alle Paare
			j = 0;
			for (i2 = 0; i2 < info2[i1].length; i2++) {
				// man beachte ab Array1 die Länge
				summ[(info1.length + i1)][j] = info2[i1][j];
				j++;
			}
			i1++;
		}

		return summ;
	}
}
