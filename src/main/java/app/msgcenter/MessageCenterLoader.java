/*
 * Wraps three message-centre POST endpoints of a Retrofit service in observables: the unread
 * count, reading the notice switches and writing them. Each method builds its call on
 * mBaseServices, the MessageService instance, and passes it through the base loader's observe.
 */
package app.msgcenter;

import com.yx.basic.model.http.engine.base.BaseLoader;
import com.yx.basic.model.http.engine.base.BaseResponse;

import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** The message centre's server calls: the unread message count and the notice switches. */
public class MessageCenterLoader extends BaseLoader<MessageCenterLoader.MessageService> {

    public Observable<BaseResponse<UnreadCount>> queryUnreadCount() {
        // Both queries send an empty map as the JSON body because the endpoints take no parameters
        // from the client.
        return observe(mBaseServices.queryUnreadCount(java.util.Collections.emptyMap()));
    }

    /** The user's notice switches by kind (trade, priceRemind, news, system). */
    public Observable<BaseResponse<Map<String, Boolean>>> queryNoticeSetting() {
        return observe(mBaseServices.queryNoticeSetting(java.util.Collections.emptyMap()));
    }

    public Observable<BaseResponse<Object>> updateNoticeSetting(Map<String, Object> switches) {
        // The caller's map is sent unchanged as the whole request body.
        return observe(mBaseServices.updateNoticeSetting(switches));
    }

    /**
     * count has no setter, so it stays 0 unless the response body supplies it.
     */
    public static class UnreadCount {
        private int count;

        public int getCount() {
            return count;
        }
    }

    public interface MessageService {
        @POST("message-center/api/unread-count")
        Observable<BaseResponse<UnreadCount>> queryUnreadCount(@Body Map<String, Object> body);

        @POST("message-center/api/notice-setting")
        Observable<BaseResponse<Map<String, Boolean>>> queryNoticeSetting(@Body Map<String, Object> body);

        @POST("message-center/api/update-notice-setting")
        Observable<BaseResponse<Object>> updateNoticeSetting(@Body Map<String, Object> body);
    }
}
