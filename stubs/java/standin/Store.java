package standin;

import it.tsc.commons.ErrorCode;
import it.tsc.commons.server.MailUtils;
import it.tsc.commons.server.TokenUtils;
import it.tsc.json.Jsonable;
import it.tsc.json.JsonableField;
import it.tsc.json.bean.*;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.*;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The stand-in's data and rules, kept in memory and seeded from stubs/data.json. Every public
 * call handler runs under the class lock (MainServer takes it). Beans are the app's own.
 */
public final class Store {

    public static final String MEDIA_URL = "http://media.service.example:8080/media/";
    static final int PAGE_SIZE = 50;
    private static final String PASSWORD_PATTERN = "^[\\w\\-]([\\.\\w]){7,33}$";

    /** A failed call: the dispatcher answers the route's response bean with this error code. */
    public static final class Fail extends RuntimeException {
        final String code;
        Fail(String code) { super(code, null, false, false); this.code = code; }
    }

    /** One incoming call: the servlet request and the uploaded file part (profileImg), if any. */
    public static final class Req {
        final HttpServletRequest http;
        final File file;
        final String fileName;
        Req(HttpServletRequest http, File file, String fileName) { this.http = http; this.file = file; this.fileName = fileName; }
    }

    private Store() { }

    // ---- state ----
    private static boolean loaded;
    private static boolean maintenance;
    private static int timeLeft;
    private static String configString;
    private static String locationCode;
    private static boolean locationActive;
    private static CheckInResponse location;
    private static List<UserProfile> users;
    private static Set<String> forceCheckout;
    private static Map<String, String> tokens;          // email -> check-in token
    private static Map<String, Integer> online;         // subscribed email -> todayGroup
    private static List<ChatUser> chatUsers;
    private static List<News> news;
    private static List<Forum> forum;
    private static List<Document> documents;
    private static EvaluationsListResponse evaluation;
    private static Map<String, EvaluationAnswers[]> answers;
    private static List<Notes> notes;
    private static List<Schede> schede;
    private static List<SchedeEventi> eventi;
    private static Map<Integer, Integer[]> eventiProdotti;
    private static SchedeCategoriaMerceologica[] merceologiche;
    private static SchedeEventiCategorieProdotti[] prodotti;
    private static SchedeEventiTipoPreventivo[] preventivi;
    private static SchedeEventiTipoVisita[] visite;
    private static List<Deal> deals;
    private static List<Lists> lists;
    private static List<Gps> gps;
    private static long nextId;
    private static File uploadDir;

    // ---- control (tests) ----

