/*
 * Wraps a list of messages, each with plain content text and an optional MessageStrategy holding
 * its own text and int settings. AssetChange is an empty nested class with no fields.
 */
package com.yx.basic.model.http.api.user.response;

import com.yx.basic.model.http.api.user.bean.MessageStrategy;

public class MessageResponse {
    private java.util.List<ResponseMessage> messageList;

    public java.util.List<ResponseMessage> getMessageList() {
        return messageList;
    }

    public void setMessageList(java.util.List<ResponseMessage> messageList) {
        this.messageList = messageList;
    }

    public static class ResponseMessage {
        private String content;
        /**
         * Set separately from content, so getCustomContent returns null whenever only the plain
         * text was filled.
         */
        private MessageStrategy customContent;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public MessageStrategy getCustomContent() {
            return customContent;
        }

        public void setCustomContent(MessageStrategy customContent) {
            this.customContent = customContent;
        }
    }

    /** Bus event: the user's assets changed. */
    public static class AssetChange {
    }
}
