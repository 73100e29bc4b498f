/*
 * Builds and sends an HTML email over SMTP with JavaMail, using the host, port, credentials,
 * sender and return address held in this object's fields. Constructors or setters fill those
 * fields, and send() reads them on every call. send() builds a Session from getProperties(),
 * creates a message through getMimeMessage() so that its own Message-ID survives saving, and puts
 * the HTML body and any files from the files list into one "related" multipart. The attachment
 * list and settings stay on the instance between sends, so a later send reuses them unless they
 * are changed first.
 */
package it.tsc.commons.server;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class MailUtils {

	/**
	 * Read by attachFiles on every send; null means the message carries only the HTML body.
	 */
	private List<String[]> files;
	private String mailSmtpSender;
	private String mailSmtpSenderName;
	/**
	 * An empty string means "not set": the port, user, password and return address are each
	 * compared with "" before use.
	 */
	private String mailSmtpHost = "";
	private String mailSmtpPort = "";
	private String mailSmtpUser = "";
	private String mailSmtpPassword = "";
	/**
	 * When non-empty, this address both turns on delivery-status notification properties and is
	 * sent as the Return-Receipt-To header.
	 */
	private String returnNotifyEmail = "";

	public MailUtils() { }
	
	/**
	 * With no user or password, getSession builds a session without an Authenticator.
	 */
	public MailUtils(String smtpHost, String smtpPort) {
		super();
		this.mailSmtpHost = smtpHost;
		this.mailSmtpPort = smtpPort;
	}
	
	public MailUtils(String smtpHost, String smtpPort, String mailSmtpUser, String mailSmtpPassword) {
		super();
		this.mailSmtpHost = smtpHost;
		this.mailSmtpPort = smtpPort;
		this.mailSmtpUser = mailSmtpUser;
		this.mailSmtpPassword = mailSmtpPassword;
	}
	
	public MailUtils(String smtpHost, String smtpPort, String mailSmtpUser, String mailSmtpPassword, String returnNotifyEmail) {
		super();
		this.mailSmtpHost = smtpHost;
		this.mailSmtpPort = smtpPort;
		this.mailSmtpUser = mailSmtpUser;
		this.mailSmtpPassword = mailSmtpPassword;
		this.returnNotifyEmail = returnNotifyEmail;
	}
	
	
	public String getMailSmtpHost() {
		return mailSmtpHost;
	}

	public void setMailSmtpHost(String mailSmtpHost) {
		this.mailSmtpHost = mailSmtpHost;
	}

	public String getMailSmtpPort() {
		return mailSmtpPort;
	}

	public void setMailSmtpPort(String mailSmtpPort) {
		this.mailSmtpPort = mailSmtpPort;
	}

	public String getMailSmtpUser() {
		return mailSmtpUser;
	}

	public void setMailSmtpUser(String mailSmtpUser) {
		this.mailSmtpUser = mailSmtpUser;
	}

	public String getMailSmtpPassword() {
		return mailSmtpPassword;
	}

	public void setMailSmtpPassword(String mailSmtpPassword) {
		this.mailSmtpPassword = mailSmtpPassword;
	}

	public List<String[]> getFiles() {
		return files;
	}
	
	public String getReturnNotifyEmail() {
		return returnNotifyEmail;
	}

	public void setReturnNotifyEmail(String returnNotifyEmail) {
		this.returnNotifyEmail = returnNotifyEmail;
	}

	public void setFiles(List<String[]> files) {
		this.files = files;
	}

	public String getMailSmtpSender() {
		return mailSmtpSender;
	}

	public void setMailSmtpSender(String mailSmtpSender) {
		this.mailSmtpSender = mailSmtpSender;
	}

	public String getMailSmtpSenderName() {
		return mailSmtpSenderName;
	}

	public void setMailSmtpSenderName(String mailSmtpSenderName) {
		this.mailSmtpSenderName = mailSmtpSenderName;
	}

	/**
	 * Uses the configured sender, which has no default, so setMailSmtpSender must be called before
	 * this overload.
	 */
	public void send(String to, String subject, String messageContent) throws MessagingException, AddressException, UnsupportedEncodingException {
		this.send(getMailSmtpSender(), to, subject, messageContent);
	}
	
	/**
	 * Transport.send saves the message before sending it, and saving runs the overridden
	 * updateHeaders from getMimeMessage.
	 */
	public void send(String from, String to, String subject, String messageContent) throws MessagingException, AddressException, UnsupportedEncodingException {

		Session session = this.getSession();
		MimeMessage mimeMessage = this.getMimeMessage(session);
		if (!"".equals(returnNotifyEmail)) {
			mimeMessage.setHeader("Return-Receipt-To", returnNotifyEmail);
		}
		mimeMessage.setHeader("X-Mailer", "Acme mail client");
		// JavaMail would replace this ID while saving; the updateHeaders override restores it.
		mimeMessage.setHeader("Message-ID", this.getMessageId());
		mimeMessage.setSubject(subject);
		// With an empty display name only the address is used; otherwise the name is encoded as
		// the display name, which is where UnsupportedEncodingException can arise.
		if ("".equals(getMailSmtpSenderName())) {
			mimeMessage.setFrom(new InternetAddress(from));
		}
		else {
			mimeMessage.setFrom(new InternetAddress(from, getMailSmtpSenderName()));
		}
		// Exactly one TO recipient; a malformed address throws AddressException before anything is
		// sent.
		mimeMessage.addRecipient(Message.RecipientType.TO, new InternetAddress(to));

		BodyPart messageBodyPart = new MimeBodyPart();
		messageBodyPart.setContent(messageContent, "text/html");
		// A "related" multipart lets the HTML refer to inline parts by their Content-ID through
		// cid: links.
		MimeMultipart multipart = new MimeMultipart("related");
		multipart.addBodyPart(messageBodyPart);				
		// Files are added after the body, so the HTML is always the first part.
		this.attachFiles(multipart);
		mimeMessage.setContent(multipart);

		Transport.send(mimeMessage);
	}

	private Session getSession() {
		Properties props = this.getProperties();
		// This uses the same both-non-empty test as getProperties, so the Authenticator exists
		// only when the auth properties are set.
		if (!"".equals(mailSmtpUser) && ! "".equals(mailSmtpPassword)) {
			return Session.getInstance(props,new Authenticator() {
				@Override
				protected PasswordAuthentication getPasswordAuthentication() {
					return new PasswordAuthentication(mailSmtpUser, mailSmtpPassword);
				}
			});
		}
		else return Session.getInstance(props, null);
	}

	private Properties getProperties() {
		// This instance's own settings, over the system's ones, which stay as they are.
		Properties props = new Properties(System.getProperties());
		if (!"".equals(returnNotifyEmail)) {
			// Asks the server for a notice only on failure, naming the original recipient, with
			// just the headers returned.
			props.put("mail.smtp.dsn.notify", "FAILURE ORCPT=rfc2822;" + returnNotifyEmail);
			props.put("mail.smtp.dsn.ret", "HDRS");
			props.put("mail.smtp.reportsuccess","true");
		}
		props.put("mail.smtp.host", mailSmtpHost);
		// With no port given, JavaMail's default SMTP port is used.
		if (!"".equals(mailSmtpPort)) props.put("mail.smtp.port", mailSmtpPort);
		props.put("mail.smtp.reportsuccess","false");		
		if (!"".equals(mailSmtpUser) && ! "".equals(mailSmtpPassword)) {
			props.setProperty("mail.smtp.auth", "true");
			// With credentials, the connection is opened through an SSL socket on the same port
			// and never falls back to plain, so authenticated use needs an SSL port such as 465.
			props.put("mail.smtp.socketFactory.port", mailSmtpPort);
	        props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
	        props.put("mail.smtp.socketFactory.fallback", "false");
	        props.setProperty("mail.smtp.quitwait", "false");
			props.setProperty("mail.smtp.user", mailSmtpUser);
			props.setProperty("mail.smtp.password", mailSmtpPassword);
		}
		return props;
	}

	/**
	 * JavaMail calls updateHeaders whenever the message is saved, which here happens inside
	 * Transport.send.
	 */
	private MimeMessage getMimeMessage(Session session) {
		return new MimeMessage(session) {
			@Override
			protected void updateHeaders() throws MessagingException {
				// super.updateHeaders() generates a new Message-ID, so the one that send() set is kept
				String[] ownMessageId = super.getHeader("Message-ID");
				super.updateHeaders();
				// else replace the JavaMail part of the generated Message-ID
				String javaMailHeader = super.getHeader("Message-ID")[0];
				// When no ID was set, everything from "JavaMail" onward in the generated ID is
				// replaced by the fixed address.
				String messageId = ownMessageId != null ? ownMessageId[0]
						: javaMailHeader.substring(0, javaMailHeader.indexOf("JavaMail")) + "support@acme.example"; 
				super.setHeader("Message-ID", messageId);
			}
		}; 		
	}
	
	private String getMessageId() {
		// A UUID string has 36 characters; dropping the first 8 leaves 28, beginning with a
		// hyphen, before the domain.
		return "<" + UUID.randomUUID().toString().substring(8) + "@acme.example>";
	}

	// each entry: { file path, Content-ID (or ""), "attachment" or other for inline }
	private void attachFiles(MimeMultipart multipart) throws MessagingException {
		if (files != null) {
			for (String[] dataFiles : files) {
				BodyPart messageBodyPart = new MimeBodyPart();
				// Each entry needs at least three elements, or indexing below throws
				// ArrayIndexOutOfBoundsException.
				DataSource fds = new FileDataSource(dataFiles[0]);
				messageBodyPart.setDataHandler(new DataHandler(fds));
				// The Content-ID is set exactly as given; the HTML must use the same value in its
				// cid: links.
				if (!"".equals(dataFiles[1])) {
					messageBodyPart.setHeader("Content-ID", dataFiles[1]);
				}
				if ("attachment".equals(dataFiles[2])) {
					messageBodyPart.setDisposition("attachment");
					// The file name shown to the recipient is the last segment of the path.
					messageBodyPart.setFileName(fds.getName());
				}
				else messageBodyPart.setDisposition("inline");
				multipart.addBodyPart(messageBodyPart);
			}
		}
	}
	
}
