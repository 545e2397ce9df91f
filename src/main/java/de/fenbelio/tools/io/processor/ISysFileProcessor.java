package de.fenbelio.tools.io.processor;

import java.io.File;
import java.io.IOException;

/**
 * Interface fuer Klassen, die eine Datei verarbeiten
 * Anwendungsmoeglichkeiten sind die, die durch ein File-Objekt gegebenen Datei zu loeschen, zu verschieben, einem anderen Verzeichnis zuzufuegen o.ae.
 * bzw. diese auch nur inhaltlich auszuwerten und Ergebnisse anderweitig zu speichern, zu protokollieren o.ae.
 */
public interface ISysFileProcessor {

  /**
   * Methode, die eine Datei verarbeitet
   * @param file File-Objekt der Datei
   * @throws IOException (z.B. bei falschen Rechten, File ist kein File etc.)
   */
	void doFile(final File file) throws IOException;
	
} // public interface ISysFileProcessor
