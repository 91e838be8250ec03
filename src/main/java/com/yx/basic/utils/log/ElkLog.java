/*
 * A plain record of one logged event: a database id, a creation time in epoch milliseconds, and
 * free-text type, url, code and description fields.
 */
package com.yx.basic.utils.log;

/** One event record kept by ElkLogDao until LogUploadService sends it. */
public class ElkLog {
    /**
     * Zero until ElkLogDao.insert stores the row and writes back the generated id, which delete
     * later matches on.
     */
    private long id;
    /**
     * Set when the object is created; queryAll overwrites it with the stored time.
     */
    private long time = System.currentTimeMillis();
    private String type;
    private String url;
    private String code;
    private String desc;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
