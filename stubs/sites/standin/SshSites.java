/*
 * Stand-in for the three SSH-account sites that the app posts to and that can't be reached here:
 * go-ssh.com, www.mytunneling.com, www.fastssh.com and fastssh.com over http on port 80 and https
 * on port 443, all on 127.0.0.1 (-Djdk.net.hosts.file=stubs/sites/hosts points the names here;
 * the https key is the one in the JVM's trust store). Written from the app's own requests and
 * parsers: pages shaped the way the app reads them, sessions by cookie, accounts kept per server,
 * expiry from today's date, and real errors. As live sites do, forms posted over http are
 * redirected to https, pages are gzipped when the request accepts gzip, and the captcha images'
 * src paths are relative.
 */
package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public final class SshSites {
    private static final String COOKIE = "PHPSESSID";
    private static final Map<String, String> GO_SSH_SERVERS = Map.of("ssh-sgp1", "sg1.go-ssh.com");
    private static final Map<String, String> MYTUNNELING_SERVERS = servers(".mytunneling.com",
            "101 us-ssh,102 indo-ssh,104 sgbig-ssh,105 sgdox-ssh,106 sgdov-ssh,107 sgdoz-ssh,108 sgdoy-ssh,"
                    + "109 sgdow-ssh,201 x-sgdo1-ssh,202 x-sgdo2-ssh,203 x-sgdo3-ssh,111 nl-ssh");
    private static final Map<String, String> FASTSSH_SERVERS = servers(".serverip.co",
            "22 sg-mct,7 sg,3 sg-zxc,4 sgdo-1,6 sgdo-2,5 sgdo-3,8 sgdo-4,21 sgdo-5,11 sg-mct,9 jp1,1 jp-2,"
                    + "30 jp-3,28 id,14 id-2,25 id-zxc2,10 fr,20 fr-2,12 nl-public,27 nl-2,15 de,17 lu,"
                    + "29 usa-1,13 usa-2,2 usa-3,16 ca");
    /** Seven-segment masks of the digits 0 to 9; bit i lights SEGMENTS[i]. */
    private static final int[] DIGITS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
    private static final int[][] SEGMENTS = {{7, 3, 16, 4}, {23, 7, 4, 14}, {23, 23, 4, 14}, {7, 37, 16, 4},
            {3, 23, 4, 14}, {3, 7, 4, 14}, {7, 20, 16, 4}};

    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** site/server/username to password. */
    private final Map<String, String> accounts = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final ServerSocket http = new ServerSocket();
    private final ServerSocket https;
    /**
     * Holds the answer of the newest captcha across all sessions so that tests can read it; a live
     * site never hands back its answer, and two pages loaded together leave only the later one's
     * here.
     */
    private volatile int lastCaptchaAnswer;

    private static final class Session {
        final String id = UUID.randomUUID().toString().replace("-", "");
        final String token = UUID.randomUUID().toString();
        int[] captcha;
        boolean registered;
    }

    /** One request, read whole, and the headers its answer is to carry besides the content type. */
    private static final class Exchange {
        final Map<String, String> headers = new HashMap<>();
        final StringBuilder responseHeaders = new StringBuilder();
        String method;
        String path;
        boolean secure;
        OutputStream out;
    }

    private SshSites() throws Exception {
        http.setReuseAddress(true);
        http.bind(new InetSocketAddress("127.0.0.1", 80));
        https = tls().getServerSocketFactory().createServerSocket(443, 50, InetAddress.getByName("127.0.0.1"));
    }

    public static SshSites start() throws Exception {
        SshSites sites = new SshSites();
        sites.listen(sites.http);
        sites.listen(sites.https);
        return sites;
    }

    public void stop() throws IOException {
        http.close();
        https.close();
    }

    private void listen(ServerSocket server) {
        Thread acceptor = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    Thread worker = new Thread(() -> serve(socket));
                    worker.setDaemon(true);
                    worker.start();
                } catch (IOException closed) {
                    // stop() closed the socket.
                }
            }
        });
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Reads one HTTP/1.1 request, answers it and closes the connection. */
    private void serve(Socket socket) {
        try (Socket open = socket) {
            InputStream in = new BufferedInputStream(open.getInputStream());
            Exchange exchange = new Exchange();
            exchange.secure = open instanceof SSLSocket;
            String[] requestLine = line(in).split(" ");
            exchange.method = requestLine[0];
            exchange.path = requestLine[1].replaceFirst("\\?.*", "");
            for (String header = line(in); !header.isEmpty(); header = line(in)) {
                String[] nameAndValue = header.split(":", 2);
                exchange.headers.merge(nameAndValue[0].trim().toLowerCase(), nameAndValue[1].trim(), (a, b) -> a + "; " + b);
            }
            byte[] body = in.readNBytes(Integer.parseInt(exchange.headers.getOrDefault("content-length", "0")));
            exchange.out = open.getOutputStream();
            handle(exchange, new String(body, StandardCharsets.UTF_8));
        } catch (IOException | RuntimeException e) {
            System.out.println("stand-in sites: " + e);
        }
    }

    private static String line(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') line.append((char) c);
        }
        return line.toString();
    }

    /** The answer of the captcha served last, as the log tells it. */
    public int lastCaptchaAnswer() {
        return lastCaptchaAnswer;
    }

    private static SSLContext tls() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        return context;
    }

    private static Map<String, String> servers(String domain, String list) {
        Map<String, String> servers = new HashMap<>();
        for (String entry : list.split(",")) {
            String[] idAndName = entry.split(" ");
            servers.put(idAndName[0], idAndName[1] + domain);
        }
        return servers;
    }

    private void handle(Exchange exchange, String body) throws IOException {
        String host = exchange.headers.getOrDefault("host", "").replaceAll(":\\d+$", "");
        String path = exchange.path;
        Map<String, String> form = form(body);
        Session session = session(exchange);
        if (!isGet(exchange) && !exchange.secure) {
            exchange.responseHeaders.append("Location: https://" + host + path + "\r\n");
            send(exchange, 301, "text/html", "<h1>Moved Permanently</h1>");
        } else if (host.equals("go-ssh.com")) {
            goSsh(exchange, path, form, session);
        } else if (host.equals("www.mytunneling.com")) {
            myTunneling(exchange, path, form, session);
        } else if (host.equals("www.fastssh.com") || host.equals("fastssh.com")) {
            fastSsh(exchange, path, form, session);
        } else {
            send(exchange, 404, "text/plain", "Unknown site " + host);
        }
    }

    private void goSsh(Exchange exchange, String path, Map<String, String> form, Session session) throws IOException {
        String page = path.replaceFirst("^/sshserver/(.*)\\.html$", "$1");
        if (isGet(exchange) && GO_SSH_SERVERS.containsKey(page)) {
            newSession(exchange);
            sendPage(exchange, "<div class=\"container\"><h1>Go-SSH</h1></div>"
                    + "<div class=\"container\"><h3>Create SSH Account " + GO_SSH_SERVERS.get(page) + "</h3>"
                    + "<form method=\"post\"><input type=\"text\" name=\"username\" value=\"\">"
                    + "<input type=\"password\" name=\"password\" value=\"\">"
                    + "<input type=\"hidden\" name=\"serverid\" value=\"" + page + "\">"
                    + "<input type=\"submit\" value=\"Create Account\"></form></div>");
        } else if (!isGet(exchange) && (path.equals("/ssh/create/") || path.equals("/ssh-7-days/create/"))) {
            int days = path.startsWith("/ssh/") ? 3 : 7;
            String host = GO_SSH_SERVERS.get(form.getOrDefault("serverid", ""));
            String error = create("go-ssh", session, host, form.get("username"), form.get("password"));
            sendPage(exchange, "<div class=\"row\"><h4 class=\"show\">Result : "
                    + (error == null ? "SSH Account Successfully Created!</h4><div class=\"col-md-9\">"
                    + account(host, form, days) + "</div>" : error + "</h4>") + "</div>");
        } else {
            send(exchange, 404, "text/html", "<h1>404 Not Found</h1>");
        }
    }

    private void myTunneling(Exchange exchange, String path, Map<String, String> form, Session session) throws IOException {
        String server = path.replaceFirst("^/create-ssh-account-server/", "");
        if (isGet(exchange) && MYTUNNELING_SERVERS.containsKey(server)) {
            newSession(exchange);
            sendPage(exchange, "<div class=\"container\">MyTunneling</div>"
                    + "<div class=\"container\"><h3>" + MYTUNNELING_SERVERS.get(server) + "</h3>"
                    + "<input type=\"text\" id=\"user\"><input type=\"password\" id=\"pass\">"
                    + "<input type=\"hidden\" id=\"server\" value=\"" + server + "\">"
                    + "<button>Create</button></div>");
        } else if (!isGet(exchange) && (path.equals("/create-account-ssh.php") || path.equals("/create-account-ssh-7days.php"))) {
            String host = MYTUNNELING_SERVERS.get(form.getOrDefault("server", ""));
            String error = create("mytunneling", session, host, form.get("username"), form.get("password"));
            send(exchange, 200, "text/html", error == null
                    ? "<div class=\"alert alert-success\">SSH account created successfully<br>"
                    + account(host, form, path.contains("7days") ? 7 : 3) + "</div>"
                    : "<div class=\"alert alert-danger\">Error : " + error + "</div>");
        } else {
            send(exchange, 404, "text/html", "<h1>404 Not Found</h1>");
        }
    }

    private void fastSsh(Exchange exchange, String path, Map<String, String> form, Session session) throws IOException {
        String server = path.replaceFirst("^/page/ssh-account-creator/server/", "");
        if (isGet(exchange) && FASTSSH_SERVERS.containsKey(server)) {
            Session fresh = newSession(exchange);
            int first = random.nextInt(10);
            int second = random.nextInt(first + 1);
            boolean plus = random.nextBoolean();
            lastCaptchaAnswer = plus ? first + second : first - second;
            fresh.captcha = new int[]{first, second, lastCaptchaAnswer};
            System.out.println("fastssh.com stand-in: captcha " + first + (plus ? " + " : " - ") + second
                    + " = " + lastCaptchaAnswer);
            String host = FASTSSH_SERVERS.get(server);
            StringBuilder page = new StringBuilder();
            for (String title : new String[]{"Home", "Servers", "Account"}) {
                page.append("<ol class=\"form\"><li>").append(title).append("</li></ol>");
            }
            page.append("<ol class=\"form\"><div>")
                    .append("<li><label>Username</label><input type=\"text\" name=\"username\" value=\"\"></li>")
                    .append("<li><label>Password</label><input type=\"password\" name=\"password\" value=\"\"></li>")
                    .append("<li><label>Server</label><input type=\"hidden\" name=\"serverIP\" value=\"").append(host)
                    .append("\"><input type=\"hidden\" name=\"server\" value=\"").append(host).append("\"></li>")
                    .append("<li><label><img src=\"/captcha/1.png\"> ").append(plus ? "+" : "-")
                    .append(" <img src=\"/captcha/2.png\"> =</label>")
                    .append("<input type=\"text\" name=\"CaptchaPass\" value=\"\"></li></div>")
                    .append("<input type=\"hidden\" name=\"serverid\" value=\"").append(server).append("\">")
                    .append("<input type=\"hidden\" name=\"ssid\" value=\"").append(fresh.id).append("\">")
                    .append("<input type=\"hidden\" name=\"user\" value=\"\">")
                    .append("<input type=\"hidden\" name=\"token\" value=\"").append(fresh.token).append("\">")
                    .append("<input type=\"submit\" value=\"Create Account\"></ol>");
            sendPage(exchange, page.toString());
        } else if (isGet(exchange) && path.matches("/captcha/[12]\\.png") && session != null && session.captcha != null) {
            send(exchange, 200, "image/png", digit(session.captcha[path.charAt(9) - '1']));
        } else if (!isGet(exchange) && path.equals("/page/registration") && session != null
                && session.token.equals(form.get("token"))) {
            session.registered = true;
            send(exchange, 200, "text/html", "<div id=\"report\">Registered for 7 days</div>");
        } else if (!isGet(exchange) && path.equals("/create-ssh.php")) {
            String host = FASTSSH_SERVERS.get(form.getOrDefault("serverid", ""));
            String error = session == null || session.captcha == null || !session.id.equals(form.get("ssid")) ? "Session expired, please reload the page"
                    : !String.valueOf(session.captcha[2]).equals(form.get("captcha")) ? "Wrong captcha answer"
                    : create("fastssh", session, host, form.get("username"), form.get("password"));
            send(exchange, 200, "text/html", "<div id=\"report\">" + (error == null
                    ? "Account created successfully<br>" + account(host, form, session.registered ? 7 : 3)
                    : "Error : " + error) + "</div>");
        } else {
            send(exchange, isGet(exchange) ? 404 : 403, "text/html", "<h1>Not allowed</h1>");
        }
    }

    /** Creates the account and returns null, or returns why it can't. */
    private String create(String site, Session session, String host, String username, String password) {
        if (session == null) {
            return "Session expired, please reload the page";
        } else if (host == null) {
            return "Unknown server";
        } else if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
            return "Username and password are required";
        } else if (accounts.putIfAbsent(site + "/" + host + "/" + username, password) != null) {
            return "Username " + username + " already exists on " + host;
        }
        return null;
    }

    private static String account(String host, Map<String, String> form, int days) {
        return "Host : " + host + "<br>Username : " + form.get("username") + "<br>Password : " + form.get("password")
                + "<br>Expired : " + LocalDate.now().plusDays(days) + " (" + days + " days)";
    }

    private static byte[] digit(int digit) throws IOException {
        BufferedImage image = new BufferedImage(30, 44, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, 30, 44);
        graphics.setColor(Color.BLACK);
        for (int i = 0; i < SEGMENTS.length; i++) {
            if ((DIGITS[digit] & (1 << i)) != 0) {
                graphics.fillRect(SEGMENTS[i][0], SEGMENTS[i][1], SEGMENTS[i][2], SEGMENTS[i][3]);
            }
        }
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static boolean isGet(Exchange exchange) {
        return exchange.method.equals("GET");
    }

    private Session newSession(Exchange exchange) {
        Session session = new Session();
        sessions.put(session.id, session);
        exchange.responseHeaders.append("Set-Cookie: " + COOKIE + "=" + session.id + "; path=/\r\n");
        return session;
    }

    private Session session(Exchange exchange) {
        for (String cookie : exchange.headers.getOrDefault("cookie", "").split(";")) {
            String[] nameAndValue = cookie.trim().split("=", 2);
            if (nameAndValue[0].equals(COOKIE) && nameAndValue.length == 2) {
                return sessions.get(nameAndValue[1]);
            }
        }
        return null;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] nameAndValue = pair.split("=", 2);
            if (nameAndValue.length == 2) {
                form.put(URLDecoder.decode(nameAndValue[0], StandardCharsets.UTF_8),
                        URLDecoder.decode(nameAndValue[1], StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void sendPage(Exchange exchange, String body) throws IOException {
        send(exchange, 200, "text/html", "<!DOCTYPE html><html><head><title>SSH</title></head><body>" + body + "</body></html>");
    }

    private static void send(Exchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        if (exchange.headers.getOrDefault("accept-encoding", "").contains("gzip")) {
            ByteArrayOutputStream gzipped = new ByteArrayOutputStream();
            try (OutputStream gzip = new GZIPOutputStream(gzipped)) {
                gzip.write(bytes);
            }
            bytes = gzipped.toByteArray();
            exchange.responseHeaders.append("Content-Encoding: gzip\r\n");
        }
        send(exchange, status, type + "; charset=UTF-8", bytes);
    }

    private static void send(Exchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\nContent-Type: " + type
                + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n" + exchange.responseHeaders
                + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
        exchange.out.write(body);
        exchange.out.flush();
    }
}
