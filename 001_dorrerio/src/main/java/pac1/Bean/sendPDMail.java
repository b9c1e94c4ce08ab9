package pac1.Bean;

import java.io.File;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Mails the Performance Dashboard report (a PDF file) over SMTP.
 * The config.ini settings pd.smtp.host / pd.smtp.port, when set, take the place of the server named by the caller.
 */
public class sendPDMail
{
  /** Sends the report to all receivers, from the sender (logging in with its password when it has one). */
  public void sendMail(String host, int port, String from, String password, String to, String subject, String reportPath, String[] receivers)
  {
    try
    {
      Properties prop = new Properties();
      prop.put("mail.smtp.host", Config.getIntValue("pd.smtp.host", host));
      prop.put("mail.smtp.port", Config.getIntValue("pd.smtp.port", String.valueOf(port)));
      boolean auth = password != null && !password.trim().isEmpty();
      prop.put("mail.smtp.auth", String.valueOf(auth));
      prop.put("mail.smtp.starttls.enable", Config.getIntValue("pd.smtp.starttls", "false"));
      Session session = Session.getInstance(prop, !auth ? null : new Authenticator() {
        protected PasswordAuthentication getPasswordAuthentication() { return new PasswordAuthentication(from.trim(), password.trim()); }
      });
      MimeMessage msg = new MimeMessage(session);
      msg.setFrom(new InternetAddress(from.trim()));
      for(String r : (receivers == null ? new String[]{to} : receivers))
        if(r != null && !r.trim().isEmpty())
          msg.addRecipient(Message.RecipientType.TO, new InternetAddress(r.trim()));
      msg.setSubject("Performance Dashboard Report " + subject);
      MimeMultipart body = new MimeMultipart();
      MimeBodyPart text = new MimeBodyPart();
      text.setText("Performance Dashboard report " + subject + " is attached.");
      body.addBodyPart(text);
      if(reportPath != null && new File(reportPath).isFile())
      {
        MimeBodyPart pdf = new MimeBodyPart();
        pdf.attachFile(reportPath);
        body.addBodyPart(pdf);
      }
      msg.setContent(body);
      Transport.send(msg);
      Log.debugLogAlways("sendPDMail", "sendMail", "", "", "Report " + reportPath + " mailed to " + msg.getAllRecipients().length + " receiver(s)");
    }
    catch(Exception e)
    {
      Log.stackTraceLog("sendPDMail", "sendMail", "", "", "Error in mailing report " + reportPath, e);
    }
  }
}
