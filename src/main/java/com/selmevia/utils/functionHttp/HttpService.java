package com.selmevia.utils.functionHttp;

import android.util.Log;

import it.tsc.json.bean.ChangePasswordRequest;
import it.tsc.json.bean.ChangePasswordResponse;
import it.tsc.json.bean.CheckInRequest;
import it.tsc.json.bean.CheckInResponse;
import it.tsc.json.bean.CreateUserProfileRequest;
import it.tsc.json.bean.CreateUserProfileResponse;
import it.tsc.json.bean.DealListRequest;
import it.tsc.json.bean.DealListResponse;
import it.tsc.json.bean.DeleteForumRequest;
import it.tsc.json.bean.DeleteForumResponse;
import it.tsc.json.bean.DeleteNotesRequest;
import it.tsc.json.bean.DeleteNotesResponse;
import it.tsc.json.bean.DeleteUserProfileRequest;
import it.tsc.json.bean.DeleteUserProfileResponse;
import it.tsc.json.bean.DocumentListRequest;
import it.tsc.json.bean.DocumentListResponse;
import it.tsc.json.bean.EvaluationAnswersRequest;
import it.tsc.json.bean.EvaluationAnswersResponse;
import it.tsc.json.bean.EvaluationsListRequest;
import it.tsc.json.bean.EvaluationsListResponse;
import it.tsc.json.bean.ForgotPasswordRequest;
import it.tsc.json.bean.ForgotPasswordResponse;
import it.tsc.json.bean.ForumListRequest;
import it.tsc.json.bean.ForumListResponse;
import it.tsc.json.bean.ForumRequest;
import it.tsc.json.bean.ForumResponse;
import it.tsc.json.bean.GetConfigResponse;
import it.tsc.json.bean.GetUserProfileRequest;
import it.tsc.json.bean.GetUserProfileResponse;
import it.tsc.json.bean.ListsListRequest;
import it.tsc.json.bean.ListsListResponse;
import it.tsc.json.bean.NewsListRequest;
import it.tsc.json.bean.NewsListResponse;
import it.tsc.json.bean.NotesListRequest;
import it.tsc.json.bean.NotesListResponse;
import it.tsc.json.bean.NotesWriteRequest;
import it.tsc.json.bean.NotesWriteResponse;
import it.tsc.json.bean.SchedeAssignRequest;
import it.tsc.json.bean.SchedeAssignResponse;
import it.tsc.json.bean.SchedeDeleteRequest;
import it.tsc.json.bean.SchedeDeleteResponse;
import it.tsc.json.bean.SchedeEventiCategorieProdottiRequest;
import it.tsc.json.bean.SchedeEventiCategorieProdottiResponse;
import it.tsc.json.bean.SchedeEventiDeleteRequest;
import it.tsc.json.bean.SchedeEventiDeleteResponse;
import it.tsc.json.bean.SchedeEventiInsertRequest;
import it.tsc.json.bean.SchedeEventiInsertResponse;
import it.tsc.json.bean.SchedeEventiListRequest;
import it.tsc.json.bean.SchedeEventiListResponse;
import it.tsc.json.bean.SchedeEventiUpdateRequest;
import it.tsc.json.bean.SchedeEventiUpdateResponse;
import it.tsc.json.bean.SchedeInsertRequest;
import it.tsc.json.bean.SchedeInsertResponse;
import it.tsc.json.bean.SchedeListRequest;
import it.tsc.json.bean.SchedeListResponse;
import it.tsc.json.bean.SchedeUpdateRequest;
import it.tsc.json.bean.SchedeUpdateResponse;
import it.tsc.json.bean.SubscribeRequest;
import it.tsc.json.bean.SubscribeResponse;
import it.tsc.json.bean.UnsubscribeRequest;
import it.tsc.json.bean.UnsubscribeResponse;
import it.tsc.json.bean.UpdateUserProfileRequest;
import it.tsc.json.bean.UpdateUserProfileResponse;
import it.tsc.json.bean.UserListRequest;
import it.tsc.json.bean.UserListResponse;

import java.io.File;

/**
 * Effettua le chiamate al server remoto
 */
