/*
 * A plain holder for a reply that carries a phone area code and number, a list of OTP type
 * strings, and a nested ClientModel with client id, email, account code, jump key and jump site.
 * Every accessor only reads or writes its field. Nothing is checked or defaulted, so each field
 * stays null until it is set.
 */
package com.yx.basic.model.http.api.user.response;

public class UserOTPListResponse {
    private String areaCode;
    private String phoneNumber;
    private java.util.List<String> otpTypes;
    private ClientModel userClientInfoVO;

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public java.util.List<String> getOtpTypes() {
        return otpTypes;
    }

    /**
     * The list is stored by reference, so later changes to the caller's list show through
     * getOtpTypes.
     */
    public void setOtpTypes(java.util.List<String> otpTypes) {
        this.otpTypes = otpTypes;
    }

    public ClientModel getUserClientInfoVO() {
        return userClientInfoVO;
    }

    public void setUserClientInfoVO(ClientModel userClientInfoVO) {
        this.userClientInfoVO = userClientInfoVO;
    }

    /**
     * Static nested, so a ClientModel can be built and filled without an outer response; its
     * fields start null like the outer ones.
     */
    public static class ClientModel {
        private String clientId;
        private String email;
        private String clientAccCode;
        private String jumpSecretKey;
        private String jumpSite;

        public String getJumpSite() {
            return jumpSite;
        }

        public void setJumpSite(String jumpSite) {
            this.jumpSite = jumpSite;
        }

        public String getClientId() {
            return clientId;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getClientAccCode() {
            return clientAccCode;
        }

        public void setClientAccCode(String clientAccCode) {
            this.clientAccCode = clientAccCode;
        }

        public String getJumpSecretKey() {
            return jumpSecretKey;
        }

        public void setJumpSecretKey(String jumpSecretKey) {
            this.jumpSecretKey = jumpSecretKey;
        }
    }
}
