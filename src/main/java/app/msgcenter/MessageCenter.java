package app.msgcenter;

import android.view.View;

import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UserManager;
import com.yx.basic.model.http.engine.base.BaseResponse;

import java.util.Map;
import java.util.WeakHashMap;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import q.rorbin.badgeview.QBadgeView;

/**
 * The unread count of the user's message centre, shown as a badge on every message icon attached
 * here. safeInit (after a login) asks the server; a logout clears the count.
 */
public final class MessageCenter {
    private static final MessageCenter INSTANCE = new MessageCenter();
    private final Map<View, QBadgeView> badges = new WeakHashMap<>();
    private int unreadCount;
    private Disposable request;

    private MessageCenter() {
        SingleManager.getRxBus().toObservable(UserManager.UserChangeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(e -> {
                    if (e.getUserInfo() == null || !e.getUserInfo().isLogin()) {
                        setUnreadCount(0);
                    }
                }, Throwable::printStackTrace);
    }

    public static MessageCenter getInstance() {
        return INSTANCE;
    }

    /** Fetches the unread count for a logged-in user; errors leave the count as it is. */
    public void safeInit() {
        if (!SingleManager.getUserInfo().isLogin()) {
            setUnreadCount(0);
            return;
        }
        if (request != null && !request.isDisposed()) {
            return;
        }
        request = new MessageCenterLoader().queryUnreadCount().subscribe(this::onCount, Throwable::printStackTrace);
    }

    private void onCount(BaseResponse<MessageCenterLoader.UnreadCount> response) {
        if (response.isSuccess() && response.getData() != null) {
            setUnreadCount(response.getData().getCount());
        }
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int count) {
        unreadCount = Math.max(0, count);
        for (QBadgeView badge : badges.values()) {
            badge.setBadgeNumber(unreadCount);
        }
    }

    /** Shows the unread count on the view, offset (dp) from its top-right corner. */
    public void attachBadgeWithOffset(View view, int offsetX, int offsetY) {
        if (view == null) {
            return;
        }
        QBadgeView badge = badges.get(view);
        if (badge == null) {
            badge = new QBadgeView(view.getContext()).bindTarget(view);
            badges.put(view, badge);
        }
        badge.setGravityOffset(offsetX, offsetY, true);
        badge.setBadgeNumber(unreadCount);
    }

    public void detachBadge(View view) {
        QBadgeView badge = badges.remove(view);
        if (badge != null) {
            badge.hide(false);
        }
    }
}
