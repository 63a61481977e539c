/*
 * Retrofit calls for the update service: one reads version info, the other fetches the APK as raw
 * bytes with caller-given query values.
 */
package update.net;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import update.VersionInfo;

public interface UpdateApi {
    @GET("pharos/apk/property.apk")
    Observable<ResponseBody> downloadApkFile(@QueryMap Map<String, String> paramsMap);

    @GET("pharos/api/version.json")
    Observable<VersionInfo> checkVersion();
}