public class HttpService {

	/**
	 * Derived from the class name, so renaming the class also changes the log tag that filters
	 * these messages.
	 */
	private static final String TAG = HttpService.class.getSimpleName();

	/**
	 * Only the last segment of GET_CONFIG_URL. Changing it changes which configuration resource is
	 * requested.
	 */
	private static final String GET_CONFIG_FINAL = "get-config-wind";

	/**
	 * Returned as is by getLocationCode. It is fixed at compile time and is not read from the
	 * server config.
	 */
	private static final String locationCode_FINAL ="000001";
	/**
	 * Returned as is by getLocationID. It is fixed at compile time and is not read from the server
	 * config.
	 */
	private static final int locationID_FINAL = 1;


	public static final String GET_CONFIG_URL = "https://main.service.example/config/" + GET_CONFIG_FINAL;

	/**
	 * Host only, with no scheme or port. Both URL builders add those themselves.
	 */
	private static final String MAIN_SERVER_HOSTNAME = "main.service.example";
	/**
	 * Path prefix placed between the port and the call path in every main-server URL.
	 */
	private static final String MAIN_SERVER_SERVICE = "/MainServer4b_nps";

	/**
	 * Host only, with no scheme, port or path. Callers of getMediaServerHostName must add their
	 * own.
	 */
	private static final String MEDIA_SERVER_HOSTNAME = "media.service.example";

	public static final String CHECKIN_URL = getMainServerSecureUrl("/check-in");
	public static final String CREATE_USER_PROFILE_URL = getMainServerSecureUrl("/create-user-profile");
	public static final String UPDATE_USER_PROFILE_URL = getMainServerSecureUrl("/update-user-profile");
	public static final String GET_USER_PROFILE_URL = getMainServerSecureUrl("/get-user-profile");
	public static final String FORGOT_PASSWORD_URL = getMainServerSecureUrl("/forgot-password");
	public static final String CHANGE_PASSWORD_URL = getMainServerSecureUrl("/change-password");
	public static final String DELETE_USER_PROFILE_URL = getMainServerSecureUrl("/delete-user-profile");
	public static final String GPS_LOCATION_URL = getMainServerSecureUrl("/gps-location");


	/**
	 * Crea l'url da utilizzare per la chiamata, in modalità HTTP
	 * @param path /xxxx che indica la chiamata a effettuare
	 * @return http:// {MAIN_SERVER_HOSTNAME} + 8080 + {MAIN_SERVER_SERVICE} + path
	 */
	private static String getMainServerUrl(String path) {


		String port = "8080";

		return "http://" + MAIN_SERVER_HOSTNAME + ":" + port + MAIN_SERVER_SERVICE + path;
	}

	/**
	 * Crea l'url da utilizzare per la chiamata, in modalità HTTPS
	 * @param path /xxxx che indica la chiamata a effettuare
	 * @return https:// {MAIN_SERVER_HOSTNAME} + 8443 + {MAIN_SERVER_SERVICE} + path
	 */
	private static String getMainServerSecureUrl(String path) {


		String port = "8443";

		// The argument is appended directly after MAIN_SERVER_SERVICE, so it must begin with "/".
		// Passing "check-in" would give ".../MainServer4b_nps" followed by "check-in" with no
		// separator, an unrelated path. The port is fixed at 8443 for every secure call.
		return "https://" + MAIN_SERVER_HOSTNAME + ":" + port + MAIN_SERVER_SERVICE + path;
	}

	/**
	 * Restituisce il nome host del server che gestisce i media
	 *
	 * @return il nome host del server media
	 */
	public static String getMediaServerHostName() {
		// Returns the bare host name. Building a full URL is left to the caller.
		return MEDIA_SERVER_HOSTNAME;
	}

	/**
	 * Restituisce l'oggetto da utilizzare per effettuare le chiamate
	 * @return il riferimento all'oggetto
	 */
	public static HttpService getInstance() {
		// Each call returns a fresh object, not a shared singleton. This works because the class
		// holds no instance fields, so every instance behaves the same. Callers can keep or
		// discard instances freely.
		return new HttpService();
	}

