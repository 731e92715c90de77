/*
 * Holds one custom-topic response: the topic items, an etag and three message strings. The
 * accessors store and return values with no checks, so any field may be null and the list
 * reference is shared with whoever set it.
 */
package com.alvabex.news.other;

import java.util.List;

public class CustomTopicResponse {
  static final long serialVersionUID = 9223372036854775806L;
  private String errorMsg;
  private String etag;
  private List<CustomTopic> items;
  private String noDataMsg;
  private String successMsg;

  public String getErrorMsg() {
    return this.errorMsg;
  }

  public String getEtag() {
    return this.etag;
  }

  public List<CustomTopic> getItems() {
    return this.items;
  }

  public String getNoDataMsg() {
    return this.noDataMsg;
  }

  public String getSuccessMsg() {
    return this.successMsg;
  }

  public void setErrorMsg(String errorMsg) {
    this.errorMsg = errorMsg;
  }

  public void setEtag(String etag) {
    this.etag = etag;
  }

  public void setItems(List<CustomTopic> items) {
    this.items = items;
  }

  public void setNoDataMsg(String noDataMsg) {
    this.noDataMsg = noDataMsg;
  }

  public void setSuccessMsg(String successMsg) {
    this.successMsg = successMsg;
  }
}
