package nl.weldatec.subtitle.downloader;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import com.google.gson.Gson;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * TMDB (api.themoviedb.org/3), its images (image.tmdb.org) and OMDb (www.omdbapi.com) computed
 * from a small catalog; every other host answers 404. A host listed in {@link #down} answers 503.
 */
final class MetadataStandIn extends Dispatcher {

    static final class Title {
        final int id;
        final String imdbId;
        final String title;
        final boolean movie;
        final String date;
        final String overview;
        final String poster;
        final String backdrop;
        /** episode count per season number, series only */
        final Map<Integer, Integer> seasons = new LinkedHashMap<>();

        Title(int id, String imdbId, String title, boolean movie, String date, String overview, String poster, String backdrop) {
            this.id = id;
            this.imdbId = imdbId;
            this.title = title;
            this.movie = movie;
            this.date = date;
            this.overview = overview;
            this.poster = poster;
            this.backdrop = backdrop;
        }

        Title season(int number, int episodes) {
            seasons.put(number, episodes);
            return this;
        }
    }

    private static final Pattern TMDB_PATH = Pattern.compile("/3/(movie|tv)/(\\d+)(?:/season/(\\d+)|/(external_ids))?");

    final List<Title> catalog = new ArrayList<>();
    final List<String> down = new CopyOnWriteArrayList<>();
    final List<HttpUrl> requests = new CopyOnWriteArrayList<>();
    /** While set, TMDB searches wait for it, so the app's loading state can be seen. */
    volatile CountDownLatch holdSearches;
    private final Gson gson = new Gson();

    MetadataStandIn add(Title title) {
        catalog.add(title);
        return this;
    }

    boolean requested(String host, String pathAndQueryPart) {
        for (HttpUrl url : requests) {
            if (url.host().equals(host) && (url.encodedPath() + "?" + url.query()).contains(pathAndQueryPart)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String host = request.getHeader("Host").replaceFirst(":\\d+$", "");
        HttpUrl url = request.getRequestUrl().newBuilder().host(host).build();
        requests.add(url);
        if (down.contains(host)) {
            return new MockResponse().setResponseCode(503);
        }
        switch (host) {
            case "api.themoviedb.org":
                return tmdb(url);
            case "image.tmdb.org":
                return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png()));
            case "www.omdbapi.com":
                return omdb(url);
            default:
                return new MockResponse().setResponseCode(404);
        }
    }

    private MockResponse tmdb(HttpUrl url) {
        String path = url.encodedPath();
        switch (path) {
            case "/3/trending/all/week":
                return json(results(null, null));
            case "/3/trending/movie/week":
                return json(results(true, null));
            case "/3/trending/tv/week":
                return json(results(false, null));
            case "/3/search/multi":
                await(holdSearches);
                return json(results(null, url.queryParameter("query")));
            default:
                break;
        }
        Matcher m = TMDB_PATH.matcher(path);
        Title title = m.matches() ? byId(Integer.parseInt(m.group(2))) : null;
        if (title == null || title.movie != m.group(1).equals("movie")) {
            return new MockResponse().setResponseCode(404).setBody("{\"status_code\":34}");
        }
        if (m.group(4) != null) {
            return json(Map.of("imdb_id", title.imdbId));
        }
        if (m.group(3) != null) {
            Integer count = title.seasons.get(Integer.parseInt(m.group(3)));
            if (count == null) {
                return new MockResponse().setResponseCode(404).setBody("{\"status_code\":34}");
            }
            List<Object> episodes = new ArrayList<>();
            for (int e = 1; e <= count; e++) {
                episodes.add(Map.of("episode_number", e));
            }
            return json(Map.of("season_number", Integer.parseInt(m.group(3)), "episodes", episodes));
        }
        Map<String, Object> details = tmdbItem(title);
        details.remove("media_type");
        if (title.movie) {
            details.put("imdb_id", title.imdbId);
        } else {
            List<Object> seasons = new ArrayList<>();
            title.seasons.forEach((number, count) -> seasons.add(Map.of("season_number", number, "episode_count", count)));
            details.put("seasons", seasons);
        }
        return json(details);
    }

    private Map<String, Object> results(Boolean movies, String query) {
        List<Object> results = new ArrayList<>();
        for (Title title : catalog) {
            if ((movies == null || movies == title.movie)
                    && (query == null || title.title.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT)))) {
                results.add(tmdbItem(title));
            }
        }
        return Map.of("page", 1, "results", results);
    }

    private static Map<String, Object> tmdbItem(Title title) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", title.id);
        item.put("media_type", title.movie ? "movie" : "tv");
        item.put(title.movie ? "title" : "name", title.title);
        item.put(title.movie ? "release_date" : "first_air_date", title.date);
        item.put("overview", title.overview);
        item.put("vote_average", 7.5);
        item.put("poster_path", title.poster);
        item.put("backdrop_path", title.backdrop);
        return item;
    }

    private MockResponse omdb(HttpUrl url) {
        String search = url.queryParameter("s");
        if (search != null) {
            List<Object> found = new ArrayList<>();
            for (Title title : catalog) {
                if (title.title.toLowerCase(Locale.ROOT).contains(search.toLowerCase(Locale.ROOT))) {
                    found.add(Map.of("Title", title.title, "Year", title.date.substring(0, 4), "imdbID", title.imdbId,
                            "Type", title.movie ? "movie" : "series", "Poster", "https://image.tmdb.org/t/p/w342" + title.poster));
                }
            }
            return json(found.isEmpty()
                    ? Map.of("Response", "False", "Error", "Movie not found!")
                    : Map.of("Search", found, "totalResults", String.valueOf(found.size()), "Response", "True"));
        }
        Title title = null;
        for (Title candidate : catalog) {
            if (candidate.imdbId.equals(url.queryParameter("i"))) {
                title = candidate;
            }
        }
        if (title == null) {
            return json(Map.of("Response", "False", "Error", "Incorrect IMDb ID."));
        }
        String season = url.queryParameter("Season");
        if (season != null) {
            List<Object> episodes = new ArrayList<>();
            for (int e = 1; e <= title.seasons.getOrDefault(Integer.parseInt(season), 0); e++) {
                episodes.add(Map.of("Episode", String.valueOf(e)));
            }
            return json(Map.of("Season", season, "Episodes", episodes, "Response", "True"));
        }
        Map<String, Object> details = new LinkedHashMap<>();
        details.put("Title", title.title);
        details.put("Year", title.date.substring(0, 4));
        details.put("imdbID", title.imdbId);
        details.put("Plot", title.overview);
        details.put("Poster", "N/A");
        details.put("imdbRating", "7.5");
        if (!title.movie) {
            details.put("totalSeasons", String.valueOf(title.seasons.keySet().stream().filter(n -> n > 0).count()));
        }
        details.put("Response", "True");
        return json(details);
    }

    private static void await(CountDownLatch latch) {
        try {
            if (latch != null && !latch.await(10, TimeUnit.SECONDS)) {
                throw new IllegalStateException("search never released");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private Title byId(int id) {
        for (Title title : catalog) {
            if (title.id == id) {
                return title;
            }
        }
        return null;
    }

    private MockResponse json(Object body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(gson.toJson(body));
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