	/**
	 * Private so that getInstance is the only way to obtain an instance.
	 */
	private HttpService() {

	}

	public static String getLocationCode() {

		return locationCode_FINAL;
	}

	public static int getLocationID() {

		return locationID_FINAL;
	}

	/**
	 * Effettua la chiamata per conoscere la configurazione
	 * @return GetConfigResponse i dati da utilizzare per le chiamate al serve
	 * @throws HttpException
	 */
	public GetConfigResponse getConfig() throws HttpException {

		Log.d(TAG, "getConfig");

		// The response object is created before the request and handed to HttpUtils. The same
		// instance is returned, and nothing else in this method sets its fields. If HttpUtils.get
		// throws HttpException, the object is discarded and the exception reaches the caller.
		GetConfigResponse response = new GetConfigResponse();

		// chiamata a risorsa GET su url diretta
		HttpUtils.get(GET_CONFIG_URL, null, response);
		return response;
	}

	/**
	 * Effettua la chiamata di checkin al server
	 * @param request contiene i dati della richiesta
	 * @return i dati ricevuti dalla chiamata
	 * @throws HttpException
	 */
	public CheckInResponse checkIn(CheckInRequest request) throws HttpException {

		Log.d(TAG, "checkIn");

		CheckInResponse response = new CheckInResponse();
		// Every call in this class follows this pattern: build the URL, create an empty response
		// of the matching type, pass both to HttpUtils, and return that same response.
		// HttpException is never caught here, so error handling belongs to the caller.
		HttpUtils.post(CHECKIN_URL, request, response);
		return response;
	}

	/**
	 * Effettua la chiamata di sottoscrizione al server
	 * @param request contiene i dati della richiesta
	 * @return i dati ricevuti dalla chiamata
	 * @throws HttpException
	 */
	public SubscribeResponse subscribe(SubscribeRequest request) throws HttpException {

		Log.d(TAG, "subscribe");

		// The path is concatenated on each call rather than held in a constant. It must match the
		// server route exactly, including the leading "/".
		String url = getMainServerSecureUrl("/subscribe");
		SubscribeResponse response = new SubscribeResponse();
		HttpUtils.post(url, request, response);
		return response;
	}

	/**
	 * Effettua la chiamata di annullamento sottoscrizione al server
	 * @param request contiene i dati della richiesta
	 * @return i dati ricevuti dalla chiamata
	 * @throws HttpException
	 */
	public UnsubscribeResponse unsubscribe(UnsubscribeRequest request) throws HttpException {

		Log.d(TAG, "unsubscribe");

		String url = getMainServerSecureUrl("/unsubscribe");
		UnsubscribeResponse response = new UnsubscribeResponse();
		HttpUtils.post(url, request, response);
		return response;
	}

	/**
	 * Effettua la chiamata di elenco utenti al server
	 * @param request contiene i dati della richiesta
	 * @return i dati ricevuti dalla chiamata
	 * @throws HttpException
	 */
	public UserListResponse userList(UserListRequest request) throws HttpException {

		Log.d(TAG, "userList");

		String url = getMainServerSecureUrl("/user-list");
		UserListResponse response = new UserListResponse();
		HttpUtils.post(url, request, response);
		return response;
	}

	/**
	 * Effettua la chiamata di dati utente al server
	 * @param request contiene i dati della richiesta
	 * @return i dati ricevuti dalla chiamata
	 * @throws HttpException
	 */
	public GetUserProfileResponse getUserProfile(GetUserProfileRequest request) throws HttpException {

		Log.d(TAG, "getUserProfile");

		GetUserProfileResponse response = new GetUserProfileResponse();
		// Uses the precomputed constant instead of building the URL per call. The resulting string
		// is the same as getMainServerSecureUrl("/get-user-profile").
		HttpUtils.post(GET_USER_PROFILE_URL, request, response);
		return response;
	}

