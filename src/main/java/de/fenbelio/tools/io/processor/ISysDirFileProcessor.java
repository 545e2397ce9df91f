package de.fenbelio.tools.io.processor;

import java.io.File;

/**
 * Erweiterung zu ISysFileProcessor, die bei der Abarbeitung von Verzeichnisstrukturen ein Betreten und Verlassen eines Verzeichnisses signalisiert
 */
public interface ISysDirFileProcessor extends ISysFileProcessor {

  /**
   * Methode, die ausgefuehrt wird, wenn ein Verzeichnis betreten wird
   * Wird also von seinem Parentverzeichnis aus gerufen
   * @param dir File-Objekt des betretenen Verzeichnis
   */
	void enterDir(final File dir);

  /**
   * Methode, die ausgefuehrt wird, wenn ein Verzeichnis verlassen wird
   * Wird also von seinem Parentverzeichnis aus gerufen
   * @param dir File-Objekt des verlassenen Verzeichnis
   */
  void leaveDir(final File dir);
  
} // public interface ISysDirFileProcessor extends ISysFileProcessor
