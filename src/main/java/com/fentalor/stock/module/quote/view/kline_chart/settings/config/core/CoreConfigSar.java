/*
 * Stores three integer periods and an on/off flag for a chart indicator and persists them as a
 * flat JSON object under the keys na, nb, nc and bb. Setters raise the inherited dirty flag only
 * when a value actually changes. saveData writes the current fields as they are. loadData reads a
 * stored string back, clamping each period into 1..100 and leaving a period untouched when its key
 * is absent. setDefaults gives periods 4, 2 and 20 and enables the indicator.
 */
package com.fentalor.stock.module.quote.view.kline_chart.settings.config.core;

import android.text.TextUtils;

import com.yx.basic.utils.log.YXLog;

import org.json.JSONException;
import org.json.JSONObject;

public class CoreConfigSar extends BaseCoreConfig {

    private int periodA;
    private int periodB;
    private int periodC;
    private boolean enabled;

    public CoreConfigSar() {
        super("sar");
    }

    public void setPeriodC(int periodC) {
        // The setter compares first, so setting the same value twice leaves dirty as it was. No
        // range check is applied here, unlike the 1..100 clamp in loadData.
        if (periodC != this.periodC) {
            this.periodC = periodC;
            dirty = true;
        }
    }

    public int getPeriodC() {
        return periodC;
    }

    @Override
    public String saveData() {
        final String empty = "";
        try {
            JSONObject jsonObject = new JSONObject();

            // These key names must match the ones read in loadData, or saved values are silently
            // dropped on reload.
            jsonObject.put("na", this.periodA);
            jsonObject.put("nb", this.periodB);
            jsonObject.put("nc", this.periodC);
            jsonObject.put("bb", this.enabled);

            return jsonObject.toString();
        } catch (JSONException exc) {
            YXLog.v(TAG, "saveDate Error:" + exc.toString());
        }
        // Reached only when a put fails, so callers get an empty string rather than partial JSON.
        return empty;
    }

    public void setPeriodA(int periodA) {
        if (periodA != this.periodA) {
            this.periodA = periodA;
            dirty = true;
        }
    }

    public int getPeriodA() {
        return this.periodA;
    }

    public void setPeriodB(int periodB) {
        if (periodB != this.periodB) {
            this.periodB = periodB;
            dirty = true;
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    protected void loadData(String stringData) {
        try {
            // A null or empty string skips parsing, so every field keeps its current value.
            if (!TextUtils.isEmpty(stringData)) {
                JSONObject jsonObject = new JSONObject(stringData);

                if (jsonObject.has("na")) {
                    this.periodA = jsonObject.getInt("na");
                    // Out-of-range stored values are pulled to the nearest bound; for example 0
                    // becomes 1 and 250 becomes 100.
                    if (this.periodA < 1) {
                        this.periodA = 1;
                    } else if (this.periodA > 100) {
                        this.periodA = 100;
                    }
                }
                if (jsonObject.has("nb")) {
                    this.periodB = jsonObject.getInt("nb");
                    if (this.periodB < 1) {
                        this.periodB = 1;
                    } else if (this.periodB > 100) {
                        this.periodB = 100;
                    }
                }
                if (jsonObject.has("nc")) {
                    this.periodC = jsonObject.getInt("nc");
                    if (this.periodC < 1) {
                        this.periodC = 1;
                    } else if (this.periodC > 100) {
                        this.periodC = 100;
                    }
                }

                // A missing bb key reads as true and does not keep the previous value, unlike the
                // periods.
                this.enabled = jsonObject.optBoolean("bb", true);
            }
        } catch (Exception exc) {
            YXLog.v(TAG, exc.toString());
        }
    }

    public int getPeriodB() {
        return periodB;
    }

    @Override
    protected void setDefaults() {
        this.periodA = 4;
        this.periodB = 2;
        this.periodC = 20;
        this.enabled = true;
    }

    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            dirty = true;
        }
    }
}
