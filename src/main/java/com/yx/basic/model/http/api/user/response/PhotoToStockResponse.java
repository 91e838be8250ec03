package com.yx.basic.model.http.api.user.response;

public class PhotoToStockResponse {

    public java.util.List<String> arr_list;
}
