package nl.weldatec.subtitle.downloader;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Stand-ins for the subtitle providers: the HTTPS hosts of LocalServer and the app's own API
 * servers (plain HTTP on 127.0.0.1:8765 and :8766). Each answer is computed from the request and
 * the titles, subtitle entries and accounts below, in the form the provider's client parses.
 */
final class SubtitleSites extends Dispatcher implements AutoCloseable {
    record Title(int tmdb, String imdb, String name, String year) {
        String slug() {
            return (name + " " + year).toLowerCase().replaceAll("[^a-z0-9]+", "-");
        }
    }

    record Entry(int id, Title title, int season, int episode, String language, String release, String hash) {
        String srt() {
            return "1\n00:00:01,000 --> 00:00:03,000\n" + release + "\n";
        }
    }

    static final Title MATRIX = new Title(603, "tt0133093", "The Matrix", "1999");
    static final Title RELOADED = new Title(604, "tt0234215", "The Matrix Reloaded", "2003");
    static final Title BREAKING_BAD = new Title(1396, "tt0903747", "Breaking Bad", "2008");
    static final List<Title> TITLES = List.of(MATRIX, RELOADED, BREAKING_BAD);
    static final List<Entry> ENTRIES = List.of(
            new Entry(11, MATRIX, 0, 0, "en", "The.Matrix.1999.1080p.BluRay.x264", "8e245d9679d31e12"),
            new Entry(12, MATRIX, 0, 0, "nl", "The.Matrix.1999.720p.BRRip", null),
            new Entry(13, MATRIX, 0, 0, "fr", "The.Matrix.1999.DVDRip.FRENCH", null),
            new Entry(21, RELOADED, 0, 0, "en", "The.Matrix.Reloaded.2003.1080p.BluRay", null),
            new Entry(31, BREAKING_BAD, 1, 3, "en", "Breaking.Bad.S01E03.720p.HDTV.x264", null),
            new Entry(32, BREAKING_BAD, 1, 2, "en", "Breaking.Bad.S01E02.720p.HDTV.x264", null),
            new Entry(33, BREAKING_BAD, 1, 2, "nl", "Breaking.Bad.S01E02.HDTV.XviD", null));
    static final Map<String, String> LANGUAGES = Map.of("en", "English", "nl", "Dutch", "fr", "French");
    static final Map<String, String> ACCOUNTS = Map.of("alice", "secret");

    final List<RecordedRequest> requests = Collections.synchronizedList(new ArrayList<>());
    /** Hosts that answer 503 to everything. */
    final Set<String> failing = ConcurrentHashMap.newKeySet();
    private final Gson gson = new Gson();
    private final LocalServer https;
    private final List<MockWebServer> apiServers = new ArrayList<>();

    SubtitleSites() throws Exception {
        https = new LocalServer(this);
        for (int port : new int[]{8765, 8766}) {
            apiServers.add(plainServer(port));
        }
    }

