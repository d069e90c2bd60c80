/*
 * Builds and sends a plain-text email through javax.mail with SMTP authentication. A constructor
 * takes the server and credentials from EXBEnv or from its arguments, and initSetUp turns them
 * into the session properties and an authenticator. Callers either fill in the sender, recipients,
 * subject and body with the setters and call sendMail(), or pass an XML template to
 * sendMail(String). That method clears the content, lets EmailContentHandler write the parsed
 * values straight into this object's fields, and then sends.
 */
package com.drabenix.eag.commons.utility;

import com.drabenix.eag.commons.EXBEnv;

import java.io.CharArrayWriter;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class Email{
	private String smtp_server;
    /**
     * Filled once by initSetUp and reused for the Session that each sendMail call creates.
     */
    private Properties props = new Properties();
	private SMTPAuthenticator smtpAuthenticator;
	private InternetAddress fromAddress;
	/**
	 * Lists of InternetAddress. The set methods replace a list with a single entry, the add
	 * methods append, and EmailContentHandler appends to them directly.
	 */
	private List toAddress = new ArrayList(); 
	private List ccAddress = new ArrayList();
	private List bccAddress = new ArrayList();
	private String subject;
	private String bodyMessage;
	
	
	/**
	 * Takes the server, user and password from EXBEnv; no emptiness checks are made on these
	 * values here.
	 */
	public Email(){
		EXBEnv exbEnv = EXBEnv.getInstance();
		this.smtp_server = exbEnv.getEmailServer();
		String smtp_auth_user = exbEnv.getEmailUserName();
        String smtp_auth_password = exbEnv.getEmailPassWord(); 
        initSetUp(smtp_auth_user, smtp_auth_password);
    
	}
	
	/**
	 * Checks the server, then the user name, then the password; only the first blank or null value
	 * is reported, and a whitespace-only value counts as blank.
	 */
	public Email(String server, String userName, String password){
		if(server == null || server.trim().equals(""))
			throw new RuntimeException("SMTP Server name should not be empty or null");
		else if(userName == null || userName.trim().equals(""))
			throw new RuntimeException("SMTP User name should not be empty or null");
		else if(password == null || password.trim().equals(""))
			throw new RuntimeException("SMTP password should not be empty or null");
			
		this.smtp_server = server;
		initSetUp(userName, password);
    
	}

	/**
	 * Only a null emailId is rejected here. A blank personName is ignored, so ("a@x", "  ") gives
	 * an address with no personal name.
	 */
	private InternetAddress getInternetAddress(String emailId, String personName) throws Exception {
		if(emailId == null)
			throw new RuntimeException("Email Id should be not null or empty");
		InternetAddress address = null;
		if(personName != null && !personName.trim().equals(""))
			address = new InternetAddress(emailId, personName);
		else
			address = new InternetAddress(emailId);
		return address;
	}
	
	/**
	 * Uses fresh lists, so recipients from an earlier template never carry over into the next
	 * message.
	 */
	private void resetEmailContent(){
		this.fromAddress = null;
		this.toAddress = new ArrayList();
		this.ccAddress = new ArrayList();
		this.bccAddress = new ArrayList();
		this.subject = null;
		this.bodyMessage = null;
	}
	
	/**
	 * The authenticator hands the credentials to the Session when the server asks for them,
	 * because mail.smtp.auth is set to true.
	 */
	private void initSetUp(String userName, String password){
		this.smtpAuthenticator = new SMTPAuthenticator(userName, password);
		this.props.put("mail.smtp.host",this.smtp_server);
		this.props.put("mail.smtp.auth", "true");	
	}
	
	public void setFromAddress(String emailId, String personName) throws Exception{
		this.fromAddress= getInternetAddress(emailId,personName) ;
	}
	
	/**
	 * Drops any recipients added earlier, so only this address remains; call addToAddress
	 * afterwards to add more.
	 */
	public void setToAddress(String emailId, String personName) throws Exception{
		this.toAddress = new ArrayList();	
		this.toAddress.add(getInternetAddress(emailId, personName));
	}
	
	public void setCCAddress(String emailId, String personName) throws Exception{
		this.ccAddress = new ArrayList();	
		this.ccAddress.add(getInternetAddress(emailId, personName));
	}
	
	public void setBccAddress(String emailId, String personName) throws Exception{
		this.bccAddress = new ArrayList();	
		this.bccAddress.add(getInternetAddress(emailId, personName));
	}
	
	public void addToAddress(String emailId, String personName) throws Exception{
		this.toAddress.add(getInternetAddress(emailId, personName));
	}
	
	public void addCCAddress(String emailId, String personName) throws Exception{
		this.ccAddress.add(getInternetAddress(emailId, personName));
	}
		
	public void addBccAddress(String emailId, String personName) throws Exception{
		this.bccAddress.add(getInternetAddress(emailId, personName));
	}
	
	public void setSubject(String subject){
		this.subject = subject;
	}
	
	public void setBodyMessage(String bodyMessage){
		this.bodyMessage = bodyMessage;
	}
	
	
	/**
	 * A new Session is created on each call. An empty recipient list becomes an empty array, and
	 * failures from Transport.send reach the caller.
	 */
	public void sendMail() throws Exception{
		Session session = Session.getInstance(this.props, this.smtpAuthenticator);
		Message msg = new MimeMessage(session);
		
		msg.setFrom(this.fromAddress);
		// A sized array is passed so that toArray returns the typed InternetAddress[] that
		// setRecipients needs.
		msg.setRecipients(Message.RecipientType.TO,(InternetAddress[])this.toAddress.toArray(new InternetAddress [this.toAddress.size()]));
		msg.setRecipients(Message.RecipientType.CC,(InternetAddress[])this.ccAddress.toArray(new InternetAddress [this.ccAddress.size()]));
		
		msg.setRecipients(Message.RecipientType.BCC,(InternetAddress[])this.bccAddress.toArray(new InternetAddress [this.bccAddress.size()]));
		msg.setSubject(this.subject);
		msg.setSentDate(new Date());
		msg.setText(this.bodyMessage);
		Transport.send(msg);
	}
	
	/*
	 * Parses an emailTemplate XML document into the sender, recipients,
	 * subject and body of this email and sends it.
	 */
	public void sendMail(String emailXMLFormat) throws Exception{
		
		// Must come before parsing, because the handler appends to the existing lists.
		resetEmailContent();
		
		SAXParserFactory saxFact = SAXParserFactory.newInstance();
		// Namespace awareness makes SAX fill in localname, which is the only name the handler
		// matches on.
		saxFact.setNamespaceAware(true);
		// Any template that contains a DOCTYPE declaration makes the parse fail.
		saxFact.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		SAXParser saxParser = saxFact.newSAXParser();
		
		EmailContentHandler contentHandler = new EmailContentHandler(this);
		saxParser.parse(new InputSource(new StringReader(emailXMLFormat)), contentHandler);
		sendMail();
	}
	
	/**
	 * Holds the name and emailId of one from or emailAddress element until its end tag.
	 */
	public class EmailInfo{
		private String name;
		private String emailId;
		public String getEmailId() {
			return emailId;
		}
		public void setEmailId(String emailId) {
			this.emailId = emailId;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public void reset(){
			this.emailId = null;
			this.name = null;
		}
	}
	
	public static class EmailContentHandler extends DefaultHandler{
		/**
		 * Reset at every start tag, so at an end tag it holds only the text since the last start
		 * tag. For <name>Sender</name> it holds "Sender", and the tab before <name> is dropped.
		 */
		private CharArrayWriter contents;
		private EmailInfo currEmailInfo;
		private List currList;
		/**
		 * Keeps the text of the last text element until subject or bodyMessage closes, so
		 * <subject><text> testing</text></subject> gives the subject " testing" with its leading
		 * space kept.
		 */
		private String currText;
		private final Email email;
		
		public EmailContentHandler(Email email){
			this.email = email;
			this.contents = new CharArrayWriter(); 
			// EmailInfo is an inner class, so it must be created through an Email instance.
			this.currEmailInfo = email.new EmailInfo();
		}
		
		public void startElement(String namespace, String localname, String qname, Attributes atts) throws SAXException{
			this.contents.reset();
			
			// Clears the previous person so that a name does not carry over to an entry that has
			// none.
			if(localname.equals("from") || localname.equals("emailAddress"))
				this.currEmailInfo.reset();
			// Chooses which of the Email's lists the following emailAddress elements append to.
			if(localname.equals("toRecipients"))
				this.currList = this.email.toAddress;
			if(localname.equals("ccRecipients"))	
				this.currList = this.email.ccAddress;
			if(localname.equals("bccRecipients"))
				this.currList = this.email.bccAddress;
			
		}
		
		public void endElement(String namespace, String localname, String qname) throws SAXException{
			if(localname.equals("name"))
				this.currEmailInfo.setName(this.contents.toString());
			if(localname.equals("emailId"))
				this.currEmailInfo.setEmailId(this.contents.toString());
			if(localname.equals("emailAddress")){
				try{
					String emailId = this.currEmailInfo.getEmailId();
				
					// An empty emailId is skipped. In main, the cc and bcc entries contain only
					// <emailId/>, which leaves contents empty, so no address is added for them.
					if(emailId != null && !emailId.trim().equals("")){
						InternetAddress address = this.email.getInternetAddress(emailId, this.currEmailInfo.getName());
						this.currList.add(address);
					}
				}catch(Exception e){
					// endElement may throw only SAXException, so the error is wrapped and the
					// parse stops.
					throw new SAXException(e);
				}
			}
			if(localname.equals("from")){
				try{
					String emailId = this.currEmailInfo.getEmailId();
					
					if(emailId != null && !emailId.trim().equals("")){
						this.email.setFromAddress(emailId, this.currEmailInfo.getName());
					}
				}catch(Exception e){
					throw new SAXException(e);
				}
				
			}
				if(localname.equals("text"))
					this.currText = this.contents.toString();
				
				// Writes the private field directly; a subject with no text child takes whatever
				// text element came before it.
				if(localname.equals("subject"))
					this.email.subject = this.currText;
				
				if(localname.equals("bodyMessage"))
					this.email.bodyMessage = this.currText;
				
				
		}
		
		/**
		 * SAX may split one text node across several calls, so the chunks are appended rather than
		 * replacing each other.
		 */
		public void characters(char [] ch, int start, int len){
			this.contents.write(ch, start, len);
		}
		
	}
	
	/**
	 * Returns the same stored user name and password every time the Session asks for them.
	 */
	private static class SMTPAuthenticator extends Authenticator{
		private String userName;
		private String password;
		
		public SMTPAuthenticator(String userName, String password){
			this.userName = userName;
			this.password = password;
		}
		
		 public PasswordAuthentication getPasswordAuthentication() {
			  return new PasswordAuthentication(this.userName, this.password);
		   }
	}
	
	/**
	 * Sends a sample template to one recipient; its empty cc and bcc entries are dropped while
	 * parsing.
	 */
	public static void main(String [] args) throws Exception{
	
		Email email = new Email("smtp.mail.example", "<smtp-user>", "<smtp-password>");
		String emailXML = " <emailTemplate>"
		+"<from>"
		+"\t<name>Sender</name>"
		+"<emailId>sender@mail.example</emailId>"
		+"\t</from>"
		+"<toRecipients>"
		+"<emailAddress>"
		+"\t<name>Recipient Name</name>"
		+"\t<emailId>recipient@mail.example</emailId>"
		+"\t</emailAddress>"
		+"\t</toRecipients>"
		+"\t<ccRecipients>"
		+"\t<emailAddress>"
		+"<name/>"
		+"\t<emailId/>"
		+"\t</emailAddress>"
		+"\t</ccRecipients>"
		+"\t<bccRecipients>"
		+"\t<emailAddress>"
		+"\t<name/>"	
		+"<emailId/>"
		+"\t</emailAddress>"
		+" </bccRecipients>"
		+"<subject>"
		+"<text> testing</text>"
		+"\t</subject>"
		+"\t<bodyMessage>"
		+"\t<text>  rtreytyy yeuy   ur urur ur ur  \t</text>"
		+"\t</bodyMessage>"
		+"\t</emailTemplate>";
		
		email.sendMail(emailXML);
	}

}
