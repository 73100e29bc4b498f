/*
 * Holds one user's profile values as a mutable bean: text fields, counters and one flag, each with
 * a plain getter and setter that store or return the value as is, with no checks. It implements
 * Serializable, so instances can go through Java object serialization. A new instance has null
 * strings, zero ints and specialUser false until the setters run.
 */
package net.talrolor.chat;

import java.io.Serializable;

public class UserListItem implements Serializable {
	
	

	
	private String nickname ;
	private String gender;
	private String languages;
	private String xmppuser;
    /**
     * The explicit 0 here and on the int fields below matches the int default, so todayGroup, age,
     * exchangedMessages and userState all read 0 on a fresh instance.
     */
    private int todayGroup = 0;
    private int age = 0;
    private String imageUrl;

    /**
     * The three social handles are set independently and start null; nothing links them to
     * nickname or to each other.
     */
    private String facebookNik;
    private String googleNik;
    private String twitterNik;
    /**
     * Left at the boolean default, so isSpecialUser returns false until setSpecialUser(true) is
     * called.
     */
    private boolean specialUser;
    private int exchangedMessages = 0;
    private int userState = 0;
	
	//GETTER & SETTER
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getLanguages() {
		return languages;
	}
	public void setLanguages(String languages) {
		this.languages = languages;
	}
	public String getXmppuser() {
		return xmppuser;
	}
	public void setXmppuser(String xmppuser) {
		this.xmppuser = xmppuser;
	}
	 public int getTodayGroup() {
			return todayGroup;
		}

		public void setTodayGroup(int todayGroup) {
			this.todayGroup = todayGroup;
		}

	public int getAge() {
	        return age;
	    }

	    public void setAge(int age) {
	        this.age = age;
	    }
	    

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
    
    //SOCIAL NIK
    
    public String getFacebookNik() {
        return facebookNik;
    }

    public void setFacebookNik(String facebookNik) {
        this.facebookNik = facebookNik;
    }
    
    public String getGoogleNik() {
        return googleNik;
    }

    public void setGoogleNik(String googleNik) {
        this.googleNik = googleNik;
    }
    
    
    public String getTwitterNik() {
        return twitterNik;
    }

    public void setTwitterNik(String twitterNik) {
        this.twitterNik = twitterNik;
    }
    public boolean isSpecialUser() {
        return specialUser;
    }

    public void setSpecialUser(boolean specialUser) {
        this.specialUser = specialUser;
    }
    
    //MESSAGES EXCHANGED
    public int getExchangedMessages() {
        return exchangedMessages;
    }

    public void setExchangedMessages(int exchangedMessages) {
        this.exchangedMessages = exchangedMessages;
    }
    
    //USER STATE
    public int getUserState() {
        return userState;
    }

    public void setUserState(int userState) {
        this.userState = userState;
    }
    
	/**
	 * Prints every field, but age comes right after gender rather than in declaration order. Unset
	 * strings print as the text null, so a fresh instance shows nickname=null, age=0,
	 * specialUser=false.
	 */
	@Override
	public String toString() {
		return "UserListItem [nickname=" + nickname + ", gender=" + gender
				+ ", age=" + age + ", languages=" + languages + ", xmppuser="
				+ xmppuser + ", todayGroup=" + todayGroup + ", imageUrl="
				+ imageUrl + ", facebookNik=" + facebookNik + ", googleNik="
				+ googleNik + ", twitterNik=" + twitterNik + ", specialUser="
				+ specialUser + ", exchangedMessages=" + exchangedMessages
				+ ", userState=" + userState + "]";
	}
	
	
}