    private MockWebServer plainServer(int port) throws Exception {
        // another build on this machine may hold the port for a moment
        for (int attempt = 0; ; attempt++) {
            MockWebServer server = new MockWebServer();
            server.setDispatcher(this);
            try {
                server.start(InetAddress.getByName("127.0.0.1"), port);
                return server;
            } catch (BindException e) {
                if (attempt == 120) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
    }

    @Override
    public void close() throws IOException {
        https.close();
        for (MockWebServer server : apiServers) {
            server.shutdown();
        }
    }

    long count(String host) {
        synchronized (requests) {
            return requests.stream().filter(r -> host.equals(r.getHeader("Host"))).count();
        }
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        requests.add(request);
        String host = request.getHeader("Host");
        HttpUrl url = request.getRequestUrl();
        // SubScene's client joins its base URL and the site's paths with a double slash
        String path = url.encodedPath().replaceFirst("^/+", "/");
        if (failing.contains(host)) {
            return new MockResponse().setResponseCode(503).setBody("503 Service Unavailable");
        }
        try {
            MockResponse response = switch (host.replaceFirst(":\\d+$", "")) {
                case "api.opensubtitles.com" -> openSubtitles(request, url, path);
                case "www.opensubtitles.com" -> file(path, "/download/(\\d+)/.*", false);
                case "127.0.0.1" -> ownApi(request, url, path);
                case "www.addic7ed.com" -> addic7ed(url, path);
                case "www.subscene.com", "subscene.com" -> subScene(request, path);
                case "api.subdl.com" -> subDl(url);
                case "dl.subdl.com" -> file(path, "/subtitle/(\\d+)\\.zip", true);
                case "api.subsource.net" -> subSource(url, path);
                case "indexsubtitle.cc" -> indexSubtitle(url, path);
                default -> null;
            };
            return response != null ? response : new MockResponse().setResponseCode(404);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<Entry> entries(Title title, int season, int episode, String languages) {
        return ENTRIES.stream()
                .filter(e -> e.title == title && (season == 0 || e.season == season) && (episode == 0 || e.episode == episode))
                .filter(e -> languages == null || List.of(languages.toLowerCase().split(",")).contains(e.language))
                .collect(Collectors.toList());
    }

    private static List<Title> titlesIn(String text) {
        return TITLES.stream().filter(t -> text.toLowerCase().contains(t.name.toLowerCase())).collect(Collectors.toList());
    }

    private static Title title(String slug) {
        return TITLES.stream().filter(t -> t.slug().equals(slug)).findFirst().orElse(null);
    }

    private static Entry entry(String id) {
        return ENTRIES.stream().filter(e -> String.valueOf(e.id).equals(id)).findFirst().orElse(null);
    }

    private static int number(String value) {
        return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    private static int[] seasonEpisode(String text) {
        Matcher matcher = Pattern.compile("(?i)S(\\d+)E(\\d+)").matcher(text);
        return matcher.find() ? new int[]{number(matcher.group(1)), number(matcher.group(2))} : new int[]{0, 0};
    }

    private MockResponse json(Object body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(gson.toJson(body));
    }

    private static MockResponse html(String body) {
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody("<html>" + body + "</html>");
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** The entry named by the path's number, as a plain .srt or as a zip holding it. */
    private static MockResponse file(String path, String pattern, boolean zip, String... extraFiles) throws IOException {
        Matcher matcher = Pattern.compile(pattern).matcher(path);
        Entry entry = matcher.matches() ? entry(matcher.group(1)) : null;
        if (entry == null) {
            return null;
        }
        if (!zip) {
            return new MockResponse().setBody(entry.srt());
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry(entry.release + ".srt"));
            out.write(entry.srt().getBytes(StandardCharsets.UTF_8));
            for (String extra : extraFiles) {
                out.putNextEntry(new ZipEntry(extra));
                out.write(extra.getBytes(StandardCharsets.UTF_8));
            }
        }
        return new MockResponse().setHeader("Content-Type", "application/zip").setBody(new Buffer().write(bytes.toByteArray()));
    }

    private MockResponse openSubtitles(RecordedRequest request, HttpUrl url, String path) {
        switch (path) {
            case "/api/v1/login": {
                JsonObject body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
                String user = body.get("username").getAsString();
                if (!body.get("password").getAsString().equals(ACCOUNTS.get(user))) {
                    return json(map("message", "Error, invalid username/password", "status", 401)).setResponseCode(401);
                }
                return json(map("token", "token-" + user, "status", 200, "base_url", "api.opensubtitles.com"));
            }
            case "/api/v1/subtitles": {
                String query = url.queryParameter("query");
                String imdb = url.queryParameter("imdb_id");
                String tmdb = url.queryParameter("tmdb_id") != null ? url.queryParameter("tmdb_id") : url.queryParameter("parent_tmdb_id");
                String hash = url.queryParameter("moviehash");
                String year = url.queryParameter("year");
                int season = number(url.queryParameter("season_number"));
                int episode = number(url.queryParameter("episode_number"));
                List<Map<String, Object>> data = ENTRIES.stream()
                        .filter(e -> hash == null || hash.equals(e.hash))
                        .filter(e -> imdb == null || imdb.equals(e.title.imdb))
                        .filter(e -> tmdb == null || number(tmdb) == e.title.tmdb)
                        .filter(e -> year == null || year.equals(e.title.year))
                        .filter(e -> query == null || titlesIn(query).contains(e.title))
                        .filter(e -> entries(e.title, season, episode, url.queryParameter("languages")).contains(e))
                        .map(e -> map("id", String.valueOf(e.id), "attributes", map("language", e.language,
                                "release", e.release, "files", List.of(map("file_id", e.id)))))
                        .collect(Collectors.toList());
                return json(map("total_pages", 1, "total_count", data.size(), "page", 1, "data", data));
            }
            case "/api/v1/download": {
                JsonObject body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
                Entry entry = entry(body.get("file_id").getAsString());
                return json(map("link", "https://www.opensubtitles.com/download/" + entry.id + "/" + entry.release + ".srt"));
            }
            default:
                return null;
        }
    }

    private MockResponse ownApi(RecordedRequest request, HttpUrl url, String path) throws IOException {
        List<String> segments = url.pathSegments();
        if (path.equals("/search/subtitles")) {
            JsonObject video = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
            JsonObject localVideo = video.getAsJsonObject("localVideo");
            Title title = title(video.get("url").getAsString().substring("/title/".length()));
            List<Entry> found = entries(title, number(localVideo.has("seasonNumber") ? localVideo.get("seasonNumber").getAsString() : null),
                    number(localVideo.has("episodeNumber") ? localVideo.get("episodeNumber").getAsString() : null), url.queryParameter("languages"));
            return json(found.stream().map(e -> subtitleDto(e, video)).collect(Collectors.toList()));
        }
        if (segments.size() == 3 && path.startsWith("/search/subtitles/")) {
            String hash = segments.get(2);
            JsonObject video = gson.toJsonTree(map("name", hash, "url", "", "provider", "PODNAPISI")).getAsJsonObject();
            return json(ENTRIES.stream().filter(e -> hash.equals(e.hash))
                    .filter(e -> entries(e.title, 0, 0, url.queryParameter("languages")).contains(e))
                    .map(e -> subtitleDto(e, video)).collect(Collectors.toList()));
        }
        if (segments.size() == 2 && segments.get(0).equals("search")) {
            // the server parses the file name into the video it sends back
            String fileName = segments.get(1);
            int[] seasonEpisode = seasonEpisode(fileName);
            return json(titlesIn(fileName).stream().map(t -> map(
                    "localVideo", map("type", seasonEpisode[0] > 0 ? "TV" : "MOVIE", "name", t.name, "version", "",
                            "seasonNumber", seasonEpisode[0] > 0 ? String.valueOf(seasonEpisode[0]) : "",
                            "episodeNumber", seasonEpisode[1] > 0 ? String.valueOf(seasonEpisode[1]) : "",
                            "year", t.year, "searchQuery", fileName, "tmdbId", t.tmdb, "imdbId", t.imdb),
                    "name", t.name + " (" + t.year + ")", "url", "/title/" + t.slug(),
                    "provider", url.queryParameter("providers"))).collect(Collectors.toList()));
        }
        if (path.equals("/download")) {
            JsonObject subtitle = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
            return file(subtitle.get("url").getAsString(), "/subtitle/(\\d+)", false);
        }
        return null;
    }

    private static Map<String, Object> subtitleDto(Entry entry, JsonObject video) {
        return map("id", String.valueOf(entry.id), "video", video, "version", entry.release, "url", "/subtitle/" + entry.id,
                "language", LANGUAGES.get(entry.language).toUpperCase());
    }

    private static MockResponse addic7ed(HttpUrl url, String path) throws IOException {
        if (path.equals("/srch.php")) {
            String search = url.queryParameter("search");
            int[] seasonEpisode = seasonEpisode(search);
            String rows = titlesIn(search).stream()
                    .flatMap(t -> entries(t, seasonEpisode[0], seasonEpisode[1], null).stream())
                    .filter(e -> e.season > 0)
                    .map(e -> String.format("<tr><td><a href=\"serie/%s/%d/%d/Episode\">%s - %02dx%02d - Episode</a></td></tr>",
                            e.title.name.replace(' ', '_'), e.season, e.episode, e.title.name, e.season, e.episode))
                    .distinct().collect(Collectors.joining());
            return html("<head><title>Addic7ed.com - Search</title></head><body><div id=\"container\"><table>"
                    + "<tr><td>menu</td></tr><tr><td></td><td><table>" + rows + "</table></td></tr></table></div></body>");
        }
        Matcher show = Pattern.compile("/serie/([^/]+)/(\\d+)/(\\d+)/Episode").matcher(path);
        if (show.matches()) {
            Title title = titlesIn(show.group(1).replace('_', ' ')).get(0);
            String versions = entries(title, number(show.group(2)), number(show.group(3)), null).stream()
                    .map(e -> "<table><tr><td class=\"NewsTitle\">Version " + e.release + ", 0.00 MBs</td></tr><tr><td class=\"language\">"
                            + LANGUAGES.get(e.language) + "</td><td><a class=\"face-button\" href=\"updated/1/" + e.id + "/0\">Download</a></td></tr></table>")
                    .collect(Collectors.joining());
            return html("<head><title>" + title.name + "</title></head><body><div id=\"container95m\"><table><tr><td>menu</td></tr>"
                    + "<tr><td></td><td>" + versions + "</td></tr></table></div></body>");
        }
        return file(path, "/updated/1/(\\d+)/0", false);
    }

    private static MockResponse subScene(RecordedRequest request, String path) throws IOException {
        if (path.equals("/subtitles/searchbytitle")) {
            String query = URLDecoder.decode(request.getBody().readUtf8().replaceFirst("^query=", ""), "UTF-8");
            return html("<body>" + titlesIn(query).stream()
                    .map(t -> "<div class=\"title\"><a href=\"/subtitles/" + t.slug() + "\">" + t.name + " (" + t.year + ")</a></div>")
                    .collect(Collectors.joining()) + "</body>");
        }
        Matcher page = Pattern.compile("/subtitles/([a-z0-9-]+)").matcher(path);
        if (page.matches() && title(page.group(1)) != null) {
            Title title = title(page.group(1));
            String rows = entries(title, 0, 0, null).stream()
                    .map(e -> "<tr><td class=\"a1\"><a href=\"/subtitles/" + title.slug() + "/" + LANGUAGES.get(e.language).toLowerCase() + "/" + e.id
                            + "\"><span>" + LANGUAGES.get(e.language) + "</span><span>" + e.release + "</span></a></td></tr>")
                    .collect(Collectors.joining());
            return html("<body><div id=\"content\"><div class=\"subtitles byFilm\"><div class=\"content clearfix\">"
                    + "<div class=\"top\"></div><div class=\"header\"></div><table><tbody>" + rows + "</tbody></table></div></div></div></body>");
        }
        Matcher subtitle = Pattern.compile("/subtitles/[a-z0-9-]+/[a-z]+/(\\d+)").matcher(path);
        if (subtitle.matches()) {
            return html("<body><a id=\"downloadButton\" href=\"/subtitles/text/" + subtitle.group(1) + "\">Download</a></body>");
        }
        return file(path, "/subtitles/text/(\\d+)", true);
    }

    private MockResponse subDl(HttpUrl url) {
        if (!url.encodedPath().equals("/api/v1/subtitles")) {
            return null;
        }
        String filmName = url.queryParameter("film_name");
        String imdb = url.queryParameter("imdb_id");
        String tmdb = url.queryParameter("tmdb_id");
        List<Title> titles = TITLES.stream()
                .filter(t -> filmName == null || t.name.toLowerCase().contains(filmName.toLowerCase()))
                .filter(t -> imdb == null || imdb.equals(t.imdb))
                .filter(t -> tmdb == null || number(tmdb) == t.tmdb)
                .collect(Collectors.toList());
        List<Map<String, Object>> subtitles = filmName != null ? List.of() : titles.stream()
                .flatMap(t -> entries(t, number(url.queryParameter("season_number")), number(url.queryParameter("episode_number")),
                        url.queryParameter("languages")).stream())
                .map(e -> map("release_name", e.release, "url", "/subtitle/" + e.id + ".zip", "language", e.language.toUpperCase(),
                        "season", e.season > 0 ? e.season : null, "episode", e.episode > 0 ? e.episode : null))
                .collect(Collectors.toList());
        return json(map("status", true, "results", titles.stream().map(t -> map("name", t.name, "imdb_id", t.imdb, "year", number(t.year)))
                .collect(Collectors.toList()), "subtitles", subtitles, "totalPages", 1, "currentPage", 1));
    }

    private MockResponse subSource(HttpUrl url, String path) throws IOException {
        if (path.equals("/api/v1/movies/search")) {
            String imdb = url.queryParameter("imdb");
            String query = url.queryParameter("q");
            int season = number(url.queryParameter("season"));
            // a series has one movie id per season
            return json(map("success", true, "data", TITLES.stream()
                    .filter(t -> imdb == null || imdb.equals(t.imdb))
                    .filter(t -> query == null || t.name.toLowerCase().contains(query.toLowerCase()))
                    .map(t -> map("movieId", t.tmdb * 100 + season, "title", t.name, "releaseYear", number(t.year)))
                    .collect(Collectors.toList())));
        }
        if (path.equals("/api/v1/subtitles")) {
            int movieId = number(url.queryParameter("movieId"));
            List<String> languages = List.of(url.queryParameter("language").split(","));
            return json(map("success", true, "data", ENTRIES.stream()
                    .filter(e -> e.title.tmdb == movieId / 100 && (movieId % 100 == 0 || e.season == movieId % 100))
                    .filter(e -> languages.contains(LANGUAGES.get(e.language).toLowerCase()))
                    .map(e -> map("subtitleId", e.id, "language", LANGUAGES.get(e.language).toLowerCase(), "releaseInfo", List.of(e.release)))
                    .collect(Collectors.toList())));
        }
        return file(path, "/api/v1/subtitles/(\\d+)/download", true);
    }

    private MockResponse indexSubtitle(HttpUrl url, String path) throws IOException {
        if (path.equals("/search")) {
            String query = url.queryParameter("query").toLowerCase();
            return json(TITLES.stream().filter(t -> t.name.toLowerCase().contains(query))
                    .map(t -> map("title", t.name + " (" + t.year + ")", "url", "/subtitles/" + t.slug()))
                    .collect(Collectors.toList()));
        }
        if (path.equals("/subtitleInfo")) {
            Entry entry = entry(url.queryParameter("id"));
            return json(map("id", entry.id, "token", "t" + entry.id));
        }
        Matcher page = Pattern.compile("/subtitles/([a-z0-9-]+)").matcher(path);
        if (page.matches() && title(page.group(1)) != null) {
            Title title = title(page.group(1));
            String data = gson.toJson(entries(title, 0, 0, null).stream()
                    .map(e -> map("title", e.release, "url", "/subtitles/" + title.slug() + "/" + e.id, "language", LANGUAGES.get(e.language)))
                    .collect(Collectors.toList()));
            return html("<body><table id=\"example\"></table><script>$(document).ready(function () {\n"
                    + "  $('#example').DataTable({\n    data: " + data + ",\n    columns: [{data: 'title'}, {data: 'language'}]\n  });\n});</script></body>");
        }
        return file(path, "/d/(\\d+)/\\d+/t\\d+/[^/]+\\.zip", true, "indexsubtitle.cc.txt");
    }
}
