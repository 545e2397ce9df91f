/*
 * Declares a mail-sending service with plain and attachment variants and a default priority.
 * Priorities are 1, 3 and 5, and PRIORITY_DESCRIPTION is indexed directly by them, so slots 0, 2
 * and 4 hold empty strings.
 */
package de.fenbelio.tools.io.mail;

import java.io.File;
import java.io.IOException;

public interface ISysMailSender{
   public static final int HIGH_PRIORITY = 1;
   public static final int NORMAL_PRIORITY = 3;
   public static final int LOW_PRIORITY = 5;
   public static final String[] PRIORITY_DESCRIPTION = {"",
      "High", "", "Normal", "", "Low"};
   
    public void sendMail(String from, String to, 
   String subject, String eMailBody)
      throws IOException;
   
   public void sendMail(
      String from, String to, String subject, String eMailBody, File[] attaches)
      throws IOException;
      
   public void setDefaultMailPriority(int mailPriority)
      throws IllegalArgumentException;
      
   public int getDefaultMailPriority();
}
