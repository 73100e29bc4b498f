/*
 * Contract for objects that convert to and from JSON text and list their mapped properties as
 * JsonableField entries.
 */
package it.tsc.json;

public interface Jsonable {
	
	public Jsonable fromJsonText(String jsonText) throws JsonableException;
	public String toJsonText() throws JsonableException;
	public JsonableField[] getFields() throws JsonableException;

}
