/*
 * Builds the URLs for the backend and for third-party video APIs and hands them to
 * HttpUtils.httpGet as GET requests. Every request method is static and asynchronous: it returns
 * at once, and the caller's callback later receives the raw response body together with the exact
 * URL requested. Backend calls all start from BASE_LINK, while playlist and keyword lookups go to
 * the YouTube Data API v3 and the Dailymotion API. Only free-text keywords are encoded with
 * Uri.encode; ids, package names, page sizes, tokens and API keys are appended exactly as given.
 */
package com.welvonor.katmoviehd.Presenters.httputils;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.welvonor.katmoviehd.Presenters.AppUtils.SharedPrefUtils;
import com.welvonor.katmoviehd.Presenters.interfaces.HttpResponseCallback;

public class HttpService extends HttpUtils {

    public static final String BASE_LINK = "http://backend.example/apis/";
    private SharedPrefUtils sharedPrefUtils;

    /**
     * Constructing an instance is the only way the static context and Utils object in HttpUtils
     * get set, and they are used when a response arrives as null.
     */
    public HttpService(Context context) {
        super(context);
    }

    //API called for getting the package info of app
    public static void getPackageNameResult(Context mContext, String packageName, final HttpResponseCallback mCallback) {
        Log.e("GET PACKAGE NAME API", "CALLED");
        // For example, packageName "com.example.app" gives BASE_LINK +
        // "packages?package=com.example.app".
        String requestUrl = BASE_LINK + "packages?package=" + packageName;
        httpGet(requestUrl, mContext, mCallback);
    }

    //API called for getting the promotions from server
    public static void getPromotions(Context mContext, String packageName, final HttpResponseCallback mCallback) {
        Log.e("GET PROMOTIONS API", "CALLED");
        String requestUrl = BASE_LINK + "promotions?package=" + packageName;
        httpGet(requestUrl, mContext, mCallback);
    }

    //API called for getting the sliders from server
    public static void getMainSlider(Context mContext, String applicationId, final HttpResponseCallback mCallback) {
        Log.e("GET MAIN SLIDER API", "CALLED");
        String requestUrl = BASE_LINK + "sliders?id=" + applicationId;
        httpGet(requestUrl, mContext, mCallback);
    }

    //API called for getting the main categories from server
    public static void getMainData(Context mContext, String packageId, final HttpResponseCallback mCallback) {
        Log.e("GET MAIN DATA API", "CALLED");
        // The package ID selects which categories and their videos are returned in a single
        // response.
        String requestUrl = BASE_LINK + "app_package_categories/app_category_videos?package_id=" + packageId;
        httpGet(requestUrl, mContext, mCallback);
    }

    //API called for getting data of sub categories from server
    public static void getSubCategoryData(Context mContext, String categoryId, final HttpResponseCallback mCallback) {
        Log.e("GET SUB CAT DATA API", "CALLED");
        String requestUrl = BASE_LINK + "app_videos?id=" + categoryId;
        httpGet(requestUrl, mContext, mCallback);
    }

    //API called for getting data of a video from server
    public static void getVideosData(Context mContext, String videoId, final HttpResponseCallback mCallback) {
        Log.e("GET VIDEO DATA API", "CALLED");
        // The video ID is a path segment rather than a query value; for example, "42" gives
        // BASE_LINK + "app_videos/42".
        String requestUrl = BASE_LINK + "app_videos/" + videoId;
        httpGet(requestUrl, mContext, mCallback);
    }

    //API called for getting youtube data of playlist
    public static void getYoutubePlaylistData(Context mContext, String playlistId, String perPage, String apiKey, final HttpResponseCallback mCallback) {
        Log.e("GET PLAYLIST API", "CALLED");
        // perPage becomes maxResults and apiKey becomes key, both inserted as given; alt=json asks
        // for a JSON body.
        String requestUrl = "https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&playlistId=" + playlistId + "&maxResults=" + perPage + "&key=" + apiKey + "&alt=json";
        httpGet(requestUrl, mContext, mCallback);
    }

    //API called for searching youtube videos by keyword
    public static void getYoutubeKeywordData(Context mContext, String keyword, String perPage, String apiKey, final HttpResponseCallback mCallback) {
        Log.e("GET KEYWORD API", "CALLED");
        // The keyword is percent-encoded, so "action movies" becomes q=action%20movies, and
        // type=video restricts results to videos.
        String requestUrl = "https://www.googleapis.com/youtube/v3/search?part=snippet&q=" + Uri.encode(keyword) + "&type=video&maxResults=" + perPage + "&key=" + apiKey + "&alt=json";
        httpGet(requestUrl, mContext, mCallback);
    }

    //API called for getting Dailymotion data of playlist
    public static void getDailymotionPlaylistData(Context mContext, String playlistId, String perPage, final HttpResponseCallback mCallback) {
        Log.e("GET PLAYLIST API", "CALLED");
        // limit takes perPage, and fields trims each item to id, title, channel and thumbnail_url.
        String requestUrl = "https://api.dailymotion.com/playlist/" + playlistId + "/videos?limit=" + perPage + "&fields=id,title,channel,thumbnail_url";
        httpGet(requestUrl, mContext, mCallback);
    }

    //API called for searching Dailymotion videos by keyword
    public static void getDailymotionKeywordData(Context mContext, String keyword, String perPage, final HttpResponseCallback mCallback) {
        Log.e("GET KEYWORD API", "CALLED");
        // Always asks for page 1, so only the first perPage matches are ever fetched.
        String requestUrl = "https://api.dailymotion.com/videos/?search=" + Uri.encode(keyword) + "&page=1&limit=" + perPage + "&fields=thumbnail_url,id,title,channel";
        httpGet(requestUrl, mContext, mCallback);
    }

    //API called for sending the FCM token to server
    public static void sendFCMToken(Context mContext, String applicationId, String token, final HttpResponseCallback mCallback) {
        Log.e("SEND FCM TOKEN API", "CALLED");
        // The token goes in the id parameter and applicationId in application_id; for example,
        // token "abc" with applicationId "7" gives "...save_device_id?id=abc&application_id=7".
        String requestUrl = BASE_LINK + "notifications/save_device_id?id=" + token + "&application_id=" + applicationId;
        httpGet(requestUrl, mContext, mCallback);
    }

    public static void saveSearchKeyword(Context mContext, String keyword, String packageId, final HttpResponseCallback mCallback) {
        Log.e("SAVE SEARCH KEYWORD API", "CALLED");
        // Records a searched keyword against a package; the keyword is encoded, but the package ID
        // is not.
        String requestUrl = BASE_LINK + "packages/searched_keyword?keyword=" + Uri.encode(keyword) + "&package_id=" + packageId;
        httpGet(requestUrl, mContext, mCallback);
    }

}
