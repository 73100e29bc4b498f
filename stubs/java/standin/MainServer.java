/*
 * Stand-in for the app's main server (the real one can't be had): one Jetty server that answers
 * every public call of com.selmevia.utils.functionHttp.HttpService at the URLs it builds, with the
 * app's own beans (it.tsc.json.bean, sent by ResponseUtils.sendObject), doing the real work on
 * in-memory data that Store seeds from stubs/data.json.
 *   https 443           GET /config/get-config-wind
 *   https 8443, http 8080  POST /MainServer4b_nps/<call>, form field jsonInputData (URL-encoded,
 *                       or multipart with the file part profileImg)
 *   http 8080           GET/HEAD /media/<name>: seeded files (stubs/media) and uploads; a missing
 *                       "<base>_t|s|m|l.jpg" is scaled from the base image
 *   smtp 127.0.0.1:3025 GreenMail, where forgot-password mails (MailUtils) go
 * The https certificate (CN and SAN main.service.example) is made with keytool at first start.
 * Start: startOnce() in a test JVM, or stubs/start (main()).
 */
package standin;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import it.tsc.commons.ErrorCode;
import it.tsc.commons.server.ResponseUtils;
import it.tsc.json.Jsonable;
import it.tsc.json.JsonableException;
import it.tsc.json.bean.*;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.mail.internet.MimeMessage;
import javax.servlet.MultipartConfigElement;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.Part;

import org.eclipse.jetty.server.HttpConfiguration;
import org.eclipse.jetty.server.HttpConnectionFactory;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.SslConnectionFactory;
import org.eclipse.jetty.server.handler.AbstractHandler;
import org.eclipse.jetty.util.ssl.SslContextFactory;
import org.eclipse.jetty.util.thread.QueuedThreadPool;

/** Jetty front of the stand-in: routes, multipart uploads, media files, keystore, GreenMail. */
public final class MainServer extends AbstractHandler {

    public static final String SERVICE = "/MainServer4b_nps";
    public static final String CONFIG = "/config/get-config-wind";
    public static final String SMTP_HOST = "127.0.0.1";
    public static final int SMTP_PORT = ServerSetupTest.SMTP.getPort();
    public static final String KEYSTORE_PASSWORD = "changeit";

    private static volatile Server jetty;
    private static volatile GreenMail greenMail;

    /** A call handler: request bean in, response bean out; errors are thrown as Store.Fail. */
    interface Call<Q extends Jsonable> {
        Jsonable answer(Q request, Store.Req req) throws Exception;
    }

    private static final class Route {
        final Class<? extends Jsonable> request, response;
        final Call<Jsonable> call;

        @SuppressWarnings("unchecked")
        <Q extends Jsonable> Route(Class<Q> request, Class<? extends Jsonable> response, Call<Q> call) {
            this.request = request;
            this.response = response;
            this.call = (Call<Jsonable>) call;
        }
    }

    private static final Map<String, Route> ROUTES = new HashMap<>();

    private static <Q extends Jsonable> void route(String call, Class<Q> q, Class<? extends Jsonable> r, Call<Q> c) {
        ROUTES.put(SERVICE + call, new Route(q, r, c));
    }