	/**
	 * Effettua la chiamata di creazione utente al server
	 * @param request contiene i dati della richiesta
	 * @param image il file foto da caricare sul server
	 * @return i dati ricevuti dalla chiamata
	 * @throws HttpException
	 */
	public CreateUserProfileResponse createUserProfile(CreateUserProfileRequest request, File image) throws HttpException {

		Log.d(TAG, "createUserProfile");

		CreateUserProfileResponse response = new CreateUserProfileResponse();
		// The photo is attached only when the reference is non-null and the file exists on disk. A
		// null or missing file falls back to the plain post without raising an error, so the
		// profile is sent with no photo.
		if (image != null && image.exists()) {
			HttpUtils.post(CREATE_USER_PROFILE_URL, request, response, image);
		}
		else {
			HttpUtils.post(CREATE_USER_PROFILE_URL, request, response);
		}
		return response;
	}

	/**
	 * Effettua la chiamata di aggiornamento dati utente al server
	 * @param request contiene i dati della richiesta
	 * @param image il file foto da caricare sul server
	 * @return i dati ricevuti dalla chiamata
	 * @throws HttpException
	 */
	public UpdateUserProfileResponse updateUserProfile(UpdateUserProfileRequest request, File image) throws HttpException {

		Log.d(TAG, "updateUserProfile");

		UpdateUserProfileResponse response = new UpdateUserProfileResponse();
		// Same rule as profile creation: a null or missing file sends the update with no photo and
		// no error.
		if (image != null && image.exists()) {
			HttpUtils.post(UPDATE_USER_PROFILE_URL, request, response, image);
		}
		else {
			HttpUtils.post(UPDATE_USER_PROFILE_URL, request, response);
		}
		return response;
	}

	/**
	 * Effettua la chiamata di cambio password al server
	 * @param request contiene i dati della richiesta
	 * @return i dati ricevuti dalla chiamata
	 * @throws HttpException
	 */
	public ChangePasswordResponse changePassword(ChangePasswordRequest request) throws HttpException {

		Log.d(TAG, "changePassword");

		ChangePasswordResponse response = new ChangePasswordResponse();
		HttpUtils.post(CHANGE_PASSWORD_URL, request, response);
		return response;
	}

	/**
	 * Effettua la chiamata di reset password al server
	 * @param request contiene i dati della richiesta
	 * @return i dati ricevuti dalla chiamata
	 * @throws HttpException
	 */
	public ForgotPasswordResponse forgotPassword(ForgotPasswordRequest request) throws HttpException {

		Log.d(TAG, "forgotPassword");

		ForgotPasswordResponse response = new ForgotPasswordResponse();
		HttpUtils.post(FORGOT_PASSWORD_URL, request, response);
		return response;
	}

	/**
	 * Effettua la chiamata delle offerte al server
	 * @param request contiene i dati della richiesta
	 * @return i dati ricevuti dalla chiamata
	 * @throws HttpException
	 */
	public DealListResponse dealList(DealListRequest request) throws HttpException {

		Log.d(TAG, "dealsList");

		String url = getMainServerSecureUrl("/deals");
		DealListResponse response = new DealListResponse();
		HttpUtils.post(url, request, response);
		return response;
	}

	/**
	 * Effettua la chiamata delle liste al server
	 * @param request contiene i dati della richiesta
	 * @return i dati ricevuti dalla chiamata
	 * @throws HttpException
	 */
	public ListsListResponse listsList(ListsListRequest request) throws HttpException {

		Log.d(TAG, "listsList");

		String url = getMainServerSecureUrl("/lists");
		ListsListResponse response = new ListsListResponse();
		HttpUtils.post(url, request, response);
		return response;
	}

	/**
	 * Effettua la chiamata delle news al server
	 * @param request contiene i dati della richiesta
	 * @return i dati ricevuti dalla chiamata
	 * @throws HttpException
	 */
	public NewsListResponse newsList(NewsListRequest request) throws HttpException {

		Log.d(TAG, "newsList");

		String url = getMainServerSecureUrl("/news");
		NewsListResponse response = new NewsListResponse();
		HttpUtils.post(url, request, response);
		return response;
	}

