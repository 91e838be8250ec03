package com.fentalor.stock.module.quote.api.response;

/** Guide settings of the order-book permission guide (StallGuideView keeps one; no field is read yet). */
public class GuideSettingResponse {
}
