/*
 * Rewrites each outgoing OkHttp request before passing it on. intercept calls reformat, which
 * resets map and formBody2 and then runs requestGetFormat or requestPostFormat to fill them and
 * HnApiToken. It then rebuilds the request from them. GET keeps its URL and gains an Hn-Api-Sign
 * header. POST gets the same header, a multipart copy of its form body with file parts for certain
 * field names, and the static cookie when one is set. HnApiToken is not reset per call, so a
 * request without data_token carries the last token seen.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * OkHttp拦截器
 */

public class CommonInterceptor implements Interceptor {


    private String mApiKey;

    private String mApiSecret;


    public static final MediaType FORMAT_JPEG = MediaType.parse("image/jpeg");

    public static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");


    /**
     * Sent as the Hn-Api-Sign header on GET and POST; starts empty and then holds the decoded
     * data_token of the latest request that had one.
     */
    public String HnApiToken = "";

    private String url;

    /**
     * Static, so one value is shared by every instance; reformat sends it as a Cookie header on
     * POST requests only, and only when it is non-empty.
     */
    private static String cookie;
    public static void setCookie(String ca){
        cookie =ca;
    }

    /**
     * reformat clears this first, so a GET, or a POST whose form could not be rebuilt, never
     * reuses an earlier call's body.
     */
    RequestBody formBody2;

