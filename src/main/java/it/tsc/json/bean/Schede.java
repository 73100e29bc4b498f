/*
 * Holds sixteen properties, two Integers, two Doubles and twelve Strings, and describes them to
 * the JsonableAdapter code through a static table of sixteen JsonableField entries built by the
 * first getFields call and reused afterwards. Fluent setters return the same object so values can
 * be chained. toString renders all sixteen values with spaced labels. Every property is a
 * reference type, so any of them may be null.
 */
package it.tsc.json.bean;

import it.tsc.json.JsonableAdapter;
import it.tsc.json.JsonableException;
import it.tsc.json.JsonableField;

import java.io.Serializable;

public class Schede extends JsonableAdapter implements Serializable {

  /**
   * Class-wide cache shared by all instances; null until getFields completes once.
   */
  private static JsonableField[] FIELDS;

  /**
   * Boxed Integer, so an unset identifier is null rather than 0.
   */
  private Integer schedeID;
  private String ragioneSociale;
  private String address;
  private String city;
  private String zipCode;
  private String province;
  private String streetNumber;
  private String telephone;
  private String email;
  /**
   * Boxed Doubles; null stands for an unset coordinate and prints as "null".
   */
  private Double latitude;
  private Double longitude;
  private String userEmailAssegnata;
  private String flagInseritoManager;
  private String referente;
  private String ruoloReferente;
  private Integer categoriaMerceologicaID;

  /**
   * Entry order differs from declaration order: categoriaMerceologicaID is declared last but sits
   * at index 3, so it pairs with SN[3]. The array size 16 must equal the number of entries and SN
   * must hold at least sixteen elements. The first four entries pass true as the last argument,
   * the other twelve pass false.
   */
  @Override
  public JsonableField[] getFields() throws JsonableException {
    if (FIELDS == null) {
      int i = 0;
      JsonableField[] fields = new JsonableField[16];
      fields[i] = new JsonableField(SN[i], "schedeID", this.getClass(), true);
      // Every entry needs its own ++i; dropping one would overwrite the previous slot and leave
      // the last slot null.
      ++i;
      fields[i] = new JsonableField(SN[i], "ragioneSociale", this.getClass(), true);
      ++i;
      fields[i] = new JsonableField(SN[i], "flagInseritoManager", this.getClass(), true);
      ++i;
      fields[i] = new JsonableField(SN[i], "categoriaMerceologicaID", this.getClass(), true);
      ++i;
      // From index 4 onward all entries pass false.
      fields[i] = new JsonableField(SN[i], "address", this.getClass(), false);
      ++i;
      fields[i] = new JsonableField(SN[i], "city", this.getClass(), false);
      ++i;
      fields[i] = new JsonableField(SN[i], "zipCode", this.getClass(), false);
      ++i;
      fields[i] = new JsonableField(SN[i], "province", this.getClass(), false);
      ++i;
      fields[i] = new JsonableField(SN[i], "streetNumber", this.getClass(), false);
      ++i;
      fields[i] = new JsonableField(SN[i], "telephone", this.getClass(), false);
      ++i;
      fields[i] = new JsonableField(SN[i], "email", this.getClass(), false);
      ++i;
      fields[i] = new JsonableField(SN[i], "latitude", this.getClass(), false);
      ++i;
      fields[i] = new JsonableField(SN[i], "longitude", this.getClass(), false);
      ++i;
      fields[i] = new JsonableField(SN[i], "referente", this.getClass(), false);
      ++i;
      fields[i] = new JsonableField(SN[i], "ruoloReferente", this.getClass(), false);
      ++i;
      // Index 15 fills the last slot, so the array holds exactly sixteen entries.
      fields[i] = new JsonableField(SN[i], "userEmailAssegnata", this.getClass(), false);
      ++i;
      // Assigned only after all sixteen slots are set; an exception from any constructor leaves
      // FIELDS null so the next call rebuilds it.
      FIELDS = fields;
    }
    return FIELDS;
  }

