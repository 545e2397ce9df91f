package de.fenbelio.tools.io.mail;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

// This class sends mails.
// It supports attachments and 
// the mail priority.
public final class CSysSMTPSender implements ISysMailSender
{
   public static final int DEFAULT_SMTP_PORT = 25;
   private static final String revision = "$Revision: 1.4 $";
   /**
    * Incremented for every message, so Message-Ids from one instance differ within its session id.
    */
   private int messageCounter = 0;
   private long sessionId = -1;
   private String localHostAddress = null;
   private InetAddress serverAddress = null;
   private int serverPort = 0;
   /**
    * Always 1, 3 or 5, because it indexes PRIORITY_DESCRIPTION directly.
    */
   private int mailPriority = NORMAL_PRIORITY;
   private static final String addressSeparator = ",";
  
   // Used to break the base64 attachment data into lines; SMTP lines end with CRLF.
   private static final String lineSeparator = "\r\n";
   
   // CONSTRUCTORS
   public CSysSMTPSender()
      throws UnknownHostException
   {
      // If the mail.smtp.server property is unset, the null host falls back to localhost.
      this(System.getProperty("mail.smtp.server"));
   }
   
   public CSysSMTPSender(String host)
      throws UnknownHostException
   {
      this(host, DEFAULT_SMTP_PORT);
   }
   
   public CSysSMTPSender(String host, int port)
      throws UnknownHostException
   {
      super();
      // Sent with HELO to identify this client.
      this.localHostAddress = InetAddress.getByName("localhost").getHostAddress();
      if(host != null) this.serverAddress = InetAddress.getByName(host);
      else serverAddress = InetAddress.getByName("localhost");
      this.serverPort = port;
      // Random value from 1 to 999999999. It is the first part of every Message-Id.
      sessionId = (long)(1 + Math.floor(Math.random() * 999999999));
   }
   
   // INSTANCE METHODS
   // An overloaded method of sendMail
   public void sendMail(String from, String to, String subject, String eMailBody, File[] attaches)
      throws IOException
   {
      // Random number that makes up the MIME boundary.
      String csysSeparator = "";
      csysSeparator += (long)(1 + Math.floor(Math.random() * 99999999));
      
      // Open a socket to the server.
      Socket sMail = new Socket(serverAddress, serverPort);
      try
      {      
         BufferedReader reader = new BufferedReader( 
            new InputStreamReader(sMail.getInputStream()));
         try
         {
            BufferedWriter writer = new BufferedWriter(
               new OutputStreamWriter(sMail.getOutputStream(), "ISO-8859-1"));
            // WRITE THE MAIN HEADER SECTIONS 
            try
            {
               sendHeaders(reader, writer, from, to, subject);
  
               // Content-Type
               writeLine(writer, "Content-Type: multipart/mixed;");
               // This is the boundary seperator
               writeLine(writer, "\tBoundary=\"----------CSysSMTPClient" + csysSeparator +"\"");
               // The blank line ends the headers. Each part delimiter below is "--" plus the
               // declared boundary, which gives 12 dashes instead of 10. The closing delimiter
               // also ends with "--".
               writeLine(writer, "");
                  
               // This is the mail text
               writeLine(writer, "------------CSysSMTPClient" + csysSeparator);
               writeLine(writer, "Content-Type: text/plain; charset=iso-8859-1");
               writeLine(writer, "");
               // Doubling a leading '.' keeps a text line of just "." from ending DATA early.
               writeLine(writer, stuffDots(eMailBody));
               writeLine(writer, "");
   
               // This Section adds the attached files
               for(int i = 0, len = attaches.length; i < len; i++)
               {
   
                  // The whole file is read into memory. A read error aborts the send after DATA
                  // has begun, and the finally blocks close the connection.
                  char[] enc = CSysBase64.encodeFromFile(attaches[i].getCanonicalPath());
                  StringBuffer strBuf = new StringBuffer();
                  for(int j = 0, len2 = enc.length; j < len2; j++)
                  {
                     // A separator is also added before the first character. This produces the
                     // blank line that ends the part headers. For example, 130 characters become
                     // lines of 60, 60 and 10.
                     if((j%60) == 0)
                        strBuf.append(lineSeparator);
                     strBuf.append(enc[j]);
                  }
               
                  writeLine(writer, "------------CSysSMTPClient" + csysSeparator);
                  writeLine(writer, "Content-Type: " + guessContentType(attaches[i].getName()));
                  writeLine(writer, "Content-Disposition: attachment; filename=\"" 
                     + headerValue(attaches[i].getName()).replace('"', '\'') + "\"");
                  writeLine(writer, "Content-Transfer-Encoding: base64");
                  writeLine(writer, new String(strBuf));
                  writeLine(writer, "");
               }
               // closing boundary
               writeLine(writer, "------------CSysSMTPClient" + csysSeparator +"--");
               finishMessage(reader, writer);
            }
            // close writer
            finally
            {
               writer.close();
            }
         }
         // close reader
         finally
         {
            reader.close();
         }
      }
      // close socket
      finally
      {
         sMail.close();
      }
   }
   