    /**
     * Recreated on each reformat and filled with the call's parameters in key order.
     */
    Map<String, String> map;

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(reformat(chain.request()));
    }

    // One interceptor serves the client's calls at once and keeps each call's body in formBody2: each call reformats
    // its request under the lock, else a call may go out with the body of another.
    private synchronized Request reformat(Request origin) {
        map = new TreeMap<>();
        formBody2 = null;
        // Any exception while reformatting is only printed, so the request still goes on with
        // its own body and whatever HnApiToken holds from earlier calls.
        try {


            if (origin.method().equals("GET")) {
                requestGetFormat(origin);

            } else if (origin.method().equals("POST")) {


                requestPostFormat(origin);


            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        // Setting scheme and host to their own values leaves the URL as it was, so a GET goes out
        // to its original address.
        HttpUrl.Builder httpUrlBuilder = origin.url().newBuilder();
        httpUrlBuilder.scheme(origin.url().scheme());
        httpUrlBuilder.host(origin.url().host());
        // Methods other than GET and POST are returned unchanged, without the header.
        Request request = origin;
        if (origin.method().equals("GET")) {
            // addHeader appends rather than replaces, so a request that already had Hn-Api-Sign
            // carries two; GET gets no Cookie header.
            Request.Builder requestBuilder = origin.newBuilder()
                    .method(origin.method(), null).addHeader("Hn-Api-Sign", HnApiToken)
                    .get()
                    .url(httpUrlBuilder.build());
            request = requestBuilder.build();
        } else if (origin.method().equals("POST")) {
            // For POST the body is formBody2, the multipart body built from the form; if this
            // request had no form body, its own body is kept.
            Request.Builder requestBuilder = origin.newBuilder()

                    .addHeader("Hn-Api-Sign", HnApiToken)


                    .post(formBody2 != null ? formBody2 : origin.body());
            if(!TextUtils.isEmpty(cookie)){
                requestBuilder.addHeader("Cookie", cookie);
            }

            request = requestBuilder.build();

        }

        return request;
    }







    private void requestPostFormat(Request origin) {
        // The first pass stores each raw encoded value, and the second overwrites non-empty ones
        // decoded. So a=x%20y ends as "x y", while b= stays "" in the map and gets no multipart
        // part.
        TreeMap treeMap = new TreeMap();
        if (origin.body() != null) {
            // A body that is not a FormBody makes this cast throw ClassCastException; reformat
            // catches it, formBody2 stays null and the original body is sent.
            FormBody body = (FormBody) origin.body();
            MultipartBody.Builder multipartBody = new MultipartBody.Builder();
            multipartBody.setType(MultipartBody.FORM);
            for (int i = 0; i < body.size(); i++) {
                treeMap.put(body.encodedName(i),body.encodedValue(i));

            }
            for (int i = 0; i < body.size(); i++) {
                if (!body.encodedValue(i).equals("")) {

                    // A malformed escape such as %zz makes testDecode throw
                    // IllegalArgumentException, which ends the rebuild in the same way.
                    treeMap.put(body.encodedName(i), testDecode(body.encodedValue(i)));
                    multipartBody.addFormDataPart(body.encodedName(i), testDecode(body.encodedValue(i)));

                }
                //设置token
                if (body.encodedValue(i) != null && body.encodedName(i).equals("data_token") && (!TextUtils.isEmpty(body.encodedValue(i)))) {
                    HnApiToken = testDecode(body.encodedValue(i));
                }
                //上传图片
                if (testDecode(body.encodedName(i)).equals("file[0]")) {
                    String ext = "";
                    String name = testDecode(body.encodedValue(i));
                    if (!TextUtils.isEmpty(name)) {
                        // With no dot in the path, ext is the whole path, so the part name becomes
                        // file_<seconds>./sdcard/photo.
                        ext = getExt(name);
                    }
                    RequestBody imgBody =
                            RequestBody.create(MediaType.parse("image/*"), new File(testDecode(body.encodedValue(i))));
                    multipartBody.addFormDataPart(testDecode(body.encodedName(i)), "file_" + timeStamp() + "." + ext, imgBody);
                }
                //上传营业执照
                if (body.encodedName(i).equals("business_license")) {
                    // Unlike file[0], these names are matched undecoded, sent as image/jpeg and
                    // named without an extension, e.g. business_license_<seconds>.
                    RequestBody json = RequestBody.create(FORMAT_JPEG, new File(testDecode(body.encodedValue(i))));
                    multipartBody.addFormDataPart(body.encodedName(i), "business_license_" + timeStamp(), json);
                }
                //上传认证照片1
                if (body.encodedName(i).equals("certify_type_pic1")) {
                    RequestBody json = RequestBody.create(FORMAT_JPEG, new File(testDecode(body.encodedValue(i))));
                    multipartBody.addFormDataPart(body.encodedName(i), "certify_type_pic1_" + timeStamp(), json);
                }
                //上传认证照片2
                if (body.encodedName(i).equals("certify_type_pic2")) {
                    RequestBody json = RequestBody.create(FORMAT_JPEG, new File(testDecode(body.encodedValue(i))));
                    multipartBody.addFormDataPart(body.encodedName(i), "certify_type_pic2_" + timeStamp(), json);
                }
                //上传认证照片3
                if (body.encodedName(i).equals("certify_type_pic3")) {
                    RequestBody json = RequestBody.create(FORMAT_JPEG, new File(testDecode(body.encodedValue(i))));
                    multipartBody.addFormDataPart(body.encodedName(i), "certify_type_pic3_" + timeStamp(), json);
                }

            }
            map.putAll(treeMap);

            // OkHttp throws IllegalStateException for a multipart body with no parts, e.g. when
            // every field was empty; reformat catches it and the original body goes out.
            formBody2 = multipartBody.build();
        }
    }

    /**
     * Whole seconds, so two uploads of one field within the same second get the same file name.
     */
    public static String timeStamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private void requestGetFormat(Request origin) {
        // Holds the lowercased address before "?", or null when there is no query.
        url = TruncatePageUrl(origin.url().url().toString());
        TreeMap treeMap = urlSplit(origin.url().url().toString());
        if (treeMap != null && treeMap.size() > 0) {

            for (Iterator iterator = treeMap.entrySet().iterator(); iterator.hasNext(); ) {
                Object obj = iterator.next();


                // When "act" is reached it is appended to url and removed from the map; the loop
                // goes on with later keys (TreeMap order).
                if (((Map.Entry) obj).getKey() != null && ((Map.Entry) obj).getKey().equals("act")) {
                    url = url + "?" + ((Map.Entry) obj).getKey() + "=" + ((Map.Entry) obj).getValue();
                    iterator.remove();
                    continue;
                }
                if (TextUtils.isEmpty((CharSequence) ((Map.Entry) obj).getValue())) {
                    iterator.remove();
                    continue;
                }
                //设置token
                if (((Map.Entry) obj).getKey() != null && ((Map.Entry) obj).getKey().equals("data_token") && (!TextUtils.isEmpty((CharSequence) ((Map.Entry) obj).getValue()))) {
                    // Decodes the raw query value, so data_token=a%2Bb sets a+b.
                    HnApiToken = testDecode(((Map.Entry) obj).getValue()+"");

                }
            }

        }

        map.putAll(treeMap);
        Request.Builder requestBuilder;
        if (TextUtils.isEmpty(url)) {
            requestBuilder = new Request.Builder()
                    .url(url);

        }
    }
    /**
     * Parses only leading digits: 12ab gives 12, ab gives 0, and a run too long for int throws
     * NumberFormatException, which is caught, so the result is 0.
     */
    private int getInt(String str) {
        int i1 = 0;
        try {
            Pattern p = Pattern.compile("^\\d+");//正则表达式
            Matcher m = p.matcher(str);
            if (m.find()) {
                i1 = Integer.valueOf(m.group());//字符串转integer
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return i1;
    }

    /**
     * URL解码
     */
    public static String testDecode(String url) {
        // The one-argument decode uses the platform default charset and turns + into a space; a
        // bad % escape throws IllegalArgumentException to the caller.
        return URLDecoder.decode(url);
    }

    /**
     * 获取接口的页面地址
     */
    public static String TruncatePageUrl(String strURL) {
        String result = null;
        // The whole URL is lowercased, so HOST/Api?x=1 gives host/api; without "?" the result is
        // null.
        String lowerUrl = strURL.trim().toLowerCase();
        String[] value = lowerUrl.split("[?]");

        if ((lowerUrl.length() > 0) && (value.length > 1)) {
            if (value[0] != null) {
                result = value[0];
            }
        }
        return result;
    }

    private static String TruncateUrlPage(String strURL) {
        String result = null;

        String lowerStrURL = strURL.trim();
        // Keeps the text after the last "?", so a?b=1?c=2 gives c=2.
        String value[] = lowerStrURL.split("[?]");
        if ((lowerStrURL.length() > 1) && (value.length > 1)) {
            for (int i = 1; i < value.length; i++) {
                result = value[i];
            }

        }
        return result;
    }

    public static TreeMap<String, String> urlSplit(String URL) {
        TreeMap<String, String> mapRequest = new TreeMap<String, String>();
        String strUrlParam = TruncateUrlPage(URL);
        if (strUrlParam == null) {
            return mapRequest;
        }
        String[] arrSplit = strUrlParam.split("[&]");
        for (String strSplit : arrSplit) {
            // Splitting on every "=" keeps only the piece after the first, so k=a=b stores a; a
            // pair without "=" is stored with an empty value.
            String[] arrSplitEqual = strSplit.split("[=]");
            if (arrSplitEqual.length > 1) {
                mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);

            } else {
                if (arrSplitEqual[0] != "") {
                    mapRequest.put(arrSplitEqual[0], "");

                }

            }

        }
        return mapRequest;

    }

    /**
     * 获取扩展名
     */
    public static String getExt(String path) {
        if ((path != null) && (path.length() > 0)) {
            // A missing or trailing dot leaves the path as given.
            int i = path.lastIndexOf('.');
            if ((i > -1) && (i < (path.length() - 1))) {
                path = path.substring(i + 1);
            }
        }
        return path;
    }
}
