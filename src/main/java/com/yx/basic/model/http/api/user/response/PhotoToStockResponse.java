package com.yx.basic.model.http.api.user.response;

public class PhotoToStockResponse {

    public java.util.List<ArrListBean> arr_list;

    /** One stock recognised in the picture. */
    public static class ArrListBean {
        public String market;
        public String code;
        public String name;
    }
}