    static {
        route("/check-in", CheckInRequest.class, CheckInResponse.class, Store::checkIn);
        route("/subscribe", SubscribeRequest.class, SubscribeResponse.class, Store::subscribe);
        route("/unsubscribe", UnsubscribeRequest.class, UnsubscribeResponse.class, Store::unsubscribe);
        route("/user-list", UserListRequest.class, UserListResponse.class, Store::userList);
        route("/get-user-profile", GetUserProfileRequest.class, GetUserProfileResponse.class, Store::getUserProfile);
        route("/create-user-profile", CreateUserProfileRequest.class, CreateUserProfileResponse.class, Store::createUserProfile);
        route("/update-user-profile", UpdateUserProfileRequest.class, UpdateUserProfileResponse.class, Store::updateUserProfile);
        route("/delete-user-profile", DeleteUserProfileRequest.class, DeleteUserProfileResponse.class, Store::deleteUserProfile);
        route("/change-password", ChangePasswordRequest.class, ChangePasswordResponse.class, Store::changePassword);
        route("/forgot-password", ForgotPasswordRequest.class, ForgotPasswordResponse.class, Store::forgotPassword);
        route("/gps-location", GpsLocationRequest.class, GpsLocationResponse.class, Store::gpsLocation);
        route("/deals", DealListRequest.class, DealListResponse.class, Store::deals);
        route("/lists", ListsListRequest.class, ListsListResponse.class, Store::lists);
        route("/news", NewsListRequest.class, NewsListResponse.class, Store::news);
        route("/forum-list", ForumListRequest.class, ForumListResponse.class, Store::forumList);
        route("/publish-forum", ForumRequest.class, ForumResponse.class, Store::publishForum);
        route("/publish-forum-pdf", ForumRequest.class, ForumResponse.class, Store::publishForumPdf);
        route("/delete-forum", DeleteForumRequest.class, DeleteForumResponse.class, Store::deleteForum);
        route("/documents-list", DocumentListRequest.class, DocumentListResponse.class, Store::documents);
        route("/evaluations-list", EvaluationsListRequest.class, EvaluationsListResponse.class, Store::evaluationsList);
        route("/evaluation-answers", EvaluationAnswersRequest.class, EvaluationAnswersResponse.class, Store::evaluationAnswers);
        route("/notes", NotesListRequest.class, NotesListResponse.class, Store::notes);
        route("/write-notes", NotesWriteRequest.class, NotesWriteResponse.class, Store::writeNotes);
        route("/delete-notes", DeleteNotesRequest.class, DeleteNotesResponse.class, Store::deleteNotes);
        route("/schede-list", SchedeListRequest.class, SchedeListResponse.class, Store::schedeList);
        route("/schede-insert", SchedeInsertRequest.class, SchedeInsertResponse.class, Store::schedeInsert);
        route("/schede-update", SchedeUpdateRequest.class, SchedeUpdateResponse.class, Store::schedeUpdate);
        route("/schede-delete", SchedeDeleteRequest.class, SchedeDeleteResponse.class, Store::schedeDelete);
        route("/schede-assign", SchedeAssignRequest.class, SchedeAssignResponse.class, Store::schedeAssign);
        route("/schedeeventi-list", SchedeEventiListRequest.class, SchedeEventiListResponse.class, Store::schedeEventiList);
        route("/schedeeventi-insert", SchedeEventiInsertRequest.class, SchedeEventiInsertResponse.class, Store::schedeEventiInsert);
        route("/schedeeventi-update", SchedeEventiUpdateRequest.class, SchedeEventiUpdateResponse.class, Store::schedeEventiUpdate);
        route("/schedeeventi-delete", SchedeEventiDeleteRequest.class, SchedeEventiDeleteResponse.class, Store::schedeEventiDelete);
        route("/schedeeventi-prodotti", SchedeEventiCategorieProdottiRequest.class, SchedeEventiCategorieProdottiResponse.class, Store::schedeEventiProdotti);
    }

    // ---- entry points ----

    /** Starts Jetty (443, 8443, 8080) and GreenMail once; later calls do nothing. */
    public static synchronized void startOnce() throws Exception {
        if (jetty != null) return;
        Store.reset();
        System.getProperties().putIfAbsent("mail.smtp.localhost", "localhost");
        System.getProperties().putIfAbsent("mail.host", "localhost");
        GreenMail mail = new GreenMail(ServerSetupTest.SMTP.createCopy(SMTP_HOST));
        mail.start();

        QueuedThreadPool pool = new QueuedThreadPool();
        pool.setDaemon(true);
        pool.setName("standin");
        Server server = new Server(pool);
        SslContextFactory.Server ssl = new SslContextFactory.Server();
        ssl.setKeyStorePath(keystore().getAbsolutePath());
        ssl.setKeyStorePassword(KEYSTORE_PASSWORD);
        ssl.setKeyManagerPassword(KEYSTORE_PASSWORD);
        HttpConfiguration http = new HttpConfiguration();
        http.setSendServerVersion(false);
        for (int port : new int[] {443, 8443, 8080}) {
            ServerConnector c = port == 8080 ? new ServerConnector(server, new HttpConnectionFactory(http))
                    : new ServerConnector(server, new SslConnectionFactory(ssl, "http/1.1"), new HttpConnectionFactory(http));
            c.setHost("127.0.0.1");
            c.setPort(port);
            server.addConnector(c);
        }
        server.setHandler(new MainServer());
        try {
            server.start();
        } catch (Exception e) {
            mail.stop();
            server.stop();
            throw new IllegalStateException("stand-in: cannot listen on 443/8443/8080 (another stand-in running? not root?)", e);
        }
        greenMail = mail;
        jetty = server;
    }

