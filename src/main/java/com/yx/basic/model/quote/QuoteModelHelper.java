/*
 * Lazily builds two process-wide quote objects, a QuoteManager backed by a Repository and a
 * QuoteHttpLoader, and hands both the same URL provider. It also reads one feature switch from
 * GlobalSettingManager. Each getter uses double-checked locking: it first checks a volatile field
 * without a lock, then checks again under the class monitor, so at most one instance of each is
 * built.
 */
package com.yx.basic.model.quote;

import com.yx.basic.model.setting.GlobalSettingManager;
import com.yx.quote.conduct.http.QuoteHttpLoader;
import com.yx.quote.domainmodel.manager.QuoteManager;
import com.yx.quote.domainmodel.repository.Repository;

/** The app's one quote engine and quote HTTP loader, both talking to the settings' quote server. */
public final class QuoteModelHelper {
    /**
     * A lambda rather than a fixed string, so the URL is looked up in the current GlobalSetting
     * each time the provider is called, including after a later settings reload.
     */
    private static final Repository.UrlProvider QUOTE_URL =
            () -> GlobalSettingManager.get().getSetting().getServerUrls().getQuoteInfoCenter().getUrl();
    private static volatile QuoteManager quoteManager;
    private static volatile QuoteHttpLoader quoteHttpLoader;

    private QuoteModelHelper() {
    }

    public static QuoteManager getQuoteManager() {
        if (quoteManager == null) {
            synchronized (QuoteModelHelper.class) {
                if (quoteManager == null) {
                    // The manager is built and given its repository in a local variable before it
                    // is published to the volatile field. A thread on the unlocked fast path
                    // therefore never sees a manager without a repository.
                    QuoteManager manager = new QuoteManager();
                    manager.setRepository(new Repository(QUOTE_URL));
                    quoteManager = manager;
                }
            }
        }
        return quoteManager;
    }

    public static QuoteHttpLoader getQuoteHttpLoader() {
        if (quoteHttpLoader == null) {
            synchronized (QuoteModelHelper.class) {
                if (quoteHttpLoader == null) {
                    quoteHttpLoader = new QuoteHttpLoader(QUOTE_URL);
                }
            }
        }
        return quoteHttpLoader;
    }

    /** True when HK indices are only served delayed (the server turned off "HK_INDEX_REALTIME"). */
    public static boolean isSupportHKIndexDelay() {
        // isFeatureEnabled treats a code the settings do not name as on, so with no served switch
        // this returns false.
        return !GlobalSettingManager.get().isFeatureEnabled("HK_INDEX_REALTIME");
    }
}
