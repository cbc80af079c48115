/*
 * Runs HttpService calls against the local server in ServerStandIn, which answers each http URL
 * with a JSON array of the records stored under its host plus path. Each test seeds records with
 * put and fires a call whose callback fills an AtomicReference. It then idles the main looper
 * through await until the result arrives. The tests cover query filtering, YouTube and Dailymotion
 * paging, saved write queries, the download queue, and a 404 that must stay out of the callback.
 */
package com.welvonor.katmoviehd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.android.volley.toolbox.StringRequest;
import com.welvonor.katmoviehd.Presenters.httputils.ControllerApp;
import com.welvonor.katmoviehd.Presenters.httputils.HttpService;
import com.welvonor.katmoviehd.Presenters.interfaces.HttpResponseCallback;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import servers.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class HttpServiceTest {
    private static final String API = "backend.example/apis/";
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startServers() throws Exception {
        // After the first test, start returns at once, because the server and the JVM-wide URL
        // handler factory are set up only once.
        ServerStandIn.start();
    }

    /** Idles the main looper, where Volley delivers, until done holds or ten seconds pass. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 50 ms give the ten-second bound. A timeout ends quietly and leaves the
        // result null.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Runs one call and gives back what reached its callback: {response, requestUrl}. */
    private static String[] call(Consumer<HttpResponseCallback> request) throws InterruptedException {
        AtomicReference<String[]> got = new AtomicReference<>();
        request.accept((response, requestUrl) -> got.set(new String[]{response, requestUrl}));
        await(() -> got.get() != null);
        return got.get();
    }

    /**
     * The server drops a record when the query carries the same field with a different value.
     * Getting back only the record with value 2 therefore shows that the call sent field=2.
     */
    private void assertOwnRecord(String path, String field, Consumer<HttpResponseCallback> request) throws Exception {
        ServerStandIn.put(API + path, Map.of(field, "1"));
        ServerStandIn.put(API + path, Map.of(field, "2"));
        String[] got = call(request);
        assertEquals("[{\"" + field + "\":\"2\"}]", got[0]);
        // The callback's URL must be the request URL itself, over plain http, with a query string.
        assertTrue(got[1], got[1].startsWith("http://" + API + path + "?"));
    }

    @Test
    public void catalogueReadsAnswerEachCallItsOwnRecords() throws Exception {
        assertOwnRecord("packages", "package", c -> HttpService.getPackageNameResult(app, "2", c));
        assertOwnRecord("promotions", "package", c -> HttpService.getPromotions(app, "2", c));
        assertOwnRecord("sliders", "id", c -> HttpService.getMainSlider(app, "2", c));
        assertOwnRecord("app_package_categories/app_category_videos", "package_id", c -> HttpService.getMainData(app, "2", c));
        assertOwnRecord("app_videos", "id", c -> HttpService.getSubCategoryData(app, "2", c));

        // Here the id is expected in the path, not the query, so only app_videos/9 answers and the
        // URL carries no query.
        ServerStandIn.put(API + "app_videos/8", Map.of("name", "other"));
        ServerStandIn.put(API + "app_videos/9", Map.of("name", "video"));
        String[] video = call(c -> HttpService.getVideosData(app, "9", c));
        assertEquals("[{\"name\":\"video\"}]", video[0]);
        assertEquals("http://" + API + "app_videos/9", video[1]);
    }

    @Test
    public void searchedKeywordIsSavedWithPackageId() throws Exception {
        // The server stores this path's query as a new record, so the sent parameters read back as
        // a map.
        call(c -> HttpService.saveSearchKeyword(app, "action", "4", c));
        assertEquals(Map.of("keyword", "action", "package_id", "4"),
                ServerStandIn.records(API + "packages/searched_keyword").get(0));
    }

    @Test
    public void youtubeAndDailymotionGiveMatchingItemsUpToPerPage() throws Exception {
        String youtube = "www.googleapis.com/youtube/v3/", daily = "api.dailymotion.com/";
        for (String title : new String[]{"Star Trek", "Space Wars", "space wars II", "Space Wars III"}) {
            // Star Trek goes to playlist 2 and the three Space Wars titles go to playlist 1.
            String playlist = title.startsWith("Star") ? "2" : "1";
            ServerStandIn.put(youtube + "playlistItems", Map.of("playlistId", "PL" + playlist, "title", title));
            ServerStandIn.put(daily + "playlist/x" + playlist + "/videos", Map.of("title", title));
            ServerStandIn.put(youtube + "search", Map.of("title", title));
            ServerStandIn.put(daily + "videos", Map.of("title", title));
        }
        // Each call asks for 2 per page. The server caps results at maxResults or limit and
        // matches q or search as a case-insensitive title substring. So of the three Space Wars
        // titles, the first two in insertion order come back, and Star Trek never does.
        for (Consumer<HttpResponseCallback> request : List.<Consumer<HttpResponseCallback>>of(
                c -> HttpService.getYoutubePlaylistData(app, "PL1", "2", "key", c),
                c -> HttpService.getYoutubeKeywordData(app, "space wars", "2", "key", c),
                c -> HttpService.getDailymotionPlaylistData(app, "x1", "2", c),
                c -> HttpService.getDailymotionKeywordData(app, "space wars", "2", c))) {
            JSONArray items = new JSONArray(call(request)[0]);
            assertEquals(2, items.length());
            assertEquals("Space Wars", items.getJSONObject(0).getString("title"));
            assertEquals("space wars II", items.getJSONObject(1).getString("title"));
        }
    }

    @Test
    public void fileDownloadQueueCompletesItsRequest() throws Exception {
        ServerStandIn.put(API + "files", Map.of("name", "poster"));
        AtomicReference<String> got = new AtomicReference<>();
        // The request is queued directly under the tag "file", bypassing HttpService, and its
        // listener stores the body.
        ControllerApp.getInstance().addToFileDownloadRequestQueue(
                new StringRequest("http://" + API + "files", got::set, null), "file");
        await(() -> got.get() != null);
        assertEquals("[{\"name\":\"poster\"}]", got.get());
    }

    @Test
    public void errorStatusIsLoggedAndNeverReachesCallback() throws Exception {
        AtomicReference<String> got = new AtomicReference<>();
        // Nothing was ever put under app_videos/missing, so the server answers 404 with an empty
        // array.
        HttpService.getVideosData(app, "missing", (response, url) -> got.set(response));
        await(() -> !ShadowLog.getLogsForTag("STATUS CODE").isEmpty());
        assertEquals("404", ShadowLog.getLogsForTag("STATUS CODE").get(0).msg);
        assertNull(got.get());
    }
}
