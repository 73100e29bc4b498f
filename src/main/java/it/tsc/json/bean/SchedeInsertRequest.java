/*
 * Request bean with the data for inserting a new scheda: location and category ids, creation date
 * and user, ragioneSociale, address parts, contact details, coordinates and referente. getFields
 * builds a sixteen-entry JsonableField table once and shares it between all instances. The chained
 * setters fill the values, and toString lists them for logs. The table's order matches neither the
 * declaration order nor the toString order.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;

public class SchedeInsertRequest extends JsonableAdapter implements Serializable {
	
	/**
	 * Static, so the table is shared across instances and left out of serialization; it is null
	 * until the first getFields call fills it.
	 */
	private static JsonableField[] FIELDS = null;
	private Integer locationID;
	/**
	 * created is kept as a String, and no date format is checked here.
	 */
	private String created;
	private String ragioneSociale;
	private String userCreated;
	private String address;
	private String city;
	private String zipCode;
	private String province;
	private String streetNumber;
	private String telephone;
	private String email;
	/**
	 * The coordinates are boxed Doubles, so an unset position stays null. A default of 0.0 would
	 * read as a real point on the map.
	 */
	private Double latitude;
	private Double longitude;
	private String referente;
	private String ruoloReferente;
	private Integer categoriaMerceologicaID;

	@Override
	public JsonableField[] getFields() throws JsonableException {
		if (FIELDS == null) {
			int i = 0;
			// There are sixteen slots for the sixteen assignments below. Adding or removing a
			// field means changing this size to match.
			JsonableField[] fields = new JsonableField[16];
			// The five entries that pass true come first: locationID, created, userCreated,
			// ragioneSociale and categoriaMerceologicaID. This places categoriaMerceologicaID,
			// although it is declared last, at slot 4 with SN[4].
			fields[i] = new JsonableField(SN[i++], "locationID", getClass(), true);
			fields[i] = new JsonableField(SN[i++], "created", getClass(), true);
			fields[i] = new JsonableField(SN[i++], "userCreated", getClass(), true);
			fields[i] = new JsonableField(SN[i++], "ragioneSociale", getClass(), true);
			fields[i] = new JsonableField(SN[i++], "categoriaMerceologicaID", getClass(), true);
			// From here on every entry passes false. address takes slot 5 with SN[5], and
			// ruoloReferente ends at slot 15 with SN[15].
			fields[i] = new JsonableField(SN[i++], "address", getClass(), false);
			fields[i] = new JsonableField(SN[i++], "city", getClass(), false);
			fields[i] = new JsonableField(SN[i++], "zipCode", getClass(), false);
			fields[i] = new JsonableField(SN[i++], "province", getClass(), false);
			fields[i] = new JsonableField(SN[i++], "streetNumber", getClass(), false);
			fields[i] = new JsonableField(SN[i++], "telephone", getClass(), false);
			fields[i] = new JsonableField(SN[i++], "email", getClass(), false);
			fields[i] = new JsonableField(SN[i++], "latitude", getClass(), false);
			fields[i] = new JsonableField(SN[i++], "longitude", getClass(), false);
			fields[i] = new JsonableField(SN[i++], "referente", getClass(), false);
			fields[i] = new JsonableField(SN[i++], "ruoloReferente", getClass(), false);
			
			FIELDS = fields;
		}
		return FIELDS;
	}
	public String getCreated() {
		return created;
	}
	public SchedeInsertRequest setCreated(String created) {
		this.created = created;
		return this;
	}
	public String getRagioneSociale() {
		return ragioneSociale;
	}
	public SchedeInsertRequest setRagioneSociale(String ragioneSociale) {
		this.ragioneSociale = ragioneSociale;
		return this;
	}
	public String getAddress() {
		return address;
	}
	public SchedeInsertRequest setAddress(String address) {
		this.address = address;
		return this;
	}
	public String getCity() {
		return city;
	}
	public SchedeInsertRequest setCity(String city) {
		this.city = city;
		return this;
	}
	public String getZipCode() {
		return zipCode;
	}
	public SchedeInsertRequest setZipCode(String zipCode) {
		this.zipCode = zipCode;
		return this;
	}
	public String getProvince() {
		return province;
	}
	public SchedeInsertRequest setProvince(String province) {
		this.province = province;
		return this;
	}
	public String getStreetNumber() {
		return streetNumber;
	}
	public SchedeInsertRequest setStreetNumber(String streetNumber) {
		this.streetNumber = streetNumber;
		return this;
	}
	public String getTelephone() {
		return telephone;
	}
	public SchedeInsertRequest setTelephone(String telephone) {
		this.telephone = telephone;
		return this;
	}
	public String getEmail() {
		return email;
	}
	public SchedeInsertRequest setEmail(String email) {
		this.email = email;
		return this;
	}
	public Double getLatitude() {
		return latitude;
	}
	/**
	 * Null is accepted and no range check is made, so a latitude outside -90 to 90 is stored as
	 * given.
	 */
	public SchedeInsertRequest setLatitude(Double latitude) {
		this.latitude = latitude;
		return this;
	}
	public Double getLongitude() {
		return longitude;
	}
	/**
	 * Null is accepted and no range check is made, so a longitude outside -180 to 180 is stored as
	 * given.
	 */
	public SchedeInsertRequest setLongitude(Double longitude) {
		this.longitude = longitude;
		return this;
	}
	public String getUserCreated() {
		return userCreated;
	}
	public SchedeInsertRequest setUserCreated(String userCreated) {
		this.userCreated = userCreated;
		return this;
	}
	public Integer getLocationID() {
		return locationID;
	}
	public SchedeInsertRequest setLocationID(Integer locationID) {
		this.locationID = locationID;
		return this;
	}
	public String getReferente() {
		return referente;
	}
	public SchedeInsertRequest setReferente(String referente) {
		this.referente = referente;
		return this;
	}
	public String getRuoloReferente() {
		return ruoloReferente;
	}
	public SchedeInsertRequest setRuoloReferente(String ruoloReferente) {
		this.ruoloReferente = ruoloReferente;
		return this;
	}
	public Integer getCategoriaMerceologicaID() {
		return categoriaMerceologicaID;
	}
	public SchedeInsertRequest setCategoriaMerceologicaID(Integer categoriaMerceologicaID) {
		this.categoriaMerceologicaID = categoriaMerceologicaID;
		return this;
	}
	/**
	 * Values are joined with commas, and null values print as null. categoriaMerceologicaID comes
	 * last, under the label CategoriaMerceologicaID.
	 */
	public String toString() {
		return ("SchedeInsertRequest [ "
				+ "locationID= " + locationID + ", "
				+ "created= " + created + ", "
				+ "ragioneSociale= " + ragioneSociale + ", "
				+ "userCreated= " + userCreated + ", "
				+ "address= " + address + ", "
				+ "city= " + city + ", "
				+ "zipCode= " + zipCode + ", "
				+ "province= " + province + ", "
				+ "streetNumber= " + streetNumber + ", "
				+ "telephone= " + telephone + ", "
				+ "email= " + email + ", "
				+ "latitude= " + latitude + ", "
				+ "longitude= " + longitude + ", "
				+ "referente= " + referente + ", "
				+ "ruoloReferente= " + ruoloReferente + ", "
				+ "CategoriaMerceologicaID= " + categoriaMerceologicaID
				+ " ]");
	}

}
