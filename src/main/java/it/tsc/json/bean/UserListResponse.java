/*
 * Carries the reply to a user-list query: an errorCode String and an array of ChatUser objects,
 * each with a getter and a setter that returns this. getFields lazily builds a two-entry
 * JsonableField array and caches it in a static field for all instances. The flag is true for
 * errorCode and false for chatUserArray.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;
import java.util.Arrays;

public class UserListResponse extends JsonableAdapter implements Serializable {

    private static JsonableField[] FIELDS = null;

    public JsonableField[] getFields() throws JsonableException {

        if (FIELDS == null) {

            int i = 0;

            JsonableField[] fields = new JsonableField[2];

            fields[i++] = new JsonableField(SN[i - 1], "errorCode", this.getClass(), true);
            fields[i++] = new JsonableField(SN[i - 1], "chatUserArray", this.getClass(), false);

            FIELDS = fields;

        }//--END if (FIELDS == null)

        return FIELDS;

    }//--END JsonableField[] getFields()

    ////////////---START PROPERTY--errorCode---------------------------------------------------
    private String errorCode;

    public String getErrorCode() {
        return errorCode;
    }

    public UserListResponse setErrorCode(String errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    ////////////---START PROPERTY--chatUserArray---------------------------------------------------
    private ChatUser[] chatUserArray;

    public ChatUser[] getChatUserArray() {
        return chatUserArray;
    }

    /**
     * Stores the given array reference as is, so later changes the caller makes to its elements
     * show through this response.
     */
    public UserListResponse setChatUserArray(ChatUser[] chatUserArray) {
        this.chatUserArray = chatUserArray;
        return this;
    }

    ////////////---------------------------------------------------------------
    public String toString() {

        // Arrays.toString prints null for a null array; otherwise it prints each ChatUser's own
        // toString, comma-separated inside brackets.
        return "UserListResponse [ errorCode= " + errorCode + ", chatUserArray= " + Arrays.toString(chatUserArray) + " ]";

    }//--END String toString()

}//--END CLASS--UserListResponse