   // An overloaded method of sendMail
   public void sendMail(String from, String to, String subject, String eMailBody)
      throws IOException
   {
      Socket sMail = new Socket(serverAddress, serverPort);
      try{
         BufferedReader reader = new BufferedReader( 
            new InputStreamReader(sMail.getInputStream()));
         try
         {
            BufferedWriter writer = new BufferedWriter(
               new OutputStreamWriter(sMail.getOutputStream(), "ISO-8859-1"));
   
            try
            {
               sendHeaders(reader, writer, from, to, subject);
                  
               // Describe the content like mimetype and character encoding.
               writeLine(writer, "Content-Type: text/plain; charset=iso-8859-1");
               // Separator between Headers section and the mail content.
               writeLine(writer, "");
                  
               writeLine(writer, stuffDots(eMailBody));
               finishMessage(reader, writer);
            }
            finally
            {
               writer.close();
            }      
         }
         finally
         {
            reader.close();
         }      
      }
      finally
      {
         sMail.close();
      }
   }
   
   // Sends all necessary headers of the mail
   private void sendHeaders(
      BufferedReader reader, BufferedWriter writer, String from, String to, String subject)
      throws IOException
   {
      // The message id is built from the session id and a message counter.
      String id = "";
      // e.g. session 12345 and the third message give "12345.3".
      id += sessionId + "." + (++messageCounter);
      
      // Header values and addresses must stay on a single line.
      from = headerValue(from);
      to = headerValue(to);
      subject = headerValue(subject);
   
      // The 220 greeting must be read before HELO, or the replies would be read out of step.
      if(readReplyCode(reader) != 220)
         throw new IOException("server not ready");
   
      // The smtp session is started with HELO; an address goes in brackets, as an address literal.
      sendCommand(reader, writer, "HELO [" + this.localHostAddress + "]", 250);
      // for log_on an sender address from must be specified.
      sendCommand(reader, writer, "MAIL from:<" + from + ">", 250);
         
      // now it is necessary to give the addresses who take part 
      // from the same mail.
      StringTokenizer st = new StringTokenizer(to,addressSeparator);
      // Each comma-separated address gets its own RCPT. Any reply other than 250 or 251 aborts the
      // send with an IOException.
      while(st.hasMoreTokens())
      {         
         String recipient = st.nextToken();
         if(recipient == null || recipient.length() <= 0)
         {
            continue;
         }
         recipient = "<" + recipient.trim() + ">";
            
         sendCommand(reader, writer, "RCPT to:" + recipient, 250);
      }
      // open the mail.
      sendCommand(reader, writer, "DATA", 354);
      
      // Begin to write the headers
      writeLine(writer, "From: " + from);
      // The header keeps the whole address list exactly as given.
      writeLine(writer, "To: " + to);
      // RFC 5322 date, e.g. "Sat, 12 Dec 2026 22:31:24 +0000".
      writeLine(writer, "Date: " + new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).format(new Date()));
      // e.g. priority 1 gives "X-Priority: 1 (High)".
      writeLine(writer, "X-Priority: " + this.mailPriority + " (" + ISysMailSender
         .PRIORITY_DESCRIPTION[mailPriority] + ")");
      writeLine(writer, "Importance: " + ISysMailSender
         .PRIORITY_DESCRIPTION[mailPriority]);
      writeLine(writer, "Message-Id: <" + id + ">");
      writeLine(writer, "Subject: " + subject);
      writeLine(writer, "MIME-Version: 1.0");
      writeLine(writer, "X-Mailer: CSysSMTPClient " + revision);
   }
   
   // ends the mail data and sends QUIT.
   private void finishMessage(BufferedReader reader, BufferedWriter writer)
   throws IOException{
      // close the mail
      sendCommand(reader, writer, ".",250);
      // The reply to QUIT is not read; the callers close the streams right after.
      writeLine(writer, "QUIT");
   }
   
   // replaces line breaks so that the value fits into a single line
   private static String headerValue(String value)
   {
      if(value == null)
         return value;
      // null is returned unchanged. Each CR and each LF becomes one space, so "a\r\nb" becomes "a
      // b".
      return value.replace('\r', ' ').replace('\n', ' ');
   }
   
   // doubles a leading '.' on every line of the mail text and ends every line with CRLF
   private static String stuffDots(String text)
   {
      if(text == null)
         return text;
      // CRLF, a bare CR and a bare LF all go out as CRLF, as SMTP requires inside DATA.
      text = text.replace("\r\n", "\n").replace('\r', '\n').replace("\n", lineSeparator);
      StringBuffer sb = new StringBuffer(text.length() + 16);
      boolean lineStart = true;
      for(int i = 0, len = text.length(); i < len; i++)
      {
         char c = text.charAt(i);
         // The text start counts as a line start, e.g. ".x\n..y" becomes "..x\n...y".
         if(lineStart && c == '.')
            sb.append('.');
         sb.append(c);
         lineStart = (c == '\n' || c == '\r');
      }
      return sb.toString();
   }
   
   // write a line and flush the buffer
   private void writeLine(BufferedWriter writer, String line)
      throws IOException
   {
      writer.write(line);
      // SMTP ends every command and data line with CRLF, whatever the platform uses.
      writer.write(lineSeparator);
      // Flushing each line makes sure the server has the command before its reply is awaited.
      writer.flush();
   }
   
   // write to the buffer and wait for the response
   private void sendCommand(
      BufferedReader reader, BufferedWriter writer, String command, int expectedReply)
      throws IOException
   {
      if(writer == null)
         throw new IOException("there is no valid server session");
   
      writeLine(writer, command);
      
      int receivedReply = readReplyCode(reader);
      // 251 (user not local, will forward) is a success reply as well as 250.
      if(receivedReply != expectedReply && !(expectedReply == 250 && receivedReply == 251))
      {
         throw new IOException("MailSrv-Error: expected " + expectedReply + " reply "  + receivedReply);
      }
   }
      
   // Read server's reply code
   private int readReplyCode(BufferedReader reader)
      throws IOException
   {
      String responseLine = reader.readLine();
      // A multiline reply ("250-first", ..., "250 last") is read up to its last line.
      while(responseLine != null && responseLine.length() > 3 && responseLine.charAt(3) == '-')
         responseLine = reader.readLine();
      if(responseLine == null)
         throw new IOException("connection closed by the server");
      // e.g. "220 ready" gives 220. A first token that is not a number throws
      // NumberFormatException.
      StringTokenizer st = new StringTokenizer(responseLine);
      String firstToken = st.nextToken();
      return new Integer(firstToken).intValue();
   }
      
   // The method guesses the mime type of a file.
   private String guessContentType(String filePath)
   {
      String contentType;
      // The suffix test is case-sensitive and needs no dot, so "a.JPG" becomes
      // application/octet-stream.
      if( filePath.endsWith( "jpg" ) || filePath.endsWith( "jpeg" ))
         contentType = "image/jpeg";
      else if( filePath.endsWith( "gif" ))
         contentType = "image/gif";
      else if( filePath.endsWith( "wav" ))
         contentType = "audio/wav";
      else
         contentType = "application/octet-stream";
      return contentType;
   }
   
   public void setDefaultMailPriority(int mailPriority)
      throws IllegalArgumentException
   {
      // Only 1, 3 and 5 are accepted. These are the PRIORITY_DESCRIPTION indices that hold text.
      switch(mailPriority)
      {
         case ISysMailSender.HIGH_PRIORITY: 
         case ISysMailSender.LOW_PRIORITY:
         case ISysMailSender.NORMAL_PRIORITY: 
            this.mailPriority = mailPriority; break;
         default: throw new IllegalArgumentException("Illegal mail priority."); 
      }
   }
   
   public int getDefaultMailPriority()
   { 
      return this.mailPriority;
   }
   
}
