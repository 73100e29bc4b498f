package net.talrolor.chat;

import java.io.Serializable;

/**
 * One row of a chat: a message or a day break. A day break carries only its datetime.
 */
public class MessageListItem implements Serializable {

	// Fixed so that the saved history file stays readable.
	private static final long serialVersionUID = 1L;

	private long datetime;
	private String address;
	private String text;
	private boolean outbound;

	public MessageListItem() {
	}

	public boolean isDayBreak() {
		return (text == null) && (address == null);
	}

	/**
	 * A datetime of 0 marks a message still in the outgoing queue.
	 */
	public boolean isNotYetSent() {
		return datetime == 0;
	}

	//GETTER & SETTER
	public long getDatetime() {
		return datetime;
	}
	public void setDatetime(long datetime) {
		this.datetime = datetime;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public boolean isOutbound() {
		return outbound;
	}
	public void setOutbound(boolean outbound) {
		this.outbound = outbound;
	}
}
