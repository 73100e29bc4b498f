/*
 * Sends one unsubscribe request when run: it builds the request from the email and location code
 * given at construction, sends it through the shared HttpService, and keeps both the request and
 * the response for the caller to read afterwards. The check-in response passed to the constructor
 * is stored but never read here.
 */
package com.selmevia.utils.functionUser;

import android.util.Log;

import com.selmevia.utils.functionHttp.HttpService;

import it.tsc.json.bean.CheckInResponse;
import it.tsc.json.bean.UnsubscribeRequest;
import it.tsc.json.bean.UnsubscribeResponse;

public class UnsubscribeTask implements Runnable {

  private static final String TAG = UnsubscribeTask.class.getSimpleName();

  private String email;
  private String locationCode;
  private CheckInResponse checkInResponse;
  private UnsubscribeRequest unsubscribeRequest;
  private UnsubscribeResponse unsubscribeResponse;

  public UnsubscribeTask(String email, String locationCode, CheckInResponse checkInResponse) {
    this.email = email;
    this.locationCode = locationCode;
    this.checkInResponse = checkInResponse;

    this.unsubscribeRequest = null;
    this.unsubscribeResponse = null;
  }

  public UnsubscribeRequest getUnsubscribeRequest() {
    return unsubscribeRequest;
  }

  public UnsubscribeResponse getUnsubscribeResponse() {
    return unsubscribeResponse;
  }

  @Override
  public void run() {

    unsubscribeRequest = new UnsubscribeRequest()
        .setEmail(email)
        .setLocationCode(locationCode);

    try {
      // Any exception is logged and swallowed, so getUnsubscribeResponse returns null both before
      // run and after a failed call, and the caller cannot tell these two cases apart.
      unsubscribeResponse = HttpService.getInstance().unsubscribe(unsubscribeRequest);

    } catch (Exception e) {
      Log.e(TAG, "run: unsubscribe", e);
    }

  }

}
