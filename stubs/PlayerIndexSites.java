/*
 * STAND-IN, not the real sites: the player index sites that the YFFL code reads are gone and no
 * registry serves them. This small HTTP proxy answers for them from the player table in
 * stubs/players.tsv, in the markup that the code parses:
 *   http://sportsline.com/nfl/playerindex/POS_QB (RB, FB, WR, TE, K, P)   NflIDSource.parse
 *   http://sports.espn.go.com/nfl/players?league=nfl[&position=qb]        ESPN and EspnIDSource.parse
 *   http://playerinfo.example/data/yahoopropertiesfile                    PlayerInfo (STATS_ID_<id>_Weight)
 * The code keeps its URLs; start the JVM with -Dhttp.proxyHost=localhost -Dhttp.proxyPort=PORT.
 *
 * Run: java stubs/PlayerIndexSites.java [PORT] (default 8090), from the project's root.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;

public class PlayerIndexSites {

    /** id, first name, last name, position, NFL team (city and name), weight */
    static List<String[]> players;

    public static void main(String[] args) throws IOException {
        players = Files.readAllLines(Paths.get("stubs/players.tsv")).stream()
                .filter(line -> !line.startsWith("#") && !line.isBlank())
                .map(line -> line.split("\t", -1)).collect(Collectors.toList());
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", PlayerIndexSites::answer);
        server.start();
        System.out.println("Player index sites stand-in: proxy at 127.0.0.1:" + port + ", " + players.size() + " players");
    }

    static void answer(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() == null ? exchange.getRequestHeaders().getFirst("Host") : uri.getHost();
        String path = uri.getPath();
        String query = uri.getQuery() == null ? "" : uri.getQuery();
        StringBuilder page = new StringBuilder();
        int status = 200;
        if (host != null && host.endsWith("sportsline.com") && path.startsWith("/nfl/playerindex/POS_")) {
            page.append("<html><body><table>\n");
            for (String[] p : players) {
                if (p[3].equals(path.substring("/nfl/playerindex/POS_".length()))) {
                    page.append("<tr><td><a href=\"/nfl/players/playerpage/").append(p[0]).append("\"> ").append(p[2]).append(", ")
                            .append(p[1]).append("</a> ").append(p[3]).append(", ").append(p[4]).append("</td></tr>\n");
                }
            }
            page.append("</table></body></html>\n");
        } else if (host != null && host.endsWith("espn.go.com") && path.equals("/nfl/players")) {
            String position = query.replaceAll(".*position=([a-z]+).*|.*", "$1").toUpperCase();
            page.append("<html><body><table>\n");
            for (String[] p : players) {
                if (position.isEmpty() || p[3].equals(position)) {
                    page.append("<tr><td><a href=\"/nfl/players/profile?playerId=").append(p[0]).append("\">").append(p[2]).append(", ")
                            .append(p[1]).append("</a></td><td><a href=\"/players/playerpage/").append(p[0]).append("\"> ").append(p[2])
                            .append(", ").append(p[1]).append("</a> ").append(p[3]).append(", ").append(p[4]).append("</td></tr>\n");
                }
            }
            page.append("</table></body></html>\n");
        } else if ("playerinfo.example".equals(host) && path.equals("/data/yahoopropertiesfile")) {
            for (String[] p : players) {
                page.append("STATS_ID_").append(p[0]).append("_Weight=").append(p[5]).append('\n');
            }
        } else {
            status = 404;
            page.append("Not served by the stand-in: ").append(uri).append('\n');
        }
        byte[] body = page.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
