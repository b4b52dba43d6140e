/*
 * Stand-in for the app's web services (CreditInfoWS, CommentWS and VIPManagerWS over SOAP 1.2),
 * its SMS gateway, update server, captcha and web pages, written for running and testing the app
 * here. Nothing in it is the real service: it answers every request the app makes, on made-up data
 * (data.json and appversion.txt beside it, read from the class path), and keeps users, tokens,
 * comments and SMS sessions in memory.
 *
 * The app reaches it through the JVM's proxy setting (-Dhttp.proxyHost=127.0.0.1
 * -Dhttp.proxyPort=8642), so requests name many hosts: it routes by path alone, and .asmx file
 * names match without regard to case. Console lines: "SOAP <Method>" for each SOAP call, "HTTP
 * <path>" for other requests, and "SMS to <phoneNumber>: <code>" where a phone would get its code.
 *
 * Start it alone: java -cp <gson jar>:<classes> standin.StandInServer [port]
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.helpers.DefaultHandler;

public class StandInServer {
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	static final SecureRandom RANDOM = new SecureRandom();
	/** Methods of each web service, by lower-case file name. */
	static final Map<String, List<String>> SERVICES = Map.of(
			"creditinfows.asmx", List.of("GetCompanyList", "GetCompanyInfo", "GetNoCreditInfo", "GetWenShuInfo", "GetPatentInfo"),
			"commentws.asmx", List.of("GetCommentInfo", "AddCommentInfo"),
			"vipmanagerws.asmx", List.of("CheckName", "PersonRegister", "UserLogin", "ResetPwd", "ModifyPwd", "GetPersonInfo",
					"ModifyPersonInfo"));
	/** Company lists that reach the app as JSON-array strings inside CompanyInfo. */
	static final List<String> STRING_LISTS = List.of("Partners", "Employees", "ChangeRecords", "AnnualReports");
	static final List<String> PERSON_KEYS = List.of("Type", "Integration", "Name", "Address", "Telephone", "Email");
	static final String MD5_OF_EMPTY = "d41d8cd98f00b204e9800998ecf8427e";
	/** Digits 0-9 in a 3x5 pixel font, read row by row from the top left. */
	static final int[] FONT = { 0b111_101_101_101_111, 0b010_110_010_010_111, 0b111_001_111_100_111,
			0b111_001_111_001_111, 0b101_101_111_001_001, 0b111_100_111_001_111, 0b111_100_111_101_111,
			0b111_001_001_001_001, 0b111_101_111_101_111, 0b111_101_111_001_111 };

	static List<JsonObject> companies;
	static Map<String, JsonObject> users; // by UserName
	static final Map<String, String> tokens = new HashMap<>(); // token -> UserName
	static final List<JsonObject> comments = new ArrayList<>();
	static final Map<String, String[]> sessions = new HashMap<>(); // SESSIONID -> {phoneNumber, code}
	static String appVersion;
	static int nextUserId, nextCommentId;

	/** Starts the server on 127.0.0.1:port in the background; returns quietly if this JVM runs it already. */
	public static void start(int port) {
		// the property is shared by every class loader of this JVM
		if (bind(port)) {
			System.setProperty("standin.port", String.valueOf(port));
		} else if (!String.valueOf(port).equals(System.getProperty("standin.port"))) {
			throw new IllegalStateException("Port " + port + " is taken by another process: pick another with -Dserver.port=N");
		}
	}

	public static void main(String[] args) throws InterruptedException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8642;
		if (!bind(port)) {
			System.err.println("Port " + port + " is already in use");
			System.exit(1);
		}
		System.out.println("Stand-in server on 127.0.0.1:" + port);
		Thread.currentThread().join();
	}

	static synchronized boolean bind(int port) {
		HttpServer server;
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (BindException e) {
			return false; // already running, perhaps started from another class loader
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		try {
			if (companies == null) {
				load();
			}
		} catch (RuntimeException e) {
			server.stop(0);
			throw e;
		}
		server.createContext("/", StandInServer::handle);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stand-in server");
			t.setDaemon(true);
			return t;
		}));
		// The dispatcher thread takes its daemon status from the thread that starts it.
		Thread starter = new Thread(server::start);
		starter.setDaemon(true);
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return true;
	}

	static void load() {
		JsonObject data = JsonParser.parseString(resource("data.json")).getAsJsonObject();
		companies = new ArrayList<>();
		for (JsonElement e : data.getAsJsonArray("companies")) {
			companies.add(e.getAsJsonObject());
		}
		JsonObject generated = data.getAsJsonObject("generated");
		JsonArray columns = generated.getAsJsonArray("columns");
		for (JsonElement row : generated.getAsJsonArray("rows")) {
			JsonObject c = new JsonObject();
			for (int i = 0; i < columns.size(); i++) {
				c.add(columns.get(i).getAsString(), row.getAsJsonArray().get(i));
			}
			String code = "91000000000" + str(c, "EnterpriseID");
			c.addProperty("No", code);
			c.addProperty("InstitutionCode", code);
			generated.getAsJsonObject("defaults").entrySet().forEach(e -> c.add(e.getKey(), e.getValue()));
			companies.add(c);
		}
		users = new LinkedHashMap<>();
		for (JsonElement e : data.getAsJsonArray("users")) {
			JsonObject u = e.getAsJsonObject();
			users.put(str(u, "UserName"), u);
			nextUserId = Math.max(nextUserId, Integer.parseInt(str(u, "UserID")) + 1);
		}
		for (JsonObject c : companies) {
			for (JsonElement e : list(c, "Comments")) {
				comments.add(e.getAsJsonObject());
				nextCommentId = Math.max(nextCommentId, Integer.parseInt(str(e.getAsJsonObject(), "CommentID")) + 1);
			}
		}
		StringBuilder text = new StringBuilder();
		for (String line : resource("appversion.txt").split("\r?\n")) {
			if (!line.startsWith("#") && !line.isBlank()) {
				text.append(text.length() > 0 ? "\n" : "").append(line);
			}
		}
		appVersion = text.toString();
	}

	static String resource(String name) {
		try (InputStream in = StandInServer.class.getResourceAsStream(name)) {
			if (in == null) {
				throw new IllegalStateException("standin/" + name + " is not on the class path");
			}
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	// ---- HTTP ----

	static class Reply {
		int status;
		String type;
		byte[] body;
		String cookie;

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	static Reply text(int status, String type, String body) {
		return new Reply(status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
	}

	static void handle(HttpExchange ex) throws IOException {
		Reply r;
		try {
			r = route(ex.getRequestURI(), ex.getRequestHeaders(), ex.getRequestBody().readAllBytes());
		} catch (Exception e) {
			e.printStackTrace();
			r = text(500, "text/plain", e.toString());
		}
		ex.getResponseHeaders().set("Content-Type", r.type);
		if (r.cookie != null) {
			ex.getResponseHeaders().add("Set-Cookie", r.cookie);
		}
		ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
		if (r.body.length > 0) {
			ex.getResponseBody().write(r.body);
		}
		ex.close();
	}

	static synchronized Reply route(URI uri, Headers headers, byte[] body) throws IOException {
		String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
		String lower = path.toLowerCase(Locale.ROOT);
		String file = lower.substring(lower.lastIndexOf('/') + 1);
		if (SERVICES.containsKey(file)) {
			return soap(file, path, body);
		}
		System.out.println("HTTP " + path);
		Map<String, String> query = query(uri.getRawQuery());
		if (lower.equals("/api/verifycode")) {
			return verifyCode(query, headers);
		} else if (lower.equals("/appversion.txt")) {
			return text(200, "text/plain", appVersion);
		} else if (lower.equals("/captcha.aspx")) {
			return new Reply(200, "image/png", captcha());
		} else if (lower.matches("/newsdetail/\\d+")) {
			String n = path.substring("/newsdetail/".length());
			return page("信用新闻 第" + n + "期", "<p>示例市推进社会信用体系建设，发布企业信用信息公示工作进展（第" + n
					+ "期）。</p><p>本页为演示用的新闻内容。</p>");
		} else if (lower.equals("/vip.aspx")) {
			return page("客户诊断", "<p>客户诊断：为会员企业分析信用状况与经营风险。</p><p>本页为演示用的内容。</p>");
		} else if (lower.equals("/promotion.aspx")) {
			return page("企业推广", "<p>企业推广：在广信宝展示企业信息，连接更多客户。</p><p>本页为演示用的内容。</p>");
		} else if (lower.equals("/searchgs.aspx")) {
			return deepSearch(query.getOrDefault("key", "").trim());
		}
		return text(404, "text/plain", "Not Found: " + path);
	}

	static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				q.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return q;
	}

	// ---- SMS gateway ----

	static Reply verifyCode(Map<String, String> q, Headers headers) {
		String phone = q.getOrDefault("phoneNumber", "").trim();
		String code = q.get("code");
		if (phone.isEmpty()) {
			return text(400, "text/plain", "缺少phoneNumber");
		}
		if (code == null) {
			String newCode = String.format("%06d", RANDOM.nextInt(1000000));
			String id = newId();
			sessions.put(id, new String[] { phone, newCode });
			System.out.println("SMS to " + phone + ": " + newCode);
			Reply r = text(200, "text/plain", "验证码已发送");
			r.cookie = "SESSIONID=" + id + "; Path=/";
			return r;
		}
		for (String header : headers.getOrDefault("Cookie", List.of())) {
			for (String part : header.split("[;,]")) {
				part = part.trim();
				if (part.startsWith("SESSIONID=")) {
					String[] s = sessions.get(part.substring("SESSIONID=".length()).trim());
					if (s != null && s[0].equals(phone) && s[1].equals(code.trim())) {
						return text(200, "text/plain", "true");
					}
				}
			}
		}
		return text(200, "text/plain", "false");
	}

	// ---- captcha: a PNG written by hand ----

	static byte[] captcha() throws IOException {
		int w = 80, h = 30;
		int[] px = new int[w * h];
		fill(px, w, 0, 0, w, h, colour(200, 256));
		for (int i = 0; i < 14; i++) {
			fill(px, w, RANDOM.nextInt(w), RANDOM.nextInt(h), 2 + RANDOM.nextInt(7), 2 + RANDOM.nextInt(5),
					colour(140, 240));
		}
		for (int d = 0; d < 4; d++) {
			int glyph = FONT[RANDOM.nextInt(10)], color = colour(0, 120);
			int x0 = 6 + d * 18 + RANDOM.nextInt(3), y0 = 4 + RANDOM.nextInt(4);
			for (int bit = 0; bit < 15; bit++) {
				if ((glyph >> (14 - bit) & 1) == 1) {
					fill(px, w, x0 + bit % 3 * 4, y0 + bit / 3 * 4, 4, 4, color);
				}
			}
		}
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < h; y++) {
			raw.write(0); // filter: none
			for (int x = 0; x < w; x++) {
				int p = px[y * w + x];
				raw.write(p >> 16 & 0xFF);
				raw.write(p >> 8 & 0xFF);
				raw.write(p & 0xFF);
			}
		}
		ByteArrayOutputStream idat = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
			raw.writeTo(z);
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n' });
		chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[] { 8, 2, 0, 0, 0 }).array());
		chunk(png, "IDAT", idat.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	/** A random colour whose red, green and blue each lie in [lo, hi). */
	static int colour(int lo, int hi) {
		return (lo + RANDOM.nextInt(hi - lo)) << 16 | (lo + RANDOM.nextInt(hi - lo)) << 8 | (lo + RANDOM.nextInt(hi - lo));
	}

	static void fill(int[] px, int w, int x0, int y0, int rw, int rh, int color) {
		for (int y = y0; y < Math.min(y0 + rh, px.length / w); y++) {
			for (int x = x0; x < Math.min(x0 + rw, w); x++) {
				px[y * w + x] = color;
			}
		}
	}

	static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		DataOutputStream d = new DataOutputStream(out);
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt(data.length);
		d.write(t);
		d.write(data);
		d.writeInt((int) crc.getValue());
	}

	// ---- web pages ----

	static Reply page(String title, String body) {
		return text(200, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(title)
				+ "</title></head><body><h1>" + html(title) + "</h1>" + body + "</body></html>");
	}

	static Reply deepSearch(String key) {
		StringBuilder b = new StringBuilder();
		for (JsonObject c : companies) {
			if (!key.isEmpty() && str(c, "Name").contains(key)) {
				b.append("<li><a href=\"detail.aspx?name=").append(jsEscape(str(c, "Name"))).append("&id=")
						.append(str(c, "EnterpriseID")).append("\">").append(html(str(c, "Name"))).append("</a></li>");
			}
		}
		return page("深度搜索", "<p>关键字：" + html(key) + "</p>"
				+ (b.length() == 0 ? "<p>没有找到相关企业</p>" : "<ul>" + b + "</ul>"));
	}

	/** What JavaScript's escape() makes of s: %XX below 256, %uXXXX above. */
	static String jsEscape(String s) {
		StringBuilder b = new StringBuilder();
		for (char ch : s.toCharArray()) {
			if (ch < 128 && (Character.isLetterOrDigit(ch) || "@*_+-./".indexOf(ch) >= 0)) {
				b.append(ch);
			} else {
				b.append(ch < 256 ? String.format("%%%02X", (int) ch) : String.format("%%u%04X", (int) ch));
			}
		}
		return b.toString();
	}

	static String html(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	// ---- SOAP ----

	/** A refusal that the client sees as a SOAP Fault. */
	static class Fault extends RuntimeException {
		private static final long serialVersionUID = 1L;

		Fault(String reason) {
			super(reason);
		}
	}

	static Reply soap(String file, String path, byte[] body) {
		Element method;
		Map<String, String> p = new HashMap<>();
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder builder = f.newDocumentBuilder();
			builder.setErrorHandler(new DefaultHandler()); // no "[Fatal Error]" lines on the console
			Element envelope = builder.parse(new ByteArrayInputStream(body)).getDocumentElement();
			method = child(child(envelope, "Body"), null);
			for (Node n = method.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) {
					p.put(n.getLocalName(), n.getTextContent());
				}
			}
		} catch (Exception e) {
			System.out.println("HTTP " + path);
			return fault("请求不是有效的SOAP消息");
		}
		String name = method.getLocalName();
		System.out.println("SOAP " + name);
		if (!SERVICES.get(file).contains(name)) {
			return fault("服务不支持方法" + name);
		}
		try {
			return soapResult(name, method.getNamespaceURI(), call(name, p));
		} catch (Fault e) {
			return fault(e.getMessage());
		}
	}

	static Element child(Element parent, String localName) {
		for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		throw new IllegalArgumentException("no element " + localName);
	}

	static final String ENVELOPE = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope"
			+ " xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
			+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>%s</soap:Body></soap:Envelope>";

	static Reply soapResult(String method, String ns, JsonObject json) {
		String namespace = xml(ns == null ? "http://tempuri.org/" : ns).replace("\"", "&quot;");
		String xml = String.format(ENVELOPE, "<" + method + "Response xmlns=\"" + namespace + "\"><" + method + "Result>"
				+ xml(GSON.toJson(json)) + "</" + method + "Result></" + method + "Response>");
		return text(200, "application/soap+xml", xml);
	}

	static Reply fault(String reason) {
		String xml = String.format(ENVELOPE, "<soap:Fault><soap:Code><soap:Value>soap:Sender</soap:Value></soap:Code>"
				+ "<soap:Reason><soap:Text xml:lang=\"zh\">" + xml(reason) + "</soap:Text></soap:Reason></soap:Fault>");
		return text(500, "application/soap+xml", xml);
	}

	static String xml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static JsonObject reply(String code, String text, Object result) {
		JsonObject error = new JsonObject();
		error.addProperty("Code", code);
		error.addProperty("Text", text);
		JsonObject r = new JsonObject();
		r.add("Error", error);
		if (result != null) {
			r.add("Result", GSON.toJsonTree(result));
		}
		return r;
	}

	static JsonObject ok(Object result) {
		return reply("0", "成功", result);
	}

	static JsonObject refuse(String reason) {
		return reply("1", reason, null);
	}

	static JsonObject call(String method, Map<String, String> p) {
		switch (method) {
		case "GetCompanyList":
			return companyList(p.getOrDefault("keyword", "").trim(), json(p.get("jsonStr")));
		case "GetCompanyInfo":
			return companyInfo(company(json(p.get("jsonStr"))));
		case "GetNoCreditInfo":
		case "GetWenShuInfo":
		case "GetPatentInfo": {
			user(p.get("token"));
			JsonObject c = company(json(p.get("jsonStr")));
			String key = method.equals("GetNoCreditInfo") ? "NoCredit" : method.equals("GetWenShuInfo") ? "WenShu" : "Patents";
			return ok(c == null ? new JsonArray() : list(c, key));
		}
		case "GetCommentInfo": {
			String id = str(json(p.get("jsonStr")), "criticsID");
			List<JsonObject> found = new ArrayList<>();
			for (JsonObject c : comments) {
				if (str(c, "CriticsID").equals(id)) {
					found.add(0, c); // later ones first
				}
			}
			found.sort((a, b) -> str(b, "CriticsTime").compareTo(str(a, "CriticsTime"))); // stable: ties stay newest first
			return ok(found);
		}
		case "AddCommentInfo":
			return addComment(user(p.get("token")), json(p.get("jsonComment")));
		case "CheckName":
			return users.containsKey(p.getOrDefault("username", "").trim()) ? refuse("用户名已存在") : ok(true);
		case "PersonRegister": {
			JsonObject q = json(p.get("jsonStr"));
			String name = str(q, "userName").trim(), pwd = str(q, "password").toLowerCase(Locale.ROOT);
			if (name.isEmpty() || pwd.isEmpty()) {
				return refuse("用户名和密码不能为空");
			}
			if (users.containsKey(name)) {
				return refuse("用户名已存在");
			}
			JsonObject u = object("UserID", String.valueOf(nextUserId++), "UserName", name, "Password", pwd, "Type", "2",
					"Integration", "0", "Name", "", "Address", str(q, "address"), "Telephone", str(q, "phoneNumber"),
					"Email", str(q, "email"));
			users.put(name, u);
			return ok(object("UserID", str(u, "UserID"), "UserName", name));
		}
		case "UserLogin": {
			JsonObject u = users.get(p.getOrDefault("name", "").trim());
			if (u == null || !str(u, "Password").equalsIgnoreCase(p.getOrDefault("pwd", ""))) {
				return refuse("用户名或密码错误");
			}
			String token = newId();
			tokens.put(token, str(u, "UserName"));
			return ok(object("UserName", str(u, "UserName"), "Type", str(u, "Type"), "Token", token, "UserID", str(u, "UserID")));
		}
		case "ResetPwd": {
			JsonObject q = json(p.get("jsonStr"));
			JsonObject u = users.get(str(q, "username").trim());
			return u == null ? refuse("用户不存在") : setPassword(u, str(q, "newPwd"));
		}
		case "ModifyPwd": {
			JsonObject u = user(p.get("token"));
			JsonObject q = json(p.get("jsonStr"));
			if (!str(u, "Password").equalsIgnoreCase(str(q, "oldPwd"))) {
				return refuse("原密码错误");
			}
			if (!str(q, "newPwd").equalsIgnoreCase(str(q, "confirmPwd"))) {
				return refuse("两次输入的新密码不一致");
			}
			return setPassword(u, str(q, "newPwd"));
		}
		case "GetPersonInfo": {
			String userName = tokens.get(p.getOrDefault("tokenId", ""));
			return userName == null ? refuse("登录过期") : ok(person(users.get(userName)));
		}
		case "ModifyPersonInfo": {
			JsonObject u = user(p.get("token"));
			JsonObject q = json(p.get("jsonStr"));
			for (String key : List.of("Name", "Address", "Telephone", "Email")) {
				if (q.has(key) && !q.get(key).isJsonNull()) {
					u.addProperty(key, str(q, key).trim());
				}
			}
			return ok(person(u));
		}
		default:
			throw new Fault("服务不支持方法" + method);
		}
	}

	static JsonObject companyList(String keyword, JsonObject q) {
		int index = Math.max(1, number(str(q, "page_index"), 1)), size = Math.max(1, number(str(q, "page_size"), 10));
		List<JsonObject> hits = new ArrayList<>();
		for (JsonObject c : companies) {
			if (!keyword.isEmpty() && matches(c, str(q, "type"), keyword)) {
				hits.add(c);
			}
		}
		JsonArray page = new JsonArray();
		for (JsonObject c : hits.subList(Math.min((index - 1) * size, hits.size()), Math.min(index * size, hits.size()))) {
			JsonObject row = object("Name", str(c, "Name"), "LegalOwner", str(c, "LegalName"), "RegisteredCapital",
					str(c, "RegistCapi"), "StartDate", str(c, "TermStart"), "Status", str(c, "Status"));
			row.add("EnterpriseID", c.get("EnterpriseID"));
			page.add(row);
		}
		JsonObject r = ok(null);
		r.addProperty("Count", hits.size());
		r.add("Result", page);
		return r;
	}

	static JsonObject companyInfo(JsonObject c) {
		if (c == null) {
			return refuse("未找到该企业");
		}
		JsonObject info = new JsonObject();
		for (Map.Entry<String, JsonElement> e : c.entrySet()) {
			if (!e.getValue().isJsonArray()) {
				info.add(e.getKey(), e.getValue());
			}
		}
		for (String key : STRING_LISTS) {
			info.addProperty(key, GSON.toJson(list(c, key)));
		}
		JsonObject r = new JsonObject();
		r.add("CompanyInfo", info);
		r.addProperty("NoCreditCount", list(c, "NoCredit").size());
		r.addProperty("OpenCaseCount", list(c, "OpenCases").size());
		r.addProperty("WenShuCount", list(c, "WenShu").size());
		r.addProperty("PatentCount", list(c, "Patents").size());
		r.addProperty("TaxBreakerCount", list(c, "TaxBreakers").size());
		return ok(r);
	}

	static JsonObject addComment(JsonObject u, JsonObject c) {
		if (str(c, "ContentInfo").trim().isEmpty()) {
			return refuse("评论内容不能为空");
		}
		String id = str(c, "CriticsID").isEmpty() ? str(c, "EnterpriseID") : str(c, "CriticsID");
		JsonObject company = find(id, "");
		c.addProperty("CriticsID", id);
		c.addProperty("EnterpriseID", str(c, "EnterpriseID").isEmpty() ? id : str(c, "EnterpriseID"));
		c.addProperty("CompanyName", company == null ? str(c, "CompanyName") : str(company, "Name"));
		c.addProperty("Type", str(c, "Type").isEmpty() ? "2" : str(c, "Type"));
		c.addProperty("CommentID", String.valueOf(nextCommentId++));
		c.addProperty("UserID", str(u, "UserID"));
		c.addProperty("UserName", str(u, "UserName"));
		c.addProperty("PersonName", str(u, "Name").isEmpty() ? str(u, "UserName") : str(u, "Name"));
		c.addProperty("CriticsTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		comments.add(c);
		return ok(c);
	}

	static JsonObject setPassword(JsonObject u, String md5) {
		if (md5.isEmpty() || md5.equalsIgnoreCase(MD5_OF_EMPTY)) {
			return refuse("新密码不能为空");
		}
		u.addProperty("Password", md5.toLowerCase(Locale.ROOT));
		return ok(true);
	}

	static boolean matches(JsonObject c, String type, String keyword) {
		if ("opername".equals(type)) {
			if (str(c, "LegalName").contains(keyword)) {
				return true;
			}
			for (JsonElement partner : list(c, "Partners")) {
				if (str(partner.getAsJsonObject(), "StockName").contains(keyword)) {
					return true;
				}
			}
			return false;
		}
		return str(c, "address".equals(type) ? "Address" : "Name").contains(keyword);
	}

	/** The token's user; an unknown token is refused with a Fault. */
	static JsonObject user(String token) {
		String userName = token == null ? null : tokens.get(token);
		if (userName == null) {
			throw new Fault("登录过期，请重新登录");
		}
		return users.get(userName);
	}

	static JsonObject person(JsonObject u) {
		JsonObject r = new JsonObject();
		for (String key : PERSON_KEYS) {
			r.addProperty(key, str(u, key));
		}
		return r;
	}

	/** A JSON object of string members from key, value pairs. */
	static JsonObject object(String... keyValues) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < keyValues.length; i += 2) {
			o.addProperty(keyValues[i], keyValues[i + 1]);
		}
		return o;
	}

	static JsonObject company(JsonObject q) {
		return find(str(q, "id"), str(q, "name"));
	}

	static JsonObject find(String id, String name) {
		for (JsonObject c : companies) {
			if (str(c, "EnterpriseID").equals(id.trim())) {
				return c;
			}
		}
		for (JsonObject c : companies) {
			if (!name.isEmpty() && str(c, "Name").equals(name.trim())) {
				return c;
			}
		}
		return null;
	}

	static JsonObject json(String s) {
		try {
			return JsonParser.parseString(s == null ? "" : s).getAsJsonObject();
		} catch (RuntimeException e) {
			throw new Fault("参数格式错误");
		}
	}

	static JsonArray list(JsonObject o, String key) {
		return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
	}

	/** A member as text: "" when absent or null, the JSON text when not a primitive. */
	static String str(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static int number(String s, int otherwise) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	static String newId() {
		byte[] b = new byte[16];
		RANDOM.nextBytes(b);
		StringBuilder s = new StringBuilder();
		for (byte x : b) {
			s.append(String.format("%02x", x));
		}
		return s.toString();
	}
}