	/**
	 * Effettua la chiamata di cancellazione utente al server
	 * @param request contiene i dati della richiesta
	 * @return i dati ricevuti dalla chiamata
	 * @throws HttpException
	 */
	public DeleteUserProfileResponse deleteUserProfile(DeleteUserProfileRequest request) throws HttpException {

		Log.d(TAG, "deleteUserProfile");

		DeleteUserProfileResponse response = new DeleteUserProfileResponse();
		// The request and response only carry the data. Which profile is deleted is decided by the
		// request fields and the server, not here.
		HttpUtils.post(DELETE_USER_PROFILE_URL, request, response);
		return response;
	}

	/**
	 * Effettua la chiamata del forum al server
	 * @param request contiene i dati della richiesta
	 * @return i dati ricevuti dalla chiamata
	 * @throws HttpException
	 */
	public ForumListResponse forumList(ForumListRequest request) throws HttpException {

		Log.d(TAG, "forumList");

		String url = getMainServerSecureUrl("/forum-list");
		ForumListResponse response = new ForumListResponse();
		HttpUtils.post(url, request, response);
		return response;
	}

	/**
	 * Effettua la chiamata di invio messaggio forum al server
	 * @param request contiene i dati della richiesta
	 * @param image il file immagine da caricare sul server
	 * @return i dati ricevuti dalla chiamata
	 * @throws HttpException
	 */
	public ForumResponse sendPost(ForumRequest request, File image) throws HttpException {

		Log.d(TAG, "sendPost");

		String url = getMainServerSecureUrl("/publish-forum");
		ForumResponse response = new ForumResponse();
		// A null or missing image downgrades silently to a text-only post on the same endpoint.
		if (image != null && image.exists()) {
			HttpUtils.post(url, request, response, image);
		}
		else {
			HttpUtils.post(url, request, response);
		}
		return response;
	}

	/**
	 * Effettua la chiamata di invio messaggio forum al server con allegato pdf
	 * @param request contiene i dati della richiesta
	 * @param pdf il file pdf da caricare sul server
	 * @return i dati ricevuti dalla chiamata
	 * @throws HttpException
	 */
	public ForumResponse sendPostPdf(ForumRequest request, File pdf) throws HttpException {

		Log.d(TAG, "sendPost");

		String url = getMainServerSecureUrl("/publish-forum-pdf");
		ForumResponse response = new ForumResponse();
		// A null or missing pdf still calls "/publish-forum-pdf", but without an attachment. The
		// endpoint is therefore reached even when there is no document to send.
		if (pdf != null && pdf.exists()) {
			HttpUtils.post(url, request, response, pdf);
		}
		else {
			HttpUtils.post(url, request, response);
		}
		return response;
	}

	/**
	 * Effettua la chiamata di cancellazione messaggio al server
	 * @param request contiene i dati della richiesta
	 * @return i dati ricevuti dalla chiamata
	 * @throws HttpException
	 */
	public DeleteForumResponse deletePost(DeleteForumRequest request) throws HttpException {

		Log.d(TAG, "deletePost");

		String url = getMainServerSecureUrl("/delete-forum");
		DeleteForumResponse response = new DeleteForumResponse();
		HttpUtils.post(url, request, response);
		return response;
	}
	
	/**
	 * Effettua la chiamata di ottenere la lista documenti
	 * @param request contiene i dati della richiesta
	 * @return i dati ricevuti dalla chiamata
	 * @throws HttpException
	 */
	public DocumentListResponse documentLists(DocumentListRequest request) throws HttpException {

		Log.d(TAG, "documentLists");

		String url = getMainServerSecureUrl("/documents-list");
		DocumentListResponse response = new DocumentListResponse();
		HttpUtils.post(url, request, response);
		return response;
	}
	
	/**
	 * Effettua la chiamata di ottenere la lista valutazioni
	 * @param request contiene i dati della richiesta
	 * @return i dati ricevuti dalla chiamata
	 * @throws HttpException
	 */
	public EvaluationsListResponse evaluationsLists(EvaluationsListRequest request) throws HttpException {

		Log.d(TAG, "evaluationsLists");

		String url = getMainServerSecureUrl("/evaluations-list");
		EvaluationsListResponse response = new EvaluationsListResponse();
		HttpUtils.post(url, request, response);
		return response;
	}
	
