/*
 * Builds and sends plain-text e-mail over authenticated SMTP through JavaMail. An instance keeps
 * its SMTP settings and a credentials authenticator from construction, plus the current message
 * state: sender, To, CC and BCC lists, subject and body. Callers can fill that state through the
 * set and add methods and call sendMail(). They can instead use the six- or seven-argument
 * sendMail overloads, which set sender, one recipient, subject and body in one step. They can also
 * pass an XML document that EmailContentHandler parses into the same state before sending. The
 * message state stays on the instance between sends, so concurrent sends on one instance share and
 * overwrite it.
 */
package com.drabenix.eag.datagov.mail;

import java.io.CharArrayWriter;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class Email {

	private String smtp_server;
	/**
	 * Session properties; only the SMTP host and the flag that turns on SMTP authentication are
	 * set.
	 */
	private Properties props = new Properties(); 
   
	/**
	 * Hands the stored user name and password to JavaMail when the server asks for authentication.
	 */
	private SMTPAuthenticator smtpAuthenticator ;
	
	private InternetAddress fromAddress ;
	
	private List toAddress = new ArrayList();
	
	private List ccAddress = new ArrayList();
	
	private List bccAddress = new ArrayList();
	
	private String subject ;
	
	private String bodyMessage ; 
	
	public Email(){
		this.smtp_server = "smtp.mailhost.example";
		String smtp_auth_user = "<smtp-user>";
		String smtp_auth_password = "<smtp-password>";
		initSetUp(smtp_auth_user,smtp_auth_password);
	}
	
	/**
	 * Each argument must be non-null and not blank after trimming, or a RuntimeException is thrown
	 * before any setup.
	 */
	public Email(String server, String userName, String password){
		
		if(server == null || server.trim().equals("")){
			throw new RuntimeException("SMTP Server name should not be empty or null");
		}
		
		if(userName == null || userName.trim().equals("")){
			throw new RuntimeException("SMTP User name should not be empty or null");
		}
		
		if(password == null || password.trim().equals("")){
			throw new RuntimeException("SMTP password should not be empty or null");
		}
		
		this.smtp_server = server;
		initSetUp(userName,password);
	}
	
	/**
	 * A null id throws, and a null or blank name gives an address with no personal name. The
	 * InternetAddress constructors parse the id and throw if it is not a valid address.
	 */
	private InternetAddress getInternetAddress(final String emailId, final String personName)throws Exception{
		if(emailId==null){
			throw new RuntimeException("Email Id should be not null or empty");
		}
		
		InternetAddress address = null ;
		 if(personName ==null || personName.trim().equals("")){
         	address = new InternetAddress(emailId);
         }else{
         	address = new InternetAddress(emailId,personName);
         }
		 return address ;
	}
	
	/**
	 * Called before parsing XML so that addresses from an earlier message do not carry over into
	 * the parsed one.
	 */
	private void resetEmailContent(){
		fromAddress = null ;
		toAddress = new ArrayList();
		ccAddress = new ArrayList();
		bccAddress = new ArrayList();
		subject = null ;
		bodyMessage=null;
	}
	
	/**
	 * Both constructors call this after smtp_server is set, since the host property copies that
	 * field.
	 */
	private void initSetUp(final String userName, final String password){
		smtpAuthenticator =  new SMTPAuthenticator(userName,password);

		props.put("mail.smtp.host",smtp_server);
		props.put("mail.smtp.auth", "true"); 
	}
	
	/**
	 * Sets the from address for this e-mail message.
	 */
	public void setFromAddress(final String emailId, final String personName) throws Exception{
		 fromAddress = getInternetAddress(emailId,personName);
	}
	
	/**
	 * Sets the recipient address(es) for this e-mail message.
	 */
	public void setToAddress(final String emailId, final String personName)throws Exception{
		 // Replaces the list, so any earlier To recipients are dropped; addToAddress appends
		 // instead.
		 toAddress = new ArrayList();
		 toAddress.add(getInternetAddress(emailId,personName));
	}
	
	/**
	 * Sets the address(es) to which carbon copies (CC's)
	 * will be sent.
	 */
	public void setCCAddress(final String emailId, final String personName)throws Exception{
		 ccAddress = new ArrayList();
		 ccAddress.add(getInternetAddress(emailId,personName));
	}
	
	/**
	 * Sets the address(es) to which blind carbon copies (BCC's)
	 * will be sent.
	 */
	public void setBccAddress(final String emailId, final String personName)throws Exception{
		 bccAddress = new ArrayList();
		 bccAddress.add(getInternetAddress(emailId,personName));
	}
	
	
	/**
	 * Add recipient address for this e-mail message.
	 */
	public void addToAddress(final String emailId, final String personName)throws Exception{
		// Appends without checking for duplicates, so the same address added twice is listed
		// twice.
		toAddress.add(getInternetAddress(emailId,personName));
	}
	
	/**
	 * Add address to which carbon copies (CC's)
	 * will be sent.
	 */
	public void addCCAddress(final String emailId, final String personName)throws Exception{
		ccAddress.add(getInternetAddress(emailId,personName));
	}
	
	/**
	 * Add address to which blind carbon copies (BCC's)
	 * will be sent.
	 */
	public void addBccAddress(final String emailId, final String personName)throws Exception{
		bccAddress.add(getInternetAddress(emailId,personName));
	}
	
	/**
	 * Sets the subject of this e-mail message.
	 */
	public void setSubject(final String subject){
		this.subject = subject;
	}
	
	/**
	 * Sets the body text of this e-mail message.
	 */
    public void setBodyMessage(final String bodyMessage){
    	this.bodyMessage = bodyMessage ;
    }
    
    /**
     * Sends whatever state is set, and empty lists give empty recipient arrays. The state is kept
     * afterwards, so a second call resends to the same recipients.
     */
    public void sendMail() throws Exception{
    	
		// A new Session is created for each send from this instance's props and authenticator.
		Session session = Session.getInstance(this.props, this.smtpAuthenticator); 
		Message msg = new MimeMessage(session); 
		msg.setFrom(fromAddress);
		// toArray with a correctly sized array fills and returns that array, giving the
		// InternetAddress[] that setRecipients needs.
		msg.setRecipients(javax.mail.Message.RecipientType.TO, (InternetAddress[])this.toAddress.toArray(new InternetAddress[this.toAddress.size()]));
		msg.setRecipients(javax.mail.Message.RecipientType.CC, (InternetAddress[])this.ccAddress.toArray(new InternetAddress[this.ccAddress.size()]));
		msg.setRecipients(javax.mail.Message.RecipientType.BCC, (InternetAddress[])this.bccAddress.toArray(new InternetAddress[this.bccAddress.size()]));
		msg.setSubject(this.subject);
		msg.setSentDate(new Date());
		msg.setText(this.bodyMessage);
		Transport.send(msg); 
	
    }
    
    /**
     * Parses the e-mail content from the given XML and sends it.
     */
    public void sendMail(final String emailXMLFormat) throws Exception{
		// Clears sender, recipients, subject and body first, so anything set before this call is
		// discarded.
		resetEmailContent();
		SAXParserFactory saxFact = SAXParserFactory.newInstance();
		saxFact.setNamespaceAware(true);
		// do not resolve external entities in the supplied XML
		saxFact.setFeature("http://xml.org/sax/features/external-general-entities", false);
		saxFact.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		SAXParser saxParser = saxFact.newSAXParser();
		EmailContentHandler contentHandler = new EmailContentHandler(this);
		// The handler writes straight into this instance's fields while parsing; a parse error
		// stops here before anything is sent.
		saxParser.parse(new InputSource(new StringReader(emailXMLFormat)), contentHandler);
		sendMail();
    }
    
    /**
     * Holds the name and id read for one address element until its closing tag turns them into an
     * InternetAddress.
     */
    public class EmailInfo {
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
    	/**
    	 * Cleared at each from or emailAddress start tag so that a missing name or id does not
    	 * inherit the previous address's value.
    	 */
    	public void reset() {
    		this.emailId = null;
    		this.name = null;
       	}
    }
    
    
    /**
     * Reads a document in which from and each emailAddress hold name and emailId children,
     * emailAddress elements sit inside toRecipients, ccRecipients or bccRecipients, and subject
     * and bodyMessage each wrap a text element. Elements are matched by local name, so prefixes
     * are ignored. For example, <subject><text>Weekly report</text></subject> stores "Weekly
     * report" as the subject.
     */
    public static class EmailContentHandler extends DefaultHandler{
 	   /**
 	    * Holds only the characters seen since the last start tag.
 	    */
 	   private CharArrayWriter contents;
 	   private EmailInfo currEmailInfo;
 	   /**
 	    * Selected by the most recent recipients start tag, so emailAddress elements must follow
 	    * one of those tags to reach the right list.
 	    */
 	   private List currList;
 	   /**
 	    * Text of the latest text element, read at the closing tag of the enclosing subject or
 	    * bodyMessage.
 	    */
 	   private String currText;
 	   private final Email email;
 	   
 	   public EmailContentHandler(Email email){
 		   this.email = email;
 	      contents = new CharArrayWriter();
 	      currEmailInfo = email.new EmailInfo();
 	   }

 	   public void startElement(String namespace,
 	   		String localname,String qname,Attributes atts) throws SAXException{
 		   // Reset at every start tag, so the contents read at a closing tag are that element's
 		   // own text only when it has no child elements.
 		   contents.reset();
 		   if(localname.equals("from")||localname.equals("emailAddress")){
 			   currEmailInfo.reset();
 		   }
 		   if(localname.equals("toRecipients")){
 		   		currList = email.toAddress;
 		   }
 		   if(localname.equals("ccRecipients")){
 	   		currList = email.ccAddress;
 	   }
 		   if(localname.equals("bccRecipients")){
 	   		currList = email.bccAddress;
 	   }
 	   }
 	   public void endElement(String namespace,
 	   		String localname,String qname) throws SAXException{
 		   if(localname.equals("name")){
 			   currEmailInfo.setName(contents.toString());
 		   }
 		   if(localname.equals("emailId")){
 			   currEmailInfo.setEmailId(contents.toString());
 		   }
 		   if(localname.equals("emailAddress")){
 			   try {
				String emailId = currEmailInfo.getEmailId();
				// An address with no id or a blank id is skipped rather than rejected.
				if(emailId==null || emailId.trim().equals("")){
					return;
				}
				InternetAddress address = email.getInternetAddress(emailId,currEmailInfo.getName());
				currList.add(address);
			} catch (Exception e) {
 	   			// Wrapping the address error makes the parser stop, so the send after parsing is
 	   			// never reached.
 	   			throw new SAXException(e);
			}
 		   }
 		   if(localname.equals("from")){
				try {
					String emailId = currEmailInfo.getEmailId();
					if(emailId==null || emailId.trim().equals("")){
						return;
					}
					email.setFromAddress(emailId,currEmailInfo.getName());
				} catch (Exception e) {
	 	   			throw new SAXException(e);
				}
 		   }
 		   if(localname.equals("text")){
 			   currText = contents.toString();
 		   }
 		   // Takes currText, so the text element must come before this closing tag; otherwise the
 		   // subject is the last text read anywhere earlier, or null.
 		   if(localname.equals("subject")){
 			  email.subject= currText;
 		   }
 		   if(localname.equals("bodyMessage")){
 			  email.bodyMessage= currText;
 		   }
 	   }
 	   /**
 	    * Appends because the parser may deliver one element's text in several chunks.
 	    */
 	   public void characters(char[] ch, int start, int len){
 	      contents.write(ch, start, len);
 	   }
 	
    } 
	/**
	 * Always returns the same stored credentials, whichever host asks.
	 */
	private static class SMTPAuthenticator extends Authenticator { 
		private String userName ;
		private String password ;
		public SMTPAuthenticator(final String userName, final String password){ 
		  super(); 
		  this.userName = userName;
		  this.password = password ;
		} 
	
		public PasswordAuthentication getPasswordAuthentication() { 
		  return new PasswordAuthentication(userName,password); 
		} 
	}
	
	/**
	 * Replaces the sender and the To list but keeps CC and BCC from earlier calls, then builds and
	 * sends the message as sendMail() does.
	 */
	public void 	sendMail(final String setFromAddress, final String fromName, final String setToAddress, final String toName, final String subject, final String bodyMessage) throws Exception{
		this.setFromAddress(setFromAddress,fromName);
		this.setToAddress(setToAddress,toName);
		this.setSubject(subject);
		this.setBodyMessage(bodyMessage);	
		
		Session session = Session.getInstance(this.props, this.smtpAuthenticator); 
		Message msg = new MimeMessage(session); 
		msg.setFrom(fromAddress);
		msg.setRecipients(javax.mail.Message.RecipientType.TO, (InternetAddress[])this.toAddress.toArray(new InternetAddress[this.toAddress.size()]));
		msg.setRecipients(javax.mail.Message.RecipientType.CC, (InternetAddress[])this.ccAddress.toArray(new InternetAddress[this.ccAddress.size()]));
		msg.setRecipients(javax.mail.Message.RecipientType.BCC, (InternetAddress[])this.bccAddress.toArray(new InternetAddress[this.bccAddress.size()]));
		msg.setSubject(this.subject);
		msg.setSentDate(new Date());
		msg.setText(this.bodyMessage);
		Transport.send(msg); 
	}	


	/**
	 * Same as the six-argument form, but the content is multipart: a text part followed by the
	 * file as an attachment.
	 */
	public void 	sendMail(final String setFromAddress, final String fromName, final String setToAddress, final String toName, final String subject, final String bodyMessage, final String fileName) throws Exception{
		 /*Multipart parts Usage..*/
		
		System.out.println("#### sendMail with attachment #####");
		
		this.setFromAddress(setFromAddress,fromName);
		this.setToAddress(setToAddress,toName);
		this.setSubject(subject);
		this.setBodyMessage(bodyMessage);
		
		Session session = Session.getInstance(this.props, this.smtpAuthenticator); 
		Message msg = new MimeMessage(session); 
		msg.setFrom(fromAddress);
		msg.setRecipients(javax.mail.Message.RecipientType.TO, (InternetAddress[])this.toAddress.toArray(new InternetAddress[this.toAddress.size()]));
		msg.setRecipients(javax.mail.Message.RecipientType.CC, (InternetAddress[])this.ccAddress.toArray(new InternetAddress[this.ccAddress.size()]));
		msg.setRecipients(javax.mail.Message.RecipientType.BCC, (InternetAddress[])this.bccAddress.toArray(new InternetAddress[this.bccAddress.size()]));
		msg.setSubject(this.subject);
		msg.setSentDate(new Date());
		// The setContent call below replaces this text content with the multipart.
		msg.setText(this.bodyMessage);
		
		
		Multipart multipart = new MimeMultipart();
	    BodyPart bodyPart = new MimeBodyPart();
      
	    bodyPart.setText(this.bodyMessage);
	    multipart.addBodyPart(bodyPart);

        bodyPart = new MimeBodyPart();
        // FileDataSource reads the file when the message is written, so a missing file fails
        // inside Transport.send.
        DataSource sourceFile = new FileDataSource(fileName);
        bodyPart.setDataHandler(new DataHandler(sourceFile));
        // The attachment name shown to recipients is always this one, whatever path fileName
        // holds.
        bodyPart.setFileName("ConsolidatedBill.pdf");
        multipart.addBodyPart(bodyPart);

        msg.setContent(multipart);
		
		
		Transport.send(msg); 
		
	
		System.out.println("####    Attachment sent Successfully.   ####");
	
	}	
	
	/**
	 * Sends one test message using the no-argument constructor's settings.
	 */
	public static void main(String[] args) throws Exception {
		Email mail = new Email();
		mail.sendMail("sample.user@mail.example","sample", "sample.user@mail.example", "Sample", "Hai", "Hai");
	}
	


	
}