    public static void main(String[] args) throws Exception {
        startOnce();
        System.out.println("stand-in main server up: https 443/8443, http 8080, smtp " + SMTP_PORT);
        jetty.join();
    }

    /** The GreenMail SMTP server that forgot-password mails go to (null before startOnce). */
    public static GreenMail getGreenMail() {
        return greenMail;
    }

    /** The raw body of the latest mail GreenMail got for this address, or null. */
    public static String lastMail(String email) {
        GreenMail mail = getGreenMail();
        if (mail == null) return null;
        String body = null;
        try {
            for (MimeMessage m : mail.getReceivedMessagesForDomain(email)) body = GreenMailUtil.getBody(m);
        } catch (Exception e) {
            return null;
        }
        return body;
    }

    /** -Dstandin.keystore, else javax.net.ssl.trustStore when it names standin.jks, else target/standin.jks. */
    static File keystore() throws Exception {
        String path = System.getProperty("standin.keystore");
        String trust = System.getProperty("javax.net.ssl.trustStore");
        if (path == null) path = trust != null && new File(trust).getName().equals("standin.jks") ? trust : "target/standin.jks";
        File ks = new File(path);
        if (ks.isFile()) return ks;
        if (ks.getAbsoluteFile().getParentFile() != null) ks.getAbsoluteFile().getParentFile().mkdirs();
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(), "-genkeypair",
                "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=main.service.example", "-ext", "SAN=dns:main.service.example",
                "-keystore", ks.getPath(), "-storetype", "JKS", "-storepass", KEYSTORE_PASSWORD, "-keypass", KEYSTORE_PASSWORD)
                .redirectErrorStream(true).start();
        String out = read(p.getInputStream(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0 || !ks.isFile()) throw new IllegalStateException("keytool failed: " + out);
        return ks;
    }

    // ---- HTTP ----

    @Override
    public void handle(String target, Request base, HttpServletRequest req, HttpServletResponse resp) throws IOException, ServletException {
        base.setHandled(true);
        try {
            if (target.startsWith("/media/")) {
                media(target.substring(7), req, resp);
            } else if (target.equals(CONFIG)) {
                GetConfigResponse config;
                synchronized (Store.class) {
                    config = Store.config();
                }
                ResponseUtils.sendObject(config, resp);
            } else if (ROUTES.containsKey(target) && ("POST".equals(req.getMethod()) || "GET".equals(req.getMethod()))) {
                call(ROUTES.get(target), req, resp);
            } else {
                resp.sendError(404);
            }
        } catch (JsonableException e) {
            throw new IOException(e);
        }
    }

    private static void call(Route route, HttpServletRequest req, HttpServletResponse resp) throws IOException, ServletException, JsonableException {
        File upload = null;
        try {
            String json = null, fileName = null;
            String type = req.getContentType();
            if (type != null && type.toLowerCase().startsWith("multipart/")) {
                File tmp = new File(System.getProperty("java.io.tmpdir"));
                req.setAttribute("org.eclipse.jetty.multipartConfig", new MultipartConfigElement(tmp.getPath()));
                for (Part part : req.getParts()) {
                    if ("jsonInputData".equals(part.getName())) {
                        json = read(part.getInputStream(), charset(part.getContentType()));
                    } else if ("profileImg".equals(part.getName()) && part.getSize() > 0) {
                        upload = File.createTempFile("standin-upload", ".part", tmp);
                        try (InputStream in = part.getInputStream()) {
                            Files.copy(in, upload.toPath(), StandardCopyOption.REPLACE_EXISTING);
                        }
                        fileName = part.getSubmittedFileName();
                    }
                }
            } else {
                json = req.getParameter("jsonInputData");
            }
            Jsonable answer;
            synchronized (Store.class) {
                answer = answer(route, json, new Store.Req(req, upload, fileName));
                ResponseUtils.sendObject(answer, resp);
            }
        } finally {
            if (upload != null) upload.delete();
        }
    }

