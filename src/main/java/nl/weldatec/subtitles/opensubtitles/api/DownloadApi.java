package nl.weldatec.subtitles.opensubtitles.api;

import nl.weldatec.subtitles.opensubtitles.model.Download200Response;
import nl.weldatec.subtitles.opensubtitles.model.DownloadRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DownloadApi {
    /**
     * Download: requests a temporary download link for a file id.
     *
     * @param downloadRequest  (optional)
     * @return Call&lt;Download200Response&gt;
     */
    @POST("download")
    Call<Download200Response> download(
            @Body DownloadRequest downloadRequest
    );
}
