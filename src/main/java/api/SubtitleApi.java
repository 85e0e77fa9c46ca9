package api;

import com.elsavia.common.entity.RemainTransDurationEntity;
import com.elsavia.common.entity.ServiceMeetingBean;
import com.elsavia.common.entity.SubtitleLanguageEntity;
import com.elsavia.meetingrecordmodule.entity.response.BaseResponse;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The meeting screens' HTTP calls: subtitle languages, the account's transcription minutes and
 * meeting rooms, and switches of the server's configuration.
 */
public interface SubtitleApi {
    @GET("meeting/subtitle/languages")
    Observable<SubtitleLanguageEntity> getSubtitleLanguages();

    @GET("meeting/subtitle/languages/intl")
    Observable<SubtitleLanguageEntity> getOverseasSubtitleLanguages();

    @GET("L1_mtp/app/remain/trans/duration")
    Observable<BaseResponse<RemainTransDurationEntity>> getRemainTransDuration(@Query("mid") String accountId);

    @GET("user/app/user/service/meeting")
    Observable<BaseResponse<ServiceMeetingBean>> getServiceMeetingRooms();

    /** A configuration value by key ("SHARE_SCREEN_ENABLE", "FX_QRCODE_SWITCH", ...) in biz. */
    @GET("L1_mtp/app/config/query")
    Observable<BaseResponse> queryConfig(@Query("key") String key);
}