    /** Reloads the seed data (stubs/data.json, or -Dstandin.data) and forgets uploads, answers, sessions. */
    public static synchronized void reset() {
        try {
            load(new JSONObject(new String(Files.readAllBytes(dataFile().toPath()), StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException("stand-in data " + dataFile() + ": " + e, e);
        }
    }

    /** Turns maintenance on (config says "Y", every main call answers "90") or off. */
    public static synchronized void setMaintenance(boolean on) {
        ensure();
        maintenance = on;
    }

    public static synchronized boolean isMaintenance() {
        ensure();
        return maintenance;
    }

    /** Makes user-list answer "69" (forced checkout) for this user, as data.json's forceCheckout does. */
    public static synchronized void setForceCheckout(String email, boolean on) {
        ensure();
        if (on) forceCheckout.add(email); else forceCheckout.remove(email);
    }

    /** Chat accounts of all users (chat user -> password), for whoever registers them on the chat server. */
    public static synchronized Map<String, String> chatAccounts() {
        ensure();
        Map<String, String> m = new LinkedHashMap<>();
        for (UserProfile u : users) m.put(u.getChatUser(), u.getChatPassword());
        return m;
    }

    private static void load(JSONObject d) throws Exception {
        maintenance = "Y".equals(d.optString("maintenance", "N"));
        timeLeft = d.optInt("timeLeft", 0);
        configString = d.getString("configString");
        JSONObject loc = d.getJSONObject("location");
        locationCode = loc.getString("locationCode");
        locationActive = !"N".equals(loc.optString("active", "Y"));
        location = fill(new CheckInResponse(), loc);
        users = list(d, "users", UserProfile.class);
        forceCheckout = new HashSet<>();
        JSONArray us = d.getJSONArray("users");
        for (int i = 0; i < us.length(); i++) {
            if (us.getJSONObject(i).optBoolean("forceCheckout")) forceCheckout.add(us.getJSONObject(i).getString("email"));
        }
        tokens = new HashMap<>();
        online = new LinkedHashMap<>();
        chatUsers = list(d, "chatUsers", ChatUser.class);
        news = list(d, "news", News.class);
        forum = list(d, "forum", Forum.class);
        documents = list(d, "documents", Document.class);
        evaluation = fill(new EvaluationsListResponse(), d.getJSONObject("evaluation"));
        answers = new HashMap<>();
        notes = list(d, "notes", Notes.class);
        schede = list(d, "schede", Schede.class);
        eventi = list(d, "schedeEventi", SchedeEventi.class);
        eventiProdotti = new HashMap<>();
        JSONArray ev = d.getJSONArray("schedeEventi");
        for (int i = 0; i < ev.length(); i++) {
            JSONArray p = ev.getJSONObject(i).optJSONArray("prodotti");
            eventiProdotti.put(eventi.get(i).getSchedeEventiID(), p == null ? new Integer[0] : (Integer[]) value(p, Integer[].class));
        }
        merceologiche = list(d, "categorieMerceologiche", SchedeCategoriaMerceologica.class).toArray(new SchedeCategoriaMerceologica[0]);
        prodotti = list(d, "categorieProdotti", SchedeEventiCategorieProdotti.class).toArray(new SchedeEventiCategorieProdotti[0]);
        preventivi = list(d, "tipiPreventivo", SchedeEventiTipoPreventivo.class).toArray(new SchedeEventiTipoPreventivo[0]);
        visite = list(d, "tipiVisita", SchedeEventiTipoVisita.class).toArray(new SchedeEventiTipoVisita[0]);
        deals = list(d, "deals", Deal.class);
        lists = list(d, "lists", Lists.class);
        gps = list(d, "gps", Gps.class);
        nextId = 1000;
        uploadDir = Files.createTempDirectory("standin-media").toFile();
        uploadDir.deleteOnExit();
        loaded = true;
    }

    static void ensure() { if (!loaded) reset(); }

    static File dataFile() { return new File(System.getProperty("standin.data", "stubs/data.json")); }

    // ---- media files ----

    /** The file behind a media name: uploads and generated sizes first, then the seeded stubs/media. */
    static synchronized File mediaFile(String name) {
        ensure();
        File f = new File(uploadDir, name);
        if (f.isFile()) return f;
        f = new File(System.getProperty("standin.media", "stubs/media"), name);
        return f.isFile() ? f : null;
    }

    static synchronized File uploadDir() { ensure(); return uploadDir; }

    private static String store(Req r, String name) throws Exception {
        Files.copy(r.file.toPath(), new File(uploadDir, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
        return name;
    }

    // ---- config ----

    static GetConfigResponse config() {
        ensure();
        return new GetConfigResponse().setErrorCode(ErrorCode.SUCCESS).setConfigString(configString)
                .setMaintenance(maintenance ? "Y" : "N").setTimeLeft(timeLeft);
    }

    // ---- users ----

    static CheckInResponse checkIn(CheckInRequest q, Req r) throws Exception {
        need(q.getEmail(), q.getPassword());
        location(q.getLocationCode());
        UserProfile u = login(q.getEmail(), q.getPassword());
        long time = q.getUtcTimeInMillis() == null ? TokenUtils.utcTimeInMillis() : q.getUtcTimeInMillis();
        String token = TokenUtils.createToken(time, u.getEmail(), r.http);
        tokens.put(u.getEmail(), token);
        u.setLastCheckIn(time);
        return copy(location).setErrorCode(ErrorCode.SUCCESS).setEmail(u.getEmail()).setChatUser(u.getChatUser())
                .setChatPassword(u.getChatPassword()).setSubscriptionToken(token);
    }

    static SubscribeResponse subscribe(SubscribeRequest q, Req r) {
        need(q.getEmail(), q.getSubscriptionToken());
        location(q.getLocationCode());
        UserProfile u = user(q.getEmail());
        String token = tokens.get(u.getEmail());
        long time = q.getUtcTimeInMillis() == null ? 0 : q.getUtcTimeInMillis();
        if (token == null || !token.equals(q.getSubscriptionToken())
                || !token.equals(TokenUtils.createToken(time, u.getEmail(), r.http))) throw new Fail(ErrorCode.INVALID_TOKEN);
        online.put(u.getEmail(), q.getTodayGroup() == null ? 0 : q.getTodayGroup());
        return new SubscribeResponse().setErrorCode(ErrorCode.SUCCESS);
    }

    static UnsubscribeResponse unsubscribe(UnsubscribeRequest q, Req r) {
        need(q.getEmail());
        location(q.getLocationCode());
        UserProfile u = user(q.getEmail());
        online.remove(u.getEmail());
        tokens.remove(u.getEmail());
        return new UnsubscribeResponse().setErrorCode(ErrorCode.SUCCESS);
    }

    /** The chat users: subscribed users (online) and data.json's chatUsers, without the caller. */
    static UserListResponse userList(UserListRequest q, Req r) {
        need(q.getEmail());
        location(q.getLocationCode());
        UserProfile me = user(q.getEmail());
        if (forceCheckout.contains(me.getEmail())) throw new Fail(ErrorCode.FORCE_CHECKOUT);
        List<ChatUser> out = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        seen.add(me.getChatUser());
        for (Map.Entry<String, Integer> e : online.entrySet()) {
            UserProfile u = find(e.getKey());
            if (u == null || !seen.add(u.getChatUser())) continue;
            out.add(new ChatUser().setNickname(u.getName()).setGender(u.getGender()).setAge(age(u.getBirthDate()))
                    .setLanguageCode(u.getLanguageCode()).setOtherLanguages(u.getOtherLanguages()).setChatUser(u.getChatUser())
                    .setTodayGroup(e.getValue()).setSpecialUser("N").setUserState(1).setImageUrl(u.getImageUrl())
                    .setFacebookNik(u.getFacebookNik()).setGoogleNik(u.getGoogleNik()).setTwitterNik(u.getTwitterNik()));
        }
        for (ChatUser c : chatUsers) if (seen.add(c.getChatUser())) out.add(c);
        return new UserListResponse().setErrorCode(ErrorCode.SUCCESS).setChatUserArray(out.toArray(new ChatUser[0]));
    }

    static GetUserProfileResponse getUserProfile(GetUserProfileRequest q, Req r) {
        need(q.getEmail(), q.getPwd());
        UserProfile u = login(q.getEmail(), q.getPwd());
        return new GetUserProfileResponse().setErrorCode(ErrorCode.SUCCESS).setEmail(u.getEmail()).setPwd(u.getPwd())
                .setCreated(u.getCreated()).setUserConfirmed(u.getUserConfirmed()).setUserActive(u.getUserActive())
                .setName(u.getName()).setBirthDate(u.getBirthDate()).setGender(u.getGender()).setLanguageCode(u.getLanguageCode())
                .setImageUrl(u.getImageUrl()).setTelephoneNumber(u.getTelephoneNumber()).setOtherLanguages(u.getOtherLanguages())
                .setChatUser(u.getChatUser()).setChatPassword(u.getChatPassword()).setFacebookNik(u.getFacebookNik())
                .setTwitterNik(u.getTwitterNik()).setGoogleNik(u.getGoogleNik()).setLocationCode(u.getLocationCode())
                .setRealName(u.getRealName());
    }

    static CreateUserProfileResponse createUserProfile(CreateUserProfileRequest q, Req r) throws Exception {
        need(q.getEmail(), q.getPwd(), q.getName(), q.getBirthDate(), q.getGender(), q.getLanguageCode());
        if (!q.getPwd().matches(PASSWORD_PATTERN) || birth(q.getBirthDate()) == null) throw new Fail(ErrorCode.MANDATORY_FIELD_EMPTY);
        if (find(q.getEmail()) != null) throw new Fail(ErrorCode.USER_ALREADY_EXISTS);
        long id = nextId++;
        String chat = q.getEmail().replaceAll("@.*", "").replaceAll("[^A-Za-z0-9]", "").toLowerCase() + id;
        UserProfile u = new UserProfile().setUserprofileID(id).setEmail(q.getEmail()).setPwd(q.getPwd())
                .setCreated(System.currentTimeMillis()).setUserConfirmed("Y").setUserActive("Y").setConfirmationStarted("N")
                .setSysop(q.getSysop()).setAppVersion(q.getAppVersion()).setChatUser(chat).setChatPassword(randomWord())
                .setLocationCode(locationCode);
        profile(u, q.getName(), q.getBirthDate(), q.getGender(), q.getLanguageCode(), q.getOtherLanguages(), q.getTelephoneNumber(),
                q.getFacebookNik(), q.getTwitterNik(), q.getGoogleNik(), q.getRealName());
        u.setImageUrl(r.file != null ? MEDIA_URL + store(r, "profile" + id + ext(r.fileName, ".jpg")) : q.getImageUrl());
        users.add(u);
        return new CreateUserProfileResponse().setErrorCode(ErrorCode.SUCCESS).setImageUrl(u.getImageUrl())
                .setChatUser(u.getChatUser()).setChatPassword(u.getChatPassword());
    }

    static UpdateUserProfileResponse updateUserProfile(UpdateUserProfileRequest q, Req r) throws Exception {
        need(q.getEmail(), q.getPwd(), q.getName(), q.getBirthDate(), q.getGender(), q.getLanguageCode());
        UserProfile u = login(q.getEmail(), q.getPwd());
        if (birth(q.getBirthDate()) == null) throw new Fail(ErrorCode.MANDATORY_FIELD_EMPTY);
        profile(u, q.getName(), q.getBirthDate(), q.getGender(), q.getLanguageCode(), q.getOtherLanguages(), q.getTelephoneNumber(),
                q.getFacebookNik(), q.getTwitterNik(), q.getGoogleNik(), q.getRealName());
        u.setSysop(q.getSysop()).setAppVersion(q.getAppVersion());
        if (r.file != null) u.setImageUrl(MEDIA_URL + store(r, "profile" + u.getUserprofileID() + "_" + (nextId++) + ext(r.fileName, ".jpg")));
        else if (q.getImageUrl() != null) u.setImageUrl(q.getImageUrl());
        return new UpdateUserProfileResponse().setErrorCode(ErrorCode.SUCCESS).setImageUrl(u.getImageUrl());
    }

    static DeleteUserProfileResponse deleteUserProfile(DeleteUserProfileRequest q, Req r) {
        need(q.getEmail(), q.getPwd());
        UserProfile u = login(q.getEmail(), q.getPwd());
        users.remove(u);
        online.remove(u.getEmail());
        tokens.remove(u.getEmail());
        return new DeleteUserProfileResponse().setErrorCode(ErrorCode.SUCCESS);
    }

    static ChangePasswordResponse changePassword(ChangePasswordRequest q, Req r) {
        need(q.getEmail(), q.getOldPassword(), q.getNewPassword());
        UserProfile u = login(q.getEmail(), q.getOldPassword());
        if (!q.getNewPassword().matches(PASSWORD_PATTERN)) throw new Fail(ErrorCode.MANDATORY_FIELD_EMPTY);
        u.setPwd(q.getNewPassword());
        return new ChangePasswordResponse().setErrorCode(ErrorCode.SUCCESS);
    }

    /** Sets a new random password and mails it through MailUtils to the stand-in's SMTP server. */
    static ForgotPasswordResponse forgotPassword(ForgotPasswordRequest q, Req r) {
        need(q.getEmail());
        UserProfile u = user(q.getEmail());
        String pwd = randomWord();
        MailUtils mail = new MailUtils(MainServer.SMTP_HOST, String.valueOf(MainServer.SMTP_PORT));
        mail.setMailSmtpSender("noreply@main.service.example");
        mail.setMailSmtpSenderName("Demo");
        try {
            mail.send(u.getEmail(), "Nuova password", "<p>La tua nuova password: <b>" + pwd + "</b></p>");
        } catch (Exception e) {
            e.printStackTrace();
            throw new Fail(ErrorCode.GENERIC);
        }
        u.setPwd(pwd);
        return new ForgotPasswordResponse().setErrorCode(ErrorCode.SUCCESS);
    }

    /** The data's places, nearest first, with their distance in metres from the given point. */
    static GpsLocationResponse gpsLocation(GpsLocationRequest q, Req r) {
        need(q.getEmail(), q.getLatitude(), q.getLongitude());
        user(q.getEmail());
        List<Gps> out = new ArrayList<>();
        for (Gps g : gps) out.add(copy(g).setDistance((double) Math.round(metres(q.getLatitude(), q.getLongitude(), g.getLatitude(), g.getLongitude()))));
        out.sort(Comparator.comparing(Gps::getDistance));
        if (out.isEmpty()) throw new Fail(ErrorCode.LIST_IS_EMPTY);
        return new GpsLocationResponse().setErrorCode(ErrorCode.SUCCESS).setGpsArray(out.toArray(new Gps[0]));
    }

    // ---- news, deals, lists, documents ----

    static NewsListResponse news(NewsListRequest q, Req r) {
        location(q.getLocationCode());
        return new NewsListResponse().setErrorCode(ErrorCode.SUCCESS).setNewsArray(page(news, q.getPageNumber(), News.class));
    }

    static DealListResponse deals(DealListRequest q, Req r) {
        location(q.getLocationCode());
        return new DealListResponse().setErrorCode(ErrorCode.SUCCESS).setDealArray(page(deals, q.getPageNumber(), Deal.class));
    }

    static ListsListResponse lists(ListsListRequest q, Req r) {
        location(q.getLocationCode());
        return new ListsListResponse().setErrorCode(ErrorCode.SUCCESS).setListsArray(page(lists, q.getPageNumber(), Lists.class));
    }

    static DocumentListResponse documents(DocumentListRequest q, Req r) {
        location(q.getLocationCode());
        return new DocumentListResponse().setErrorCode(ErrorCode.SUCCESS).setDocumentListsArray(page(documents, 1, Integer.MAX_VALUE, Document.class));
    }

    // ---- forum ----

    static ForumListResponse forumList(ForumListRequest q, Req r) {
        location(q.getLocationCode());
        return new ForumListResponse().setErrorCode(ErrorCode.SUCCESS).setForumArray(page(forum, q.getPageNumber(), Forum.class));
    }

    /** A post with text and/or an uploaded image; the image's URL has no extension (the app adds "_t.jpg" etc.). */
    static ForumResponse publishForum(ForumRequest q, Req r) throws Exception {
        Forum f = post(q);
        if (r.file != null) {
            String base = "forum" + f.getForumId();
            store(r, base + ext(r.fileName, ".jpg"));
            f.setImageUrlPost(MEDIA_URL + base);
        }
        if (blank(f.getText()) && f.getImageUrlPost() == null) throw new Fail(ErrorCode.MANDATORY_FIELD_EMPTY);
        forum.add(0, f);
        nextId++;
        return new ForumResponse().setErrorCode(ErrorCode.SUCCESS);
    }

    /** A post with an uploaded office/PDF file; its URL has no extension (the app adds "." + pdfName's). */
    static ForumResponse publishForumPdf(ForumRequest q, Req r) throws Exception {
        Forum f = post(q);
        if (r.file != null) {
            String name = !blank(q.getPdfName()) && q.getPdfName().contains(".") ? q.getPdfName() : r.fileName;
            String ext = ext(name, null);
            if (ext == null) throw new Fail(ErrorCode.MANDATORY_FIELD_EMPTY);
            String base = "forum" + f.getForumId() + "_doc";
            store(r, base + ext.toLowerCase());
            f.setPdfUrlPost(MEDIA_URL + base).setPdfName(new File(name).getName());
        }
        if (blank(f.getText()) && f.getPdfUrlPost() == null) throw new Fail(ErrorCode.MANDATORY_FIELD_EMPTY);
        forum.add(0, f);
        nextId++;
        return new ForumResponse().setErrorCode(ErrorCode.SUCCESS);
    }

    private static Forum post(ForumRequest q) {
        need(q.getEmail(), q.getName());
        location(q.getLocationCode());
        user(q.getEmail());
        return new Forum().setForumId(nextId).setName(q.getName()).setCreated(now("yyMMddHHmm")).setText(blank(q.getText()) ? null : q.getText())
                .setImageUrlUser(q.getImageUrlUser()).setEmail(q.getEmail()).setLanguageCode(q.getLanguageCode())
                .setOtherLanguages(q.getOtherLanguages()).setAge(q.getAge()).setGender(q.getGender());
    }

    static DeleteForumResponse deleteForum(DeleteForumRequest q, Req r) {
        need(q.getForumId(), q.getEmail());
        location(q.getLocationCode());
        for (Forum f : forum) {
            if (f.getForumId().equals(q.getForumId())) {
                if (!q.getEmail().equals(f.getEmail())) throw new Fail(ErrorCode.GENERIC);
                forum.remove(f);
                return new DeleteForumResponse().setErrorCode(ErrorCode.SUCCESS);
            }
        }
        throw new Fail(ErrorCode.GENERIC);
    }

    // ---- evaluation ----

    static EvaluationsListResponse evaluationsList(EvaluationsListRequest q, Req r) {
        location(q.getLocationCode());
        if (evaluation.getEvaluationArray() == null || evaluation.getEvaluationArray().length == 0) throw new Fail(ErrorCode.LIST_IS_EMPTY);
        return copy(evaluation).setErrorCode(ErrorCode.SUCCESS);
    }

    /** Every question (S, M, D, T) needs a valid answer; a user answers once ("20" after that). */
    static EvaluationAnswersResponse evaluationAnswers(EvaluationAnswersRequest q, Req r) {
        need(q.getEmail());
        location(q.getLocationCode());
        UserProfile u = user(q.getEmail());
        if (answers.containsKey(u.getEmail())) throw new Fail(ErrorCode.EVALUATION_ALREADY_EXISTS);
        Map<Long, String> given = new HashMap<>();
        if (q.getEvaluationAnswersArray() != null) {
            for (EvaluationAnswers a : q.getEvaluationAnswersArray()) if (a != null && a.getEvaluationId() != null) given.put(a.getEvaluationId(), a.getText());
        }
        for (Evaluation e : evaluation.getEvaluationArray()) {
            String type = e.getEvaluationType(), a = given.remove(e.getEvaluationId());
            if (!Arrays.asList("S", "M", "D", "T").contains(type)) continue;
            if (blank(a)) throw new Fail(ErrorCode.MANDATORY_FIELD_EMPTY);
            if (type.equals("S") && !a.equals("Y") && !a.equals("N")) throw new Fail(ErrorCode.MANDATORY_FIELD_EMPTY);
            if (type.equals("M")) {
                int v;
                try { v = Integer.parseInt(a.trim()); } catch (NumberFormatException x) { throw new Fail(ErrorCode.MANDATORY_FIELD_EMPTY); }
                if (v < e.getAnswerMinValue() || v > e.getAnswerMaxValue()) throw new Fail(ErrorCode.MANDATORY_FIELD_EMPTY);
            }
        }
        if (!given.isEmpty()) throw new Fail(ErrorCode.MANDATORY_FIELD_EMPTY);
        answers.put(u.getEmail(), q.getEvaluationAnswersArray());
        return new EvaluationAnswersResponse().setErrorCode(ErrorCode.SUCCESS);
    }

    // ---- notes ----

    static NotesListResponse notes(NotesListRequest q, Req r) {
        location(q.getLocationCode());
        List<Notes> sorted = new ArrayList<>(notes);
        sorted.sort(Comparator.comparing((Notes n) -> n.getDate() == null ? "" : n.getDate()).thenComparing(Notes::getNotesID).reversed());
        return new NotesListResponse().setErrorCode(ErrorCode.SUCCESS).setNotesArray(page(sorted, q.getPageNumber(), Notes.class));
    }

    static NotesWriteResponse writeNotes(NotesWriteRequest q, Req r) {
        need(q.getEmail(), q.getName());
        location(q.getLocationCode());
        user(q.getEmail());
        if (blank(q.getText()) && blank(q.getCustomer())) throw new Fail(ErrorCode.MANDATORY_FIELD_EMPTY);
        String date = null, timer = null;
        if (!blank(q.getDate())) date = reformat(q.getDate(), "yyyy-M-d", "yyyy-MM-dd");
        if (!blank(q.getTimer())) timer = reformat(q.getTimer().split(":").length == 2 ? q.getTimer() + ":00" : q.getTimer(), "H:m:s", "HH:mm:ss");
        notes.add(new Notes().setNotesID(nextId++).setEmail(q.getEmail()).setName(q.getName()).setImageUrlUser(q.getImageUrlUser())
                .setCustomer(q.getCustomer()).setPlace(q.getPlace()).setDate(date).setTimer(timer).setText(q.getText()));
        return new NotesWriteResponse().setErrorCode(ErrorCode.SUCCESS);
    }

    static DeleteNotesResponse deleteNotes(DeleteNotesRequest q, Req r) {
        need(q.getNotesId(), q.getEmail());
        location(q.getLocationCode());
        for (Notes n : notes) {
            if (n.getNotesID().equals(q.getNotesId())) {
                if (!q.getEmail().equals(n.getEmail())) throw new Fail(ErrorCode.GENERIC);
                notes.remove(n);
                return new DeleteNotesResponse().setErrorCode(ErrorCode.SUCCESS);
            }
        }
        throw new Fail(ErrorCode.GENERIC);
    }

    // ---- schede ----

    /** The caller's cards (assigned to them) by name; page 1 also carries the four lookup lists, also with "09". */
    static SchedeListResponse schedeList(SchedeListRequest q, Req r) {
        need(q.getEmail());
        locationId(q.getLocationID());
        user(q.getEmail());
        List<Schede> mine = new ArrayList<>();
        for (Schede s : schede) if (q.getEmail().equals(s.getUserEmailAssegnata())) mine.add(s);
        mine.sort(Comparator.comparing((Schede s) -> s.getRagioneSociale().toLowerCase()).thenComparing(Schede::getSchedeID));
        SchedeListResponse resp = new SchedeListResponse().setErrorCode(mine.isEmpty() ? ErrorCode.LIST_IS_EMPTY : ErrorCode.SUCCESS);
        if (!mine.isEmpty()) resp.setSchedeArray(page(mine, q.getPageNumber(), Schede.class));
        if (pageNo(q.getPageNumber()) == 1) {
            resp.setSchedeCategoriaMerceologicaArray(merceologiche).setSchedeEventiCategorieProdottiArrey(prodotti)
                    .setSchedeEventiTipoPreventivoArrey(preventivi).setSchedeEventiTipoVisitaArrey(visite);
        }
        return resp;
    }

    static SchedeInsertResponse schedeInsert(SchedeInsertRequest q, Req r) {
        need(q.getCreated(), q.getUserCreated(), q.getRagioneSociale(), q.getCategoriaMerceologicaID());
        locationId(q.getLocationID());
        user(q.getUserCreated());
        categoria(q.getCategoriaMerceologicaID(), q.getRagioneSociale());
        Schede s = new Schede().setSchedeID((int) nextId++).setFlagInseritoManager("N").setUserEmailAssegnata(q.getUserCreated());
        card(s, q.getRagioneSociale(), q.getCategoriaMerceologicaID(), q.getAddress(), q.getCity(), q.getZipCode(), q.getProvince(),
                q.getStreetNumber(), q.getTelephone(), q.getEmail(), q.getLatitude(), q.getLongitude(), q.getReferente(), q.getRuoloReferente());
        schede.add(s);
        return new SchedeInsertResponse().setErrorCode(ErrorCode.SUCCESS);
    }

    static SchedeUpdateResponse schedeUpdate(SchedeUpdateRequest q, Req r) {
        need(q.getSchedeID(), q.getRagioneSociale(), q.getLastChangeUser(), q.getCategoriaMerceologicaID());
        user(q.getLastChangeUser());
        Schede s = scheda(q.getSchedeID());
        categoria(q.getCategoriaMerceologicaID(), q.getRagioneSociale());
        card(s, q.getRagioneSociale(), q.getCategoriaMerceologicaID(), q.getAddress(), q.getCity(), q.getZipCode(), q.getProvince(),
                q.getStreetNumber(), q.getTelephone(), q.getEmail(), q.getLatitude(), q.getLongitude(), q.getReferente(), q.getRuoloReferente());
        return new SchedeUpdateResponse().setErrorCode(ErrorCode.SUCCESS);
    }

    static SchedeDeleteResponse schedeDelete(SchedeDeleteRequest q, Req r) {
        need(q.getSchedeID(), q.getLastChangeUser());
        user(q.getLastChangeUser());
        schede.remove(scheda(q.getSchedeID()));
        for (Iterator<SchedeEventi> it = eventi.iterator(); it.hasNext(); ) {
            SchedeEventi e = it.next();
            if (e.getSchedeID().equals(q.getSchedeID())) { it.remove(); eventiProdotti.remove(e.getSchedeEventiID()); }
        }
        return new SchedeDeleteResponse().setErrorCode(ErrorCode.SUCCESS);
    }

    static SchedeAssignResponse schedeAssign(SchedeAssignRequest q, Req r) {
        need(q.getSchedeID(), q.getUserEmailAssegnata());
        user(q.getUserEmailAssegnata());
        scheda(q.getSchedeID()).setUserEmailAssegnata(q.getUserEmailAssegnata());
        return new SchedeAssignResponse().setErrorCode(ErrorCode.SUCCESS);
    }

    private static void card(Schede s, String ragione, Integer cat, String address, String city, String zip, String prov, String num,
                             String tel, String email, Double lat, Double lon, String ref, String ruolo) {
        s.setRagioneSociale(ragione.trim()).setCategoriaMerceologicaID(cat).setAddress(address).setCity(city).setZipCode(zip)
                .setProvince(prov).setStreetNumber(num).setTelephone(tel).setEmail(email).setLatitude(lat).setLongitude(lon)
                .setReferente(ref).setRuoloReferente(ruolo);
    }

    private static void categoria(Integer id, String ragione) {
        if (blank(ragione)) throw new Fail(ErrorCode.MANDATORY_FIELD_EMPTY);
        for (SchedeCategoriaMerceologica c : merceologiche) if (c.getCategoriaMerceologicaID().equals(id)) return;
        throw new Fail(ErrorCode.MANDATORY_FIELD_EMPTY);
    }

    private static Schede scheda(Integer id) {
        for (Schede s : schede) if (s.getSchedeID().equals(id)) return s;
        throw new Fail(ErrorCode.GENERIC);
    }

    // ---- schede eventi ----

    static SchedeEventiListResponse schedeEventiList(SchedeEventiListRequest q, Req r) {
        need(q.getSchedeID());
        scheda(q.getSchedeID());
        List<SchedeEventi> out = new ArrayList<>();
        for (SchedeEventi e : eventi) if (e.getSchedeID().equals(q.getSchedeID())) out.add(e);
        out.sort(Comparator.comparing(SchedeEventi::getEventDate).thenComparing(SchedeEventi::getSchedeEventiID).reversed());
        return new SchedeEventiListResponse().setErrorCode(ErrorCode.SUCCESS).setSchedeEventiArray(page(out, q.getPageNumber(), SchedeEventi.class));
    }

    static SchedeEventiInsertResponse schedeEventiInsert(SchedeEventiInsertRequest q, Req r) {
        need(q.getSchedeID(), q.getCreated(), q.getEventDate(), q.getDescription());
        scheda(q.getSchedeID());
        SchedeEventi e = new SchedeEventi().setSchedeEventiID((int) nextId).setSchedeID(q.getSchedeID()).setCreated(q.getCreated());
        evento(e, q.getEventDate(), q.getDescription(), q.getNote(), q.getPreventivoID(), q.getVisitaID(), q.getProdottiIDList());
        eventi.add(e);
        nextId++;
        return new SchedeEventiInsertResponse().setErrorCode(ErrorCode.SUCCESS);
    }

    static SchedeEventiUpdateResponse schedeEventiUpdate(SchedeEventiUpdateRequest q, Req r) {
        need(q.getSchedeEventiID(), q.getEventDate(), q.getDescription());
        evento(evento(q.getSchedeEventiID()), q.getEventDate(), q.getDescription(), q.getNote(), q.getPreventivoID(), q.getVisitaID(), q.getProdottiIDList());
        return new SchedeEventiUpdateResponse().setErrorCode(ErrorCode.SUCCESS);
    }

    static SchedeEventiDeleteResponse schedeEventiDelete(SchedeEventiDeleteRequest q, Req r) {
        need(q.getSchedeEventiID());
        eventi.remove(evento(q.getSchedeEventiID()));
        eventiProdotti.remove(q.getSchedeEventiID());
        return new SchedeEventiDeleteResponse().setErrorCode(ErrorCode.SUCCESS);
    }

    /** The descriptions of the product categories assigned to an event. */
    static SchedeEventiCategorieProdottiResponse schedeEventiProdotti(SchedeEventiCategorieProdottiRequest q, Req r) {
        need(q.getSchedeEventiID());
        evento(q.getSchedeEventiID());
        List<String> out = new ArrayList<>();
        for (Integer id : eventiProdotti.getOrDefault(q.getSchedeEventiID(), new Integer[0])) {
            for (SchedeEventiCategorieProdotti p : prodotti) if (p.getCategoriaProdottiID().equals(id)) out.add(p.getDescrizione());
        }
        return new SchedeEventiCategorieProdottiResponse().setErrorCode(ErrorCode.SUCCESS).setCategoriaProdottiList(out.toArray(new String[0]));
    }

    private static void evento(SchedeEventi e, String date, String descr, String note, Integer prev, Integer visita, Integer[] prod) {
        if (blank(descr)) throw new Fail(ErrorCode.MANDATORY_FIELD_EMPTY);
        String when = reformat(date.trim().split(" ").length == 1 ? date.trim() + " 00:00" : date.trim(), "yyyy-M-d H:m", "yyyy-MM-dd HH:mm");
        boolean okP = prev == null, okV = visita == null;
        for (SchedeEventiTipoPreventivo p : preventivi) okP |= p.getTipologiaPreventivoID().equals(prev);
        for (SchedeEventiTipoVisita v : visite) okV |= v.getTipologiaVisitaID().equals(visita);
        Set<Integer> known = new HashSet<>();
        for (SchedeEventiCategorieProdotti p : prodotti) known.add(p.getCategoriaProdottiID());
        Integer[] ids = prod == null ? new Integer[0] : prod;
        if (!okP || !okV || !known.containsAll(Arrays.asList(ids))) throw new Fail(ErrorCode.MANDATORY_FIELD_EMPTY);
        e.setEventDate(when).setDescrizione(descr.trim()).setNote(blank(note) ? null : note).setTipologiaPreventivoID(prev).setTipologiaVisitaID(visita);
        eventiProdotti.put(e.getSchedeEventiID(), ids);
    }

    private static SchedeEventi evento(Integer id) {
        for (SchedeEventi e : eventi) if (e.getSchedeEventiID().equals(id)) return e;
        throw new Fail(ErrorCode.GENERIC);
    }

    // ---- rules shared by the calls ----

    private static void need(Object... values) {
        for (Object v : values) if (v == null || (v instanceof String && ((String) v).trim().isEmpty())) throw new Fail(ErrorCode.MANDATORY_FIELD_EMPTY);
    }

    private static void location(String code) {
        need(code);
        if (!code.equals(locationCode)) throw new Fail(ErrorCode.LOCATION_NOT_FOUND);
        if (!locationActive) throw new Fail(ErrorCode.LOCATION_NOT_ACTIVE);
    }

    /** HttpService.getLocationID() is 1: the data's one location. */
    private static void locationId(Integer id) {
        need(id);
        if (id != 1) throw new Fail(ErrorCode.LOCATION_NOT_FOUND);
        if (!locationActive) throw new Fail(ErrorCode.LOCATION_NOT_ACTIVE);
    }

    private static UserProfile find(String email) {
        for (UserProfile u : users) if (u.getEmail().equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    private static UserProfile user(String email) {
        UserProfile u = find(email);
        if (u == null) throw new Fail(ErrorCode.USER_NOT_FOUND);
        return u;
    }

    private static UserProfile login(String email, String pwd) {
        UserProfile u = user(email);
        if (!u.getPwd().equals(pwd)) throw new Fail(ErrorCode.WRONG_PASSWORD);
        if (!"Y".equals(u.getUserActive())) throw new Fail(ErrorCode.USER_NOT_ACTIVE);
        return u;
    }

    private static void profile(UserProfile u, String name, String birth, String gender, String lang, String other, String tel,
                                String fb, String tw, String gg, String realName) {
        u.setName(name).setBirthDate(birth).setGender(gender).setLanguageCode(lang).setOtherLanguages(other).setTelephoneNumber(tel)
                .setFacebookNik(fb).setTwitterNik(tw).setGoogleNik(gg).setRealName(realName);
    }

    private static int pageNo(Integer page) { return page == null || page < 1 ? 1 : page; }

    private static <T> T[] page(List<T> all, Integer page, Class<T> type) { return page(all, pageNo(page), PAGE_SIZE, type); }

    /** One page (numbers start at 1); an empty list is "09", a page past the end is empty. */
    @SuppressWarnings("unchecked")
    private static <T> T[] page(List<T> all, int page, int size, Class<T> type) {
        if (all.isEmpty()) throw new Fail(ErrorCode.LIST_IS_EMPTY);
        long from = Math.min((long) (page - 1) * size, all.size()), to = Math.min(from + size, all.size());
        return all.subList((int) from, (int) to).toArray((T[]) Array.newInstance(type, 0));
    }

    private static boolean blank(String s) { return s == null || s.trim().isEmpty(); }

    private static String now(String pattern) { return new SimpleDateFormat(pattern).format(new Date()); }

    private static String reformat(String text, String in, String out) {
        SimpleDateFormat f = new SimpleDateFormat(in);
        f.setLenient(false);
        try {
            return new SimpleDateFormat(out).format(f.parse(text.trim()));
        } catch (ParseException e) {
            throw new Fail(ErrorCode.MANDATORY_FIELD_EMPTY);
        }
    }

    private static Date birth(String yyyyMMdd) {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
        f.setLenient(false);
        try { return f.parse(yyyyMMdd); } catch (Exception e) { return null; }
    }

    private static int age(String yyyyMMdd) {
        Date b = birth(yyyyMMdd);
        if (b == null) return 0;
        Calendar now = Calendar.getInstance(), c = Calendar.getInstance();
        c.setTime(b);
        int age = now.get(Calendar.YEAR) - c.get(Calendar.YEAR);
        return now.get(Calendar.DAY_OF_YEAR) < c.get(Calendar.DAY_OF_YEAR) ? age - 1 : age;
    }

    private static double metres(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2), dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** ".ext" of a file name (lower case, letters/digits only), or def. */
    private static String ext(String name, String def) {
        if (name == null) return def;
        int dot = name.lastIndexOf('.');
        String e = dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
        return e.matches("[a-z0-9]{1,5}") ? "." + e : def;
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    private static String randomWord() {
        String abc = "abcdefghjkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 10; i++) sb.append(abc.charAt(RANDOM.nextInt(abc.length())));
        return sb.toString();
    }

    // ---- seed data: data.json uses the beans' field names; "media:x" is MEDIA_URL + x ----

    @SuppressWarnings("unchecked")
    static <T extends Jsonable> T copy(T bean) {
        try {
            return (T) bean.getClass().getDeclaredConstructor().newInstance().fromJsonText(bean.toJsonText());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T extends Jsonable> List<T> list(JSONObject d, String key, Class<T> type) throws Exception {
        List<T> out = new ArrayList<>();
        JSONArray a = d.optJSONArray(key);
        for (int i = 0; a != null && i < a.length(); i++) out.add(fill(type.getDeclaredConstructor().newInstance(), a.getJSONObject(i)));
        return out;
    }

    static <T extends Jsonable> T fill(T bean, JSONObject o) throws Exception {
        for (JsonableField f : bean.getFields()) {
            if (o.has(f.getFieldName()) && !o.isNull(f.getFieldName())) {
                Method set = f.getSetter();
                set.invoke(bean, value(o.get(f.getFieldName()), set.getParameterTypes()[0]));
            }
        }
        return bean;
    }

    private static Object value(Object v, Class<?> t) throws Exception {
        if (t == String.class) return v.toString().startsWith("media:") ? MEDIA_URL + v.toString().substring(6) : v.toString();
        if (t == Integer.class || t == int.class) return ((Number) v).intValue();
        if (t == Long.class || t == long.class) return ((Number) v).longValue();
        if (t == Double.class || t == double.class) return ((Number) v).doubleValue();
        if (t.isArray()) {
            JSONArray a = (JSONArray) v;
            Class<?> c = t.getComponentType();
            Object out = Array.newInstance(c, a.length());
            for (int i = 0; i < a.length(); i++) {
                Array.set(out, i, Jsonable.class.isAssignableFrom(c) ? fill((Jsonable) c.getDeclaredConstructor().newInstance(), a.getJSONObject(i)) : value(a.get(i), c));
            }
            return out;
        }
        throw new IllegalArgumentException("unsupported type " + t);
    }
}