	/**
	 * Effettua la chiamata di ottenere la lista delle risposte
	 * @param request contiene i dati della richiesta
	 * @return i dati ricevuti dalla chiamata
	 * @throws HttpException
	 */
	public EvaluationAnswersResponse evaluationAnswers(EvaluationAnswersRequest request) throws HttpException {

		Log.d(TAG, "evaluationAnswers");

		String url = getMainServerSecureUrl("/evaluation-answers");
		EvaluationAnswersResponse response = new EvaluationAnswersResponse();
		HttpUtils.post(url, request, response);
		return response;
	}

	/**
	 * Effettua la chiamata delle note al server
	 * @param request contiene i dati della richiesta
	 * @return i dati ricevuti dalla chiamata
	 * @throws HttpException
	 */
	public NotesListResponse notesList(NotesListRequest request) throws HttpException {

		Log.d(TAG, "notesList");

		String url = getMainServerSecureUrl("/notes");
		NotesListResponse response = new NotesListResponse();
		HttpUtils.post(url, request, response);
		return response;
	}

	/**
	 * Effettua la chiamata di invio nota al server
	 * @param request contiene i dati della richiesta
	 * @return i dati ricevuti dalla chiamata
	 * @throws HttpException
	 */
	public NotesWriteResponse sendNotesPost(NotesWriteRequest request) throws HttpException {

		Log.d(TAG, "sendNotesPost");

		String url = getMainServerSecureUrl("/write-notes");
		NotesWriteResponse response = new NotesWriteResponse();
		HttpUtils.post(url, request, response);
		return response;
	}

	/**
	 * Effettua la chiamata di cancellazione nota al server
	 * @param request contiene i dati della richiesta
	 * @return i dati ricevuti dalla chiamata
	 * @throws HttpException
	 */
	public DeleteNotesResponse deleteNotes(DeleteNotesRequest request) throws HttpException {

		Log.d(TAG, "deleteNotes");

		String url = getMainServerSecureUrl("/delete-notes");
		DeleteNotesResponse response = new DeleteNotesResponse();
		HttpUtils.post(url, request, response);
		return response;
	}
	
	/**
	 * Effettua la chiamata di lista delle schede generiche
	 * @param request contiene i dati della richiesta
	 * @return i dati ricevuti dalla chiamata
	 * @throws HttpException
	 */
	public SchedeListResponse schedeList(SchedeListRequest request) throws HttpException {

		Log.d(TAG, "schedeList");

		String url = getMainServerSecureUrl("/schede-list");
		SchedeListResponse response = new SchedeListResponse();
		HttpUtils.post(url, request, response);
		return response;
	}
	
	/**
	 * Effettua la chiamata di inserimento scheda
	 * @param request contiene i dati della richiesta
	 * @return i dati ricevuti dalla chiamata
	 * @throws HttpException
	 */
	public SchedeInsertResponse schedeInsert(SchedeInsertRequest request) throws HttpException {

		Log.d(TAG, "schedeInsert");

		String url = getMainServerSecureUrl("/schede-insert");
		SchedeInsertResponse response = new SchedeInsertResponse();
		HttpUtils.post(url, request, response);
		return response;
	}
	
	/**
	 * Effettua la chiamata di aggiornamento scheda
	 * @param request contiene i dati della richiesta
	 * @return i dati ricevuti dalla chiamata
	 * @throws HttpException
	 */
	public SchedeUpdateResponse schedeUpdate(SchedeUpdateRequest request) throws HttpException {

		Log.d(TAG, "schedeUpdate");

		String url = getMainServerSecureUrl("/schede-update");
		SchedeUpdateResponse response = new SchedeUpdateResponse();
		HttpUtils.post(url, request, response);
		return response;
	}
	
	/**
	 * Effettua la chiamata di cancellazione scheda
	 * @param request contiene i dati della richiesta
	 * @return i dati ricevuti dalla chiamata
	 * @throws HttpException
	 */
	public SchedeDeleteResponse schedeDelete(SchedeDeleteRequest request) throws HttpException {
		
		Log.d(TAG, "schedeDelete");
		
		// The "schede-" prefix here differs from the "schedeeventi-" prefix used by the event
		// calls below. The two families go to separate routes.
		String url = getMainServerSecureUrl("/schede-delete");
		SchedeDeleteResponse response = new SchedeDeleteResponse();
		HttpUtils.post(url, request, response);
		return response;
	}

