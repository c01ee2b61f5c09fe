/*
 * Stand-in for every outside server the app talks to, which are never reached here: TMDB (api.themoviedb.org/3)
 * and its images (image.tmdb.org), OMDb, OpenSubtitles.com, Addic7ed, SubScene, SubDL, SubSource, IndexSubtitle,
 * and the app's own API servers (Podnapisi). The hosts file beside this class sends those host names to
 * 127.0.0.1, where this serves HTTPS on port 443 with the certificate beside it (local-tls.p12, which the JVM
 * trusts), and the own API servers' plain HTTP on :8765 and :8766 (R.array.api_servers_values).
 * Each answer is computed from the request and the data (titles, subtitles, accounts), in the form the app's
 * client for that site parses. The start reads the data from outside-data.json beside this class; tests give
 * their own. Kept out of the app's classes: compiled with the tests and the start (run.sh).
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.BindException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Serves the app's outside sites from one dispatcher shared by three local MockWebServers: HTTPS
 * on 443 with the key loaded from the JVM's trust store, and plain HTTP on 8765 and 8766, each
 * bind retried every half second. Every request is recorded for requested and count, then routed
 * by its Host header to one site's handler, which builds JSON, HTML or a file from the shared
 * Data; unknown hosts or paths get 404. A host in down answers 503 to everything. The holdSearches
 * and holdDownloads latches make TMDB searches and subtitle files wait.
 */
public final class OutsideServers extends Dispatcher implements AutoCloseable {

    /** A movie, or a series when it has seasons. */
    public static final class Title {
        public int tmdb;
        public String imdb;
        public String name;
        /** first release or air date, yyyy-MM-dd */
        public String date;
        public String overview;
        public String poster;
        public String backdrop;
        /** episode count per season number, series only */
        public Map<Integer, Integer> seasons = new LinkedHashMap<>();

        private Title() {
        }

        public Title(int tmdb, String imdb, String name, String date) {
            this.tmdb = tmdb;
            this.imdb = imdb;
            this.name = name;
            this.date = date;
        }

        public Title about(String overview, String poster, String backdrop) {
            this.overview = overview;
            this.poster = poster;
            this.backdrop = backdrop;
            return this;
        }

        public Title season(int number, int episodes) {
            seasons.put(number, episodes);
            return this;
        }

        boolean movie() {
            return seasons == null || seasons.isEmpty();
        }

        String year() {
            return date.substring(0, 4);
        }

        String slug() {
            return (name + " " + year()).toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-");
        }
    }

    /** A subtitle of a title (of one episode for a series), on the sites it names. */
    public static final class Subtitle {
        public int id;
        /** the title's TMDB id */
        public int title;
        public int season;
        public int episode;
        /** ISO 639-1 code */
        public String language;
        public String release;
        /** the OpenSubtitles hash of the video it fits, if known */
        public String hash;
        /** the app's provider names (Podnapisi: the own API servers); none: every site */
        public List<String> sites;
        /** what its download returns, as it is; null: an .srt that names the release */
        public transient byte[] file;

        private Subtitle() {
        }

        public Subtitle(int id, int title, int season, int episode, String language, String release) {
            this.id = id;
            this.title = title;
            this.season = season;
            this.episode = episode;
            this.language = language;
            this.release = release;
        }

        public Subtitle hash(String hash) {
            this.hash = hash;
            return this;
        }

        public Subtitle on(String... sites) {
            this.sites = List.of(sites);
            return this;
        }

        public Subtitle file(byte[] file) {
            this.file = file;
            return this;
        }

        String languageName() {
            return new Locale(language).getDisplayLanguage(Locale.ENGLISH);
        }

        byte[] bytes() {
            return file != null ? file : ("1\n00:00:01,000 --> 00:00:03,000\n" + release + "\n").getBytes(StandardCharsets.UTF_8);
        }

        boolean offeredOn(String site) {
            return sites == null || sites.stream().anyMatch(site::equalsIgnoreCase);
        }
    }