    private static Jsonable answer(Route route, String json, Store.Req r) {
        try {
            if (Store.isMaintenance()) throw new Store.Fail(ErrorCode.MANUTENZIONE);
            if (json == null) throw new Store.Fail(ErrorCode.MANDATORY_FIELD_EMPTY);
            Jsonable q = route.request.getDeclaredConstructor().newInstance();
            try {
                q.fromJsonText(json);
            } catch (JsonableException e) {
                throw new Store.Fail(ErrorCode.GENERIC);
            }
            return route.call.answer(q, r);
        } catch (Store.Fail f) {
            return error(route, f.code);
        } catch (Exception e) {
            e.printStackTrace();
            return error(route, ErrorCode.GENERIC);
        }
    }

    private static Jsonable error(Route route, String code) {
        try {
            Jsonable a = route.response.getDeclaredConstructor().newInstance();
            a.getClass().getMethod("setErrorCode", String.class).invoke(a, code);
            return a;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static final Pattern SIZED = Pattern.compile("(.+)_([tsml])\\.jpg");

    /** Serves a media file; "<base>_t|s|m|l.jpg" is made once from the base image if missing. */
    private static void media(String name, HttpServletRequest req, HttpServletResponse resp) throws IOException {
        if (!name.matches("[A-Za-z0-9][A-Za-z0-9._-]*") || !("GET".equals(req.getMethod()) || "HEAD".equals(req.getMethod()))) {
            resp.sendError(404);
            return;
        }
        File f = Store.mediaFile(name);
        Matcher m = SIZED.matcher(name);
        if (f == null && m.matches()) f = scaled(m.group(1), m.group(2), name);
        if (f == null) {
            resp.sendError(404);
            return;
        }
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type = ext.equals("jpg") || ext.equals("jpeg") ? "image/jpeg" : ext.equals("png") ? "image/png"
                : ext.equals("pdf") ? "application/pdf" : ext.startsWith("doc") ? "application/msword"
                : ext.startsWith("xls") ? "application/vnd.ms-excel" : ext.startsWith("pp") ? "application/vnd.ms-powerpoint"
                : "application/octet-stream";
        resp.setContentType(type);
        resp.setContentLengthLong(f.length());
        if ("GET".equals(req.getMethod())) Files.copy(f.toPath(), resp.getOutputStream());
    }

    private static File scaled(String base, String size, String name) throws IOException {
        File src = null;
        for (String ext : new String[] {".jpg", ".jpeg", ".png"}) if (src == null) src = Store.mediaFile(base + ext);
        if (src == null) return null;
        BufferedImage in = ImageIO.read(src);
        if (in == null) return null;
        int width = Math.min(in.getWidth(), size.equals("t") ? 120 : size.equals("s") ? 320 : size.equals("m") ? 480 : 800);
        int height = Math.max(1, in.getHeight() * width / in.getWidth());
        BufferedImage out = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(in, 0, 0, width, height, java.awt.Color.WHITE, null);
        g.dispose();
        File f = new File(Store.uploadDir(), name);
        ImageIO.write(out, "jpg", f);
        return f;
    }

    private static Charset charset(String contentType) {
        Matcher m = Pattern.compile("charset=\"?([^;\"]+)").matcher(contentType == null ? "" : contentType);
        try {
            return m.find() ? Charset.forName(m.group(1).trim()) : StandardCharsets.UTF_8;
        } catch (Exception e) {
            return StandardCharsets.UTF_8;
        }
    }

    private static String read(InputStream in, Charset cs) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return new String(out.toByteArray(), cs);
    }
}
