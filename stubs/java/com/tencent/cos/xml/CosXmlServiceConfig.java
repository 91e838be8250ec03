// Stand-in for the Tencent COS Android SDK (not served): only the members the app calls. It stores objects on
// the configured host (the stand-in server) under /cos/<bucket>/<key>, the bytes Base64 in a JSON body.
package com.tencent.cos.xml;

public class CosXmlServiceConfig {
    private final String region;
    private final boolean https;
    private final String hostFormat;

    private CosXmlServiceConfig(Builder builder) {
        region = builder.region;
        https = builder.https;
        hostFormat = builder.hostFormat;
    }

    public String getRegion() {
        return region;
    }

    /** scheme://host, the host from the host format (${bucket} and ${region} filled in). */
    public String getEndpoint(String bucket) {
        String host = hostFormat.replace("${bucket}", bucket).replace("${region}", region == null ? "" : region);
        return (https ? "https://" : "http://") + host;
    }

    public static class Builder {
        private String region;
        private boolean https = true;
        private String hostFormat = "${bucket}.cos.${region}.myqcloud.com";

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder isHttps(boolean https) {
            this.https = https;
            return this;
        }

        public Builder setHostFormat(String hostFormat) {
            this.hostFormat = hostFormat;
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(this);
        }
    }
}