	/**
	 * Effettua la chiamata di assegnazione scheda a utente
	 * @param request contiene i dati della richiesta
	 * @return i dati ricevuti dalla chiamata
	 * @throws HttpException
	 */
	public SchedeAssignResponse schedeAssign(SchedeAssignRequest request) throws HttpException {

		Log.d(TAG, "schedeAssign");

		String url = getMainServerSecureUrl("/schede-assign");
		SchedeAssignResponse response = new SchedeAssignResponse();
		HttpUtils.post(url, request, response);
		return response;
	}
	
	
	/**
	 * Effettua la chiamata di lista degli eventi
	 * @param request contiene i dati della richiesta
	 * @return i dati ricevuti dalla chiamata
	 * @throws HttpException
	 */
	public SchedeEventiListResponse schedeEventiList(SchedeEventiListRequest request) throws HttpException {

		Log.d(TAG, "schedeEventiList");

		// Event routes use the "schedeeventi-" prefix with no separator inside it. It must stay
		// spelled this way to reach the server route.
		String url = getMainServerSecureUrl("/schedeeventi-list");
		SchedeEventiListResponse response = new SchedeEventiListResponse();
		HttpUtils.post(url, request, response);
		return response;
	}
	
	/**
	 * Effettua la chiamata di inserimento eventi
	 * @param request contiene i dati della richiesta
	 * @return i dati ricevuti dalla chiamata
	 * @throws HttpException
	 */
	public SchedeEventiInsertResponse schedeEventiInsert(SchedeEventiInsertRequest request) throws HttpException {
		
		Log.d(TAG, "schedeEventiInsert");
		
		String url = getMainServerSecureUrl("/schedeeventi-insert");
		SchedeEventiInsertResponse response = new SchedeEventiInsertResponse();
		HttpUtils.post(url, request, response);
		return response;
	}
	
	/**
	 * Effettua la chiamata di aggiornamento eventi
	 * @param request contiene i dati della richiesta
	 * @return i dati ricevuti dalla chiamata
	 * @throws HttpException
	 */
	public SchedeEventiUpdateResponse schedeEventiUpdate(SchedeEventiUpdateRequest request) throws HttpException {
		
		Log.d(TAG, "schedeEventiUpdate");
		
		String url = getMainServerSecureUrl("/schedeeventi-update");
		SchedeEventiUpdateResponse response = new SchedeEventiUpdateResponse();
		HttpUtils.post(url, request, response);
		return response;
	}
	
	/**
	 * Effettua la chiamata di cancellazione eventi
	 * @param request contiene i dati della richiesta
	 * @return i dati ricevuti dalla chiamata
	 * @throws HttpException
	 */
	public SchedeEventiDeleteResponse schedeEventiDelete(SchedeEventiDeleteRequest request) throws HttpException {
		
		Log.d(TAG, "schedeEventiDelete");
		
		String url = getMainServerSecureUrl("/schedeeventi-delete");
		SchedeEventiDeleteResponse response = new SchedeEventiDeleteResponse();
		HttpUtils.post(url, request, response);
		return response;
	}
	
	/**
	 * effettua la chiamata di lista delle categorie dei prodotti
	 * @param request contiene i dati della richiesta
	 * @return i dati ricevuti dalla chiamata
	 * @throws HttpException
	 */
	public SchedeEventiCategorieProdottiResponse schedeEventiProdotti(SchedeEventiCategorieProdottiRequest request) throws HttpException {
		Log.d(TAG, "schedeEventiDelete");
		
		// This route ends in "prodotti", even though the request and response types refer to
		// product categories.
		String url = getMainServerSecureUrl("/schedeeventi-prodotti");
		SchedeEventiCategorieProdottiResponse response = new SchedeEventiCategorieProdottiResponse();
		HttpUtils.post(url, request, response);
		return response;
	}
	
}
