/*
 * Holds sixteen nullable properties in a mutable bean whose setters each return the same instance,
 * so calls can be chained. Through getFields it hands back one static array of JsonableField
 * entries, one per property, built on the first call and shared by every instance afterwards. Each
 * entry pairs the next SN element with a property name and this class. The first five entries
 * carry true and the other eleven carry false. toString renders all sixteen values on one line.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;

public class SchedeUpdateRequest extends JsonableAdapter implements Serializable  {

	/**
	 * Static, so one array serves every instance and is not part of serialized state; it stays
	 * null until the first successful getFields call fills it.
	 */
	private static JsonableField[] FIELDS = null;

	@Override
	public JsonableField[] getFields() throws JsonableException {
		// Built lazily: the array is assigned to FIELDS only after all entries are created, so if
		// any constructor throws, FIELDS stays null and the next call starts over.
		if (FIELDS == null) {
			int i = 0;
			// The length must equal the number of entries below; adding a property without raising
			// it from 16 makes the seventeenth assignment throw ArrayIndexOutOfBoundsException.
			JsonableField[] fields = new JsonableField[16];
			// Each line reads SN at the current index and then advances it, so entry k always uses
			// SN[k]; reordering these lines changes which SN element each property gets. The order
			// here differs from the field declarations, with categoriaMerceologicaID at index 4.
			fields[i] = new JsonableField(SN[i++], "schedeID", this.getClass(), true);
			fields[i] = new JsonableField(SN[i++], "ragioneSociale", this.getClass(), true);
			fields[i] = new JsonableField(SN[i++], "lastChangeData", this.getClass(), true);
			fields[i] = new JsonableField(SN[i++], "lastChangeUser", this.getClass(), true);
			fields[i] = new JsonableField(SN[i++], "categoriaMerceologicaID", this.getClass(), true);
			// From here on the last argument is false, for the remaining eleven properties.
			fields[i] = new JsonableField(SN[i++], "address", this.getClass(), false);
			fields[i] = new JsonableField(SN[i++], "city", this.getClass(), false);
			fields[i] = new JsonableField(SN[i++], "zipCode", this.getClass(), false);
			fields[i] = new JsonableField(SN[i++], "province", this.getClass(), false);
			fields[i] = new JsonableField(SN[i++], "streetNumber", this.getClass(), false);
			fields[i] = new JsonableField(SN[i++], "telephone", this.getClass(), false);
			fields[i] = new JsonableField(SN[i++], "email", this.getClass(), false);
			fields[i] = new JsonableField(SN[i++], "latitude", this.getClass(), false);
			fields[i] = new JsonableField(SN[i++], "longitude", this.getClass(), false);
			fields[i] = new JsonableField(SN[i++], "referente", this.getClass(), false);
			fields[i] = new JsonableField(SN[i++], "ruoloReferente", this.getClass(), false);
			FIELDS = fields;
		}
		return FIELDS;
	}

	/**
	 * Boxed Integer and Double types let the ID, coordinates and category stay null when unset,
	 * which toString prints as the text null.
	 */
	private Integer schedeID;
	private String lastChangeData;
	private String ragioneSociale;
	private String lastChangeUser;
	private String address;
	private String city;
	private String zipCode;
	private String province;
	private String streetNumber;
	private String telephone;
	private String email;
	private Double latitude;
	private Double longitude;
	private String referente;
	private String ruoloReferente;
    private Integer categoriaMerceologicaID;


	public Integer getSchedeID() {
		return schedeID;
	}

	/**
	 * Like every setter here, it assigns the value, accepting null, and returns this, so calls
	 * chain, e.g. new SchedeUpdateRequest().setSchedeID(7).setCity("Roma").
	 */
	public SchedeUpdateRequest setSchedeID(Integer schedeID) {
		this.schedeID = schedeID;
		return this;
	}

	public String getLastChangeData() {
		return lastChangeData;
	}

	public SchedeUpdateRequest setLastChangeData(String lastChangeData) {
		this.lastChangeData = lastChangeData;
		return this;
	}

	public String getRagioneSociale() {
		return ragioneSociale;
	}

	public SchedeUpdateRequest setRagioneSociale(String ragioneSociale) {
		this.ragioneSociale = ragioneSociale;
		return this;
	}

	public String getLastChangeUser() {
		return lastChangeUser;
	}

	public SchedeUpdateRequest setLastChangeUser(String lastChangeUser) {
		this.lastChangeUser = lastChangeUser;
		return this;
	}

	public String getAddress() {
		return address;
	}

	public SchedeUpdateRequest setAddress(String address) {
		this.address = address;
		return this;
	}

	public String getCity() {
		return city;
	}

	public SchedeUpdateRequest setCity(String city) {
		this.city = city;
		return this;
	}

    public String getZipCode() {
		return zipCode;
	}

	public SchedeUpdateRequest setZipCode(String zipCode) {
		this.zipCode = zipCode;
		return this;
	}

	public String getProvince() {
		return province;
	}

	public SchedeUpdateRequest setProvince(String province) {
		this.province = province;
		return this;
	}

	public String getStreetNumber() {
		return streetNumber;
	}

	public SchedeUpdateRequest setStreetNumber(String streetNumber) {
		this.streetNumber = streetNumber;
		return this;
	}

	public String getTelephone() {
		return telephone;
	}

	public SchedeUpdateRequest setTelephone(String telephone) {
		this.telephone = telephone;
		return this;
	}

	public String getEmail() {
		return email;
	}

	public SchedeUpdateRequest setEmail(String email) {
		this.email = email;
		return this;
	}

	public Double getLatitude() {
		return latitude;
	}

	public SchedeUpdateRequest setLatitude(Double latitude) {
		this.latitude = latitude;
		return this;
	}

	public Double getLongitude() {
		return longitude;
	}

	public SchedeUpdateRequest setLongitude(Double longitude) {
		this.longitude = longitude;
		return this;
	}

	public String getReferente() {
		return referente;
	}

	public SchedeUpdateRequest setReferente(String referente) {
		this.referente = referente;
		return this;
	}

	public String getRuoloReferente() {
		return ruoloReferente;
	}

	public SchedeUpdateRequest setRuoloReferente(String ruoloReferente) {
		this.ruoloReferente = ruoloReferente;
		return this;
	}

	public Integer getCategoriaMerceologicaID() {
        return categoriaMerceologicaID;
    }

    public SchedeUpdateRequest setCategoriaMerceologicaID(
            Integer categoriaMerceologicaID) {
        this.categoriaMerceologicaID = categoriaMerceologicaID;
        return this;
    }

    @Override
    public String toString() {
        // Lists every property in declaration order rather than in getFields order; null values
        // appear as null through string concatenation.
        return
        "SchedeUpdateRequest [ schedeID= " + schedeID + ", lastChangeData= " + lastChangeData + 
        ", ragioneSociale= " + ragioneSociale + ", lastChangeUser= " + lastChangeUser + 
        ", address= "+ address +
        ", city= "+ city +
        ", zipCode= "+ zipCode +
        ", province= "+ province +
        ", streetNumber= "+ streetNumber +
        ", telephone= "+ telephone +
        ", email= "+ email +
        ", latitude= "+ latitude +
        ", longitude= "+ longitude +
        ", referente= "+ referente +
        ", ruoloReferente= "+ ruoloReferente +
        ", categoriaMerceologicaID= "+ categoriaMerceologicaID + " ]";
    }
}