    /** What the servers know; outside-data.json holds the start's. */
    public static final class Data {
        public List<Title> titles = new CopyOnWriteArrayList<>();
        public List<Subtitle> subtitles = new CopyOnWriteArrayList<>();
        /** OpenSubtitles.com accounts: user name to password */
        public Map<String, String> accounts = new ConcurrentHashMap<>();

        public static Data read(Path file) throws IOException {
            try (Reader in = Files.newBufferedReader(file)) {
                Data data = new Gson().fromJson(in, Data.class);
                data.titles = new CopyOnWriteArrayList<>(data.titles);
                data.subtitles = new CopyOnWriteArrayList<>(data.subtitles);
                return data;
            }
        }

        public Data add(Title... titles) {
            this.titles.addAll(List.of(titles));
            return this;
        }

        public Data add(Subtitle... subtitles) {
            this.subtitles.addAll(List.of(subtitles));
            return this;
        }
    }

    /** Every TMDB image: a small PNG. */
    private static final byte[] PNG = png();
    private static final Pattern TMDB_PATH = Pattern.compile("/3/(movie|tv)/(\\d+)(?:/season/(\\d+)|/(external_ids))?");

    public final Data data;
    public final List<RecordedRequest> requests = Collections.synchronizedList(new ArrayList<>());
    /** Hosts that answer 503 to everything. */
    public final Set<String> down = ConcurrentHashMap.newKeySet();
    /** While set, TMDB searches wait for it, so the app's loading state can be seen. */
    public volatile CountDownLatch holdSearches;
    /** While set, subtitle files wait for it. */
    public volatile CountDownLatch holdDownloads;
    private final Gson gson = new Gson();
    private final List<MockWebServer> servers = new ArrayList<>();

