// Stand-in for the app's ad server and auth server: one HTTP server on 127.0.0.1 at a free port.
package host;

import com.cz.zlyspro.config.HelpConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Serves both the ad and auth paths from one local server and points HelpConfig.host and adhost at
 * it. Ad loads answer from aid, tid and failCode, and other ad paths get an empty object. Auth
 * answers a token built from the form's code, or a 400 when that code is empty.
 */
public class StubServer {
    //ad load answers aid and tid, or failCode: below 600 as the status, else 400 with that code
    public String aid = "", tid = "1";
    public int failCode;
    public final List<String> adRequests = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> authForms = new CopyOnWriteArrayList<>();
    private final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);

    public StubServer() throws IOException {
        server.createContext("/api/v2/ads/action/", this::ads);
        server.createContext("/api/v2/auth/wechat", this::auth);
        server.start();
        HelpConfig.adhost = HelpConfig.host = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void ads(HttpExchange ex) throws IOException {
        String uri = ex.getRequestURI().toString();
        adRequests.add(uri);
        if (!uri.contains("/load?")) answer(ex, 200, "{}");
        else if (failCode == 0) answer(ex, 200, "{\"aid\":\"" + aid + "\",\"tid\":\"" + tid + "\"}");
        else if (failCode < 600) answer(ex, failCode, "{\"msg\":\"服务器错误\"}");
        else answer(ex, 400, "{\"code\":" + failCode + ",\"msg\":\"暂无广告\"}");
    }

    private void auth(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", "UTF-8"));
        }
        authForms.add(form);
        String code = form.getOrDefault("code", "");
        if (code.isEmpty()) answer(ex, 400, "{\"code\":40001,\"msg\":\"授权码无效\"}");
        else answer(ex, 200, "{\"access_token\":\"token-" + code + "\"}");
    }

    private static void answer(HttpExchange ex, int status, String json) throws IOException {
        byte[] body = json.getBytes("UTF-8");
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
