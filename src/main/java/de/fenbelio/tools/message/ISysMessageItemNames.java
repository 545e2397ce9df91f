package de.fenbelio.tools.message;

/**
 * Names of commonly used message items.
 */
public interface ISysMessageItemNames {
   
   /**
    * The name of the workflow specific component to retrieve the current CMD from a message.
    */
   public final static String CMD = "CMD";
   
   /**
    * The name of an item which usually contains a markup string. 
    * (tag 'ECD' within entry data, message 'ITEM' with name 'ECD')<br>
    * <br>
    * Possible values: SGML or HTML tags such as PA, COL, EC etc. to indicate the type of presentation 
    * in which the data should be displayed on the end user's screen.
    */
   public final static String ECD = "ECD";

   /**
    * The name of an item which usually is of type SETL containing one or more statement lines. 
    * (tag 'ETX' within entry data, message 'ITEM' with name 'ETX')<br>
    * <br>
    * A text can contain already SETL statement lines that have been read from the user interface. 
    */
   public final static String ETX = "ETX"; 
   
   /**
    * The name of an item which usually is of type SETL containing one or more statement lines. 
    * (tag 'WCD' within WaitConfig, message 'ITEM' with name 'WCD')<br>
    * <br>
    * By grouping a set of tags with the same name, it is possible to replace the field
    * prompt input. If the tags should substitute the default prompt input, 
    * SYSTEM must be entered to the attribute within the tags. 
    */   
   public final static String WCD = "WCD";
   
   /**
    * The name of an item which usually is of type SETL containing one or more statement lines. 
    * (tag 'WTX' within WaitConfig, message 'ITEM' with name 'WTX')<br>
    * <br>
    * A 'WTX' item replaces the default prompt input on the User Interface. 
    * The user will see the text next to entry fields that before contained the prompt information.
    */
   public final static String WTX = "WTX";      
   
   /**
    * The name of an item which usually is a SETL message, but theoretically can have primitive datatypes too.
    */
   public final static String CONTENTS = "CONTENTS";      

}