    /** Starts the servers; the JVM's trust store (javax.net.ssl.trustStore) holds the HTTPS key too. */
    public OutsideServers(Data data) throws Exception {
        this.data = data;
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        try (InputStream in = Files.newInputStream(Path.of(System.getProperty("javax.net.ssl.trustStore")))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        MockWebServer https = new MockWebServer();
        https.useHttps(tls.getSocketFactory(), false);
        // HTTP/1.1, so that every request carries the Host header the answers depend on
        https.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
        start(https, 443);
        start(new MockWebServer(), 8765);
        start(new MockWebServer(), 8766);
    }

    private void start(MockWebServer server, int port) throws Exception {
        server.setDispatcher(this);
        servers.add(server);
        // another run on this machine may hold the port for a moment
        for (int attempt = 0; ; attempt++) {
            try {
                server.start(InetAddress.getByName("127.0.0.1"), port);
                return;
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
        for (MockWebServer server : servers) {
            server.shutdown();
        }
    }

    private static String host(RecordedRequest request) {
        return request.getHeader("Host").replaceFirst(":\\d+$", "");
    }

    /** Whether the host was asked for a path and query holding the text. */
    public boolean requested(String host, String pathAndQueryPart) {
        synchronized (requests) {
            return requests.stream().anyMatch(r -> host.equals(host(r))
                    && (r.getRequestUrl().encodedPath() + "?" + r.getRequestUrl().query()).contains(pathAndQueryPart));
        }
    }

    public long count(String host) {
        synchronized (requests) {
            return requests.stream().filter(r -> host.equals(host(r))).count();
        }
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        requests.add(request);
        String host = host(request);
        HttpUrl url = request.getRequestUrl();
        // SubScene's client joins its base URL and the site's paths with a double slash
        String path = url.encodedPath().replaceFirst("^/+", "/");
        if (down.contains(host)) {
            return new MockResponse().setResponseCode(503).setBody("503 Service Unavailable");
        }
        try {
            MockResponse response = switch (host) {
                case "api.themoviedb.org" -> tmdb(url, path);
                // Any path and size here gets the same 2x3 PNG, unlike image.tmdb.org, which
                // serves the picture the path names at the size it asks for.
                case "image.tmdb.org" -> new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(PNG));
                case "www.omdbapi.com" -> omdb(url);
                case "api.opensubtitles.com", "vip-api.opensubtitles.com" -> openSubtitles(request, url, path);
                case "www.opensubtitles.com" -> file(path, "/download/(\\d+)/.*", false);
                case "127.0.0.1" -> ownApi(request, url, path);
                case "www.addic7ed.com" -> addic7ed(url, path);
                case "www.subscene.com", "subscene.com" -> subScene(request, path);
                case "api.subdl.com" -> subDl(url, path);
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

    // --- metadata: TMDB, OMDb

    private MockResponse tmdb(HttpUrl url, String path) {
        // The api_key parameter and the page parameter are ignored. TMDB itself refuses a request
        // without a valid key with 401, and pages its results, while here all matching titles come
        // back as page 1.
        switch (path) {
            case "/3/trending/all/week":
                return json(map("page", 1, "results", tmdbResults(null, null)));
            case "/3/trending/movie/week":
                return json(map("page", 1, "results", tmdbResults(true, null)));
            case "/3/trending/tv/week":
                return json(map("page", 1, "results", tmdbResults(false, null)));
            case "/3/search/multi":
                await(holdSearches);
                return json(map("page", 1, "results", tmdbResults(null, url.queryParameter("query"))));
            default:
                break;
        }
        Matcher m = TMDB_PATH.matcher(path);
        Title title = m.matches() ? title(Integer.parseInt(m.group(2))) : null;
        if (title == null || title.movie() != m.group(1).equals("movie")) {
            return null;
        }
        if (m.group(4) != null) {
            return json(map("imdb_id", title.imdb));
        }
        if (m.group(3) != null) {
            Integer count = title.seasons.get(Integer.parseInt(m.group(3)));
            if (count == null) {
                return null;
            }
            List<Object> episodes = new ArrayList<>();
            for (int e = 1; e <= count; e++) {
                episodes.add(map("episode_number", e));
            }
            return json(map("season_number", Integer.parseInt(m.group(3)), "episodes", episodes));
        }
        Map<String, Object> details = tmdbItem(title);
        details.remove("media_type");
        if (title.movie()) {
            details.put("imdb_id", title.imdb);
        } else {
            List<Object> seasons = new ArrayList<>();
            title.seasons.forEach((number, count) -> seasons.add(map("season_number", number, "episode_count", count)));
            details.put("seasons", seasons);
        }
        return json(details);
    }

    private List<Object> tmdbResults(Boolean movies, String query) {
        return data.titles.stream()
                .filter(t -> (movies == null || movies == t.movie()) && (query == null || normal(t.name).contains(normal(query))))
                .map(OutsideServers::tmdbItem).collect(Collectors.toList());
    }

    private static Map<String, Object> tmdbItem(Title title) {
        // vote_average is fixed at 7.5 for every title, unlike TMDB, which reports each title's
        // own rating.
        return map("id", title.tmdb, "media_type", title.movie() ? "movie" : "tv", title.movie() ? "title" : "name", title.name,
                title.movie() ? "release_date" : "first_air_date", title.date, "overview", title.overview, "vote_average", 7.5,
                "poster_path", title.poster, "backdrop_path", title.backdrop);
    }

    /**
     * No apikey parameter is checked, unlike OMDb, which answers Response False to a request
     * without a valid key. Search results also come back all at once, with no paging.
     */
    private MockResponse omdb(HttpUrl url) {
        String search = url.queryParameter("s");
        if (search != null) {
            List<Object> found = data.titles.stream().filter(t -> normal(t.name).contains(normal(search)))
                    .map(t -> map("Title", t.name, "Year", t.year(), "imdbID", t.imdb, "Type", t.movie() ? "movie" : "series",
                            "Poster", t.poster == null ? "N/A" : "https://image.tmdb.org/t/p/w342" + t.poster))
                    .collect(Collectors.toList());
            return json(found.isEmpty()
                    ? map("Response", "False", "Error", "Movie not found!")
                    : map("Search", found, "totalResults", String.valueOf(found.size()), "Response", "True"));
        }
        Title title = data.titles.stream().filter(t -> t.imdb.equals(url.queryParameter("i"))).findFirst().orElse(null);
        if (title == null) {
            return json(map("Response", "False", "Error", "Incorrect IMDb ID."));
        }
        String season = url.queryParameter("Season");
        if (season != null) {
            List<Object> episodes = new ArrayList<>();
            for (int e = 1; e <= title.seasons.getOrDefault(Integer.parseInt(season), 0); e++) {
                episodes.add(map("Episode", String.valueOf(e)));
            }
            return json(map("Season", season, "Episodes", episodes, "Response", "True"));
        }
        Map<String, Object> details = map("Title", title.name, "Year", title.year(), "imdbID", title.imdb, "Plot", title.overview,
                "Poster", "N/A", "imdbRating", "7.5");
        if (!title.movie()) {
            details.put("totalSeasons", String.valueOf(title.seasons.keySet().stream().filter(n -> n > 0).count()));
        }
        details.put("Response", "True");
        return json(details);
    }

    // --- subtitle sites

    private MockResponse openSubtitles(RecordedRequest request, HttpUrl url, String path) {
        switch (path) {
            // The Api-Key header is not checked, unlike OpenSubtitles.com, which rejects calls
            // without a registered key. The token is a fixed "token-" plus the user name instead
            // of the JWT the real login returns, and later calls never check it.
            case "/api/v1/login": {
                JsonObject body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
                String user = body.get("username").getAsString();
                if (!body.get("password").getAsString().equals(data.accounts.get(user))) {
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
                List<Title> titles = data.titles.stream()
                        .filter(t -> imdb == null || imdb.equals(t.imdb))
                        .filter(t -> tmdb == null || number(tmdb) == t.tmdb)
                        .filter(t -> year == null || year.equals(t.year()))
                        .filter(t -> query == null || titlesIn(query).contains(t))
                        .collect(Collectors.toList());
                List<Map<String, Object>> found = subtitles("OpenSubtitles", titles, number(url.queryParameter("season_number")),
                        number(url.queryParameter("episode_number")), url.queryParameter("languages")).stream()
                        .filter(s -> hash == null || hash.equals(s.hash))
                        .map(s -> map("id", String.valueOf(s.id), "attributes", map("language", s.language,
                                "release", s.release, "files", List.of(map("file_id", s.id)))))
                        .collect(Collectors.toList());
                // Everything found comes back as one page, whatever page is asked for, unlike the
                // real API, which splits results into pages.
                return json(map("total_pages", 1, "total_count", found.size(), "page", 1, "data", found));
            }
            case "/api/v1/download": {
                JsonObject body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
                Subtitle subtitle = subtitle(body.get("file_id").getAsString());
                // No download quota is kept here, unlike OpenSubtitles.com, which counts each
                // user's downloads, reports what remains and refuses downloads past the daily
                // limit. The link never expires either.
                return subtitle == null ? null
                        : json(map("link", "https://www.opensubtitles.com/download/" + subtitle.id + "/" + subtitle.release + ".srt"));
            }
            default:
                return null;
        }
    }

    /** The app's own API: it parses a file name into videos, and serves Podnapisi's subtitles. */
    private MockResponse ownApi(RecordedRequest request, HttpUrl url, String path) throws IOException {
        List<String> segments = url.pathSegments();
        String languages = url.queryParameter("languages");
        if (path.equals("/search/subtitles")) {
            JsonObject video = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
            JsonObject localVideo = video.getAsJsonObject("localVideo");
            Title title = title(video.get("url").getAsString().substring("/title/".length()));
            return json(subtitles("Podnapisi", title == null ? List.of() : List.of(title), number(string(localVideo, "seasonNumber")),
                    number(string(localVideo, "episodeNumber")), languages).stream()
                    .map(s -> subtitleDto(s, video)).collect(Collectors.toList()));
        }
        if (segments.size() == 3 && path.startsWith("/search/subtitles/")) {
            String hash = segments.get(2);
            JsonObject video = gson.toJsonTree(map("name", hash, "url", "", "provider", "PODNAPISI")).getAsJsonObject();
            return json(subtitles("Podnapisi", data.titles, 0, 0, languages).stream().filter(s -> hash.equals(s.hash))
                    .map(s -> subtitleDto(s, video)).collect(Collectors.toList()));
        }
        if (segments.size() == 2 && segments.get(0).equals("search")) {
            String fileName = segments.get(1);
            int[] seasonEpisode = seasonEpisode(fileName);
            return json(titlesIn(fileName).stream().map(t -> map(
                    "localVideo", map("type", seasonEpisode[0] > 0 ? "TV" : "MOVIE", "name", t.name, "version", "",
                            "seasonNumber", seasonEpisode[0] > 0 ? String.valueOf(seasonEpisode[0]) : "",
                            "episodeNumber", seasonEpisode[1] > 0 ? String.valueOf(seasonEpisode[1]) : "",
                            "year", t.year(), "searchQuery", fileName, "tmdbId", t.tmdb, "imdbId", t.imdb),
                    "name", t.name + " (" + t.year() + ")", "url", "/title/" + t.slug(),
                    "provider", url.queryParameter("providers"))).collect(Collectors.toList()));
        }
        if (path.equals("/download")) {
            JsonObject subtitle = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
            return file(subtitle.get("url").getAsString(), "/subtitle/(\\d+)", false);
        }
        return null;
    }

    private static Map<String, Object> subtitleDto(Subtitle subtitle, JsonObject video) {
        return map("id", String.valueOf(subtitle.id), "video", video, "version", subtitle.release, "url", "/subtitle/" + subtitle.id,
                "language", subtitle.languageName().toUpperCase(Locale.ROOT));
    }

    private MockResponse addic7ed(HttpUrl url, String path) throws IOException {
        if (path.equals("/srch.php")) {
            String search = url.queryParameter("search");
            int[] seasonEpisode = seasonEpisode(search);
            String rows = subtitles("Addic7ed", titlesIn(search), seasonEpisode[0], seasonEpisode[1], null).stream()
                    .filter(s -> s.season > 0)
                    .map(s -> String.format("<tr><td><a href=\"serie/%s/%d/%d/Episode\">%s - %02dx%02d - Episode</a></td></tr>",
                            title(s.title).name.replace(' ', '_'), s.season, s.episode, title(s.title).name, s.season, s.episode))
                    .distinct().collect(Collectors.joining());
            return html("<head><title>Addic7ed.com - Search</title></head><body><div id=\"container\"><table>"
                    + "<tr><td>menu</td></tr><tr><td></td><td><table>" + rows + "</table></td></tr></table></div></body>");
        }
        Matcher show = Pattern.compile("/serie/([^/]+)/(\\d+)/(\\d+)/Episode").matcher(path);
        if (show.matches() && !titlesIn(show.group(1)).isEmpty()) {
            Title title = titlesIn(show.group(1)).get(0);
            String versions = subtitles("Addic7ed", List.of(title), number(show.group(2)), number(show.group(3)), null).stream()
                    .map(s -> "<table><tr><td class=\"NewsTitle\">Version " + s.release + ", 0.00 MBs</td></tr><tr><td class=\"language\">"
                            + s.languageName() + "</td><td><a class=\"face-button\" href=\"updated/1/" + s.id + "/0\">Download</a></td></tr></table>")
                    .collect(Collectors.joining());
            return html("<head><title>" + title.name + "</title></head><body><div id=\"container95m\"><table><tr><td>menu</td></tr>"
                    + "<tr><td></td><td>" + versions + "</td></tr></table></div></body>");
        }
        return file(path, "/updated/1/(\\d+)/0", false);
    }

    private MockResponse subScene(RecordedRequest request, String path) throws IOException {
        if (path.equals("/subtitles/searchbytitle")) {
            String query = URLDecoder.decode(request.getBody().readUtf8().replaceFirst("^query=", ""), StandardCharsets.UTF_8);
            return html("<body>" + titlesIn(query).stream()
                    .map(t -> "<div class=\"title\"><a href=\"/subtitles/" + t.slug() + "\">" + t.name + " (" + t.year() + ")</a></div>")
                    .collect(Collectors.joining()) + "</body>");
        }
        Matcher page = Pattern.compile("/subtitles/([a-z0-9-]+)").matcher(path);
        if (page.matches() && title(page.group(1)) != null) {
            Title title = title(page.group(1));
            String rows = subtitles("Subscene", List.of(title), 0, 0, null).stream()
                    .map(s -> "<tr><td class=\"a1\"><a href=\"/subtitles/" + title.slug() + "/" + s.languageName().toLowerCase(Locale.ROOT) + "/"
                            + s.id + "\"><span>" + s.languageName() + "</span><span>" + s.release + "</span></a></td></tr>")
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

    /**
     * No api_key parameter is checked, unlike SubDL's API, which requires one on every search.
     */
    private MockResponse subDl(HttpUrl url, String path) {
        if (!path.equals("/api/v1/subtitles")) {
            return null;
        }
        String filmName = url.queryParameter("film_name");
        String imdb = url.queryParameter("imdb_id");
        String tmdb = url.queryParameter("tmdb_id");
        List<Title> titles = data.titles.stream()
                .filter(t -> filmName == null || normal(t.name).contains(normal(filmName)))
                .filter(t -> imdb == null || imdb.equals(t.imdb))
                .filter(t -> tmdb == null || number(tmdb) == t.tmdb)
                .collect(Collectors.toList());
        // a search by name finds the titles; one by id, their subtitles
        List<Map<String, Object>> subtitles = filmName != null ? List.of()
                : subtitles("SubDl", titles, number(url.queryParameter("season_number")), number(url.queryParameter("episode_number")),
                url.queryParameter("languages")).stream()
                .map(s -> map("release_name", s.release, "url", "/subtitle/" + s.id + ".zip", "language", s.language.toUpperCase(Locale.ROOT),
                        "season", s.season > 0 ? s.season : null, "episode", s.episode > 0 ? s.episode : null))
                .collect(Collectors.toList());
        return json(map("status", true, "results", titles.stream().map(t -> map("name", t.name, "imdb_id", t.imdb, "year", number(t.year())))
                .collect(Collectors.toList()), "subtitles", subtitles, "totalPages", 1, "currentPage", 1));
    }

    private MockResponse subSource(HttpUrl url, String path) throws IOException {
        if (path.equals("/api/v1/movies/search")) {
            String imdb = url.queryParameter("imdb");
            String query = url.queryParameter("q");
            int season = number(url.queryParameter("season"));
            // a series has one movie id per season
            return json(map("success", true, "data", data.titles.stream()
                    .filter(t -> imdb == null || imdb.equals(t.imdb))
                    .filter(t -> query == null || normal(t.name).contains(normal(query)))
                    .map(t -> map("movieId", t.tmdb * 100 + season, "title", t.name, "releaseYear", number(t.year())))
                    .collect(Collectors.toList())));
        }
        if (path.equals("/api/v1/subtitles")) {
            int movieId = number(url.queryParameter("movieId"));
            List<String> languages = List.of(url.queryParameter("language").split(","));
            Title title = title(movieId / 100);
            return json(map("success", true, "data", subtitles("SubSource", title == null ? List.of() : List.of(title), movieId % 100, 0, null)
                    .stream().filter(s -> languages.contains(s.languageName().toLowerCase(Locale.ROOT)))
                    .map(s -> map("subtitleId", s.id, "language", s.languageName().toLowerCase(Locale.ROOT), "releaseInfo", List.of(s.release)))
                    .collect(Collectors.toList())));
        }
        return file(path, "/api/v1/subtitles/(\\d+)/download", true);
    }

    private MockResponse indexSubtitle(HttpUrl url, String path) throws IOException {
        if (path.equals("/search")) {
            String query = normal(url.queryParameter("query"));
            return json(data.titles.stream().filter(t -> normal(t.name).contains(query))
                    .map(t -> map("title", t.name + " (" + t.year() + ")", "url", "/subtitles/" + t.slug()))
                    .collect(Collectors.toList()));
        }
        if (path.equals("/subtitleInfo")) {
            Subtitle subtitle = subtitle(url.queryParameter("id"));
            return subtitle == null ? null : json(map("id", subtitle.id, "token", "t" + subtitle.id));
        }
        Matcher page = Pattern.compile("/subtitles/([a-z0-9-]+)").matcher(path);
        if (page.matches() && title(page.group(1)) != null) {
            Title title = title(page.group(1));
            String rows = gson.toJson(subtitles("IndexSubtitle", List.of(title), 0, 0, null).stream()
                    .map(s -> map("title", s.release, "url", "/subtitles/" + title.slug() + "/" + s.id, "language", s.languageName()))
                    .collect(Collectors.toList()));
            return html("<body><table id=\"example\"></table><script>$(document).ready(function () {\n"
                    + "  $('#example').DataTable({\n    data: " + rows + ",\n    columns: [{data: 'title'}, {data: 'language'}]\n  });\n});</script></body>");
        }
        return file(path, "/d/(\\d+)/\\d+/t\\d+/[^/]+\\.zip", true, "indexsubtitle.cc.txt");
    }

    // --- the data

    /** The site's subtitles of the titles, in a season and episode (0: any) and in the languages (codes, comma-separated; null: any). */
    private List<Subtitle> subtitles(String site, List<Title> titles, int season, int episode, String languages) {
        return data.subtitles.stream()
                .filter(s -> s.offeredOn(site) && titles.stream().anyMatch(t -> t.tmdb == s.title))
                .filter(s -> (season == 0 || s.season == season) && (episode == 0 || s.episode == episode))
                .filter(s -> languages == null || List.of(languages.toLowerCase(Locale.ROOT).split(",")).contains(s.language))
                .collect(Collectors.toList());
    }

    /** The titles whose name the text holds (a file name, a search). */
    private List<Title> titlesIn(String text) {
        return data.titles.stream().filter(t -> normal(text).contains(normal(t.name))).collect(Collectors.toList());
    }

    private Title title(int tmdb) {
        return data.titles.stream().filter(t -> t.tmdb == tmdb).findFirst().orElse(null);
    }

    private Title title(String slug) {
        return data.titles.stream().filter(t -> t.slug().equals(slug)).findFirst().orElse(null);
    }

    private Subtitle subtitle(String id) {
        return data.subtitles.stream().filter(s -> String.valueOf(s.id).equals(id)).findFirst().orElse(null);
    }

    /** The subtitle named by the path's number, as it is or in a zip. */
    private MockResponse file(String path, String pattern, boolean zip, String... extraFiles) throws IOException {
        Matcher matcher = Pattern.compile(pattern).matcher(path);
        Subtitle subtitle = matcher.matches() ? subtitle(matcher.group(1)) : null;
        if (subtitle == null) {
            return null;
        }
        await(holdDownloads);
        byte[] bytes = subtitle.bytes();
        if (zip && subtitle.file == null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zipped = new ZipOutputStream(out)) {
                zipped.putNextEntry(new ZipEntry(subtitle.release + ".srt"));
                zipped.write(bytes);
                for (String extra : extraFiles) {
                    zipped.putNextEntry(new ZipEntry(extra));
                    zipped.write(extra.getBytes(StandardCharsets.UTF_8));
                }
            }
            bytes = out.toByteArray();
        }
        return new MockResponse().setHeader("Content-Type", zip ? "application/zip" : "text/plain").setBody(new Buffer().write(bytes));
    }

    // --- helpers

    private static String normal(String text) {
        return text.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", " ").trim();
    }

    private static int number(String value) {
        return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    private static String string(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
    }

    private static int[] seasonEpisode(String text) {
        Matcher matcher = Pattern.compile("(?i)(?<![a-z\\d])S(\\d+)(?:E(\\d+))?").matcher(text);
        return matcher.find() ? new int[]{number(matcher.group(1)), number(matcher.group(2))} : new int[]{0, 0};
    }

    private static void await(CountDownLatch latch) {
        try {
            if (latch != null && !latch.await(10, TimeUnit.SECONDS)) {
                throw new IllegalStateException("never released");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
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

    private static byte[] png() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(2, 3, BufferedImage.TYPE_INT_RGB), "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