  public Integer getSchedeID() {
    return schedeID;
  }

  /**
   * Setters return this, allowing new Schede().setSchedeID(id).setCity(c) in one expression.
   */
  public Schede setSchedeID(Integer schedeID) {
    this.schedeID = schedeID;
    return this;
  }

  public String getRagioneSociale() {
    return ragioneSociale;
  }

  public Schede setRagioneSociale(String ragioneSociale) {
    this.ragioneSociale = ragioneSociale;
    return this;
  }

  public String getAddress() {
    return address;
  }

  public Schede setAddress(String address) {
    this.address = address;
    return this;
  }

  public String getCity() {
    return city;
  }

  public Schede setCity(String city) {
    this.city = city;
    return this;
  }

  public String getZipCode() {
    return zipCode;
  }

  public Schede setZipCode(String zipCode) {
    this.zipCode = zipCode;
    return this;
  }

  public String getProvince() {
    return province;
  }

  public Schede setProvince(String province) {
    this.province = province;
    return this;
  }

  public String getStreetNumber() {
    return streetNumber;
  }

  public Schede setStreetNumber(String streetNumber) {
    this.streetNumber = streetNumber;
    return this;
  }

  public String getTelephone() {
    return telephone;
  }

  public Schede setTelephone(String telephone) {
    this.telephone = telephone;
    return this;
  }

  public String getEmail() {
    return email;
  }

  public Schede setEmail(String email) {
    this.email = email;
    return this;
  }

  public Double getLatitude() {
    return latitude;
  }

  public Schede setLatitude(Double latitude) {
    this.latitude = latitude;
    return this;
  }

  public Double getLongitude() {
    return longitude;
  }

  public Schede setLongitude(Double longitude) {
    this.longitude = longitude;
    return this;
  }

  public String getUserEmailAssegnata() {
    return userEmailAssegnata;
  }

  public Schede setUserEmailAssegnata(String userEmailAssegnata) {
    this.userEmailAssegnata = userEmailAssegnata;
    return this;
  }

  public String getFlagInseritoManager() {
    return flagInseritoManager;
  }

  public Schede setFlagInseritoManager(String flagInseritoManager) {
    this.flagInseritoManager = flagInseritoManager;
    return this;
  }

  public String getReferente() {
    return referente;
  }

  public Schede setReferente(String referente) {
    this.referente = referente;
    return this;
  }

  public String getRuoloReferente() {
    return ruoloReferente;
  }

  public Schede setRuoloReferente(String ruoloReferente) {
    this.ruoloReferente = ruoloReferente;
    return this;
  }

  public Integer getCategoriaMerceologicaID() {
    return categoriaMerceologicaID;
  }

  public Schede setCategoriaMerceologicaID(Integer categoriaMerceologicaID) {
    this.categoriaMerceologicaID = categoriaMerceologicaID;
    return this;
  }

  /**
   * Prints schedeID, ragioneSociale and flagInseritoManager first, then the address and contact
   * values, and categoriaMerceologicaID last. Each label is followed by "= " with a space and the
   * brackets are padded with spaces, unlike the other beans.
   */
  @Override
  public String toString() {
    return new StringBuilder().append("Schede [ schedeID= ").append(schedeID).append(", ragioneSociale= ")
        .append(ragioneSociale).append(", flagInseritoManager= ").append(flagInseritoManager).append(", address= ")
        .append(address).append(", city= ").append(city).append(", zipCode= ").append(zipCode)
        .append(", province= ").append(province).append(", streetNumber= ").append(streetNumber)
        .append(", telephone= ").append(telephone).append(", email= ").append(email).append(", latitude= ")
        .append(latitude).append(", longitude= ").append(longitude).append(", referente= ").append(referente)
        .append(", ruoloReferente= ").append(ruoloReferente).append(", userEmailAssegnata= ")
        .append(userEmailAssegnata).append(", categoriaMerceologicaGUID= ").append(categoriaMerceologicaID).append(" ]")
        .toString();
  }

}
