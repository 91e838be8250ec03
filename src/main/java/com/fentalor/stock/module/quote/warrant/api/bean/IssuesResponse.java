/*
 * Issuer list returned by WarrantLoader.getIssuesList, giving an id and a name for each issuer.
 */
package com.fentalor.stock.module.quote.warrant.api.bean;

import java.util.List;

/** The warrant issuers. */
public class IssuesResponse {
    public List<IssuesBean> list;

    public static class IssuesBean {
        public int id;
        public String name;
    }
}
