/*
 * Keeps tabs in insertion order alongside an etag. addItem appends to whatever list is current;
 * after setList it appends to the caller's list.
 */
package com.alvabex.news.other;

import java.util.LinkedList;
import java.util.List;

public class DynamicTabsList
{
  static final long serialVersionUID = 9223372036854775806L;
  public String etag;
  /**
   * Starts as an empty linked list, so addItem works before any setList call.
   */
  List<DynamicTab> list = new LinkedList<>();
  
  public void addItem(DynamicTab tab)
  {
    this.list.add(tab);
  }
  
  public String getEtag()
  {
    return this.etag;
  }
  
  public List<DynamicTab> getList()
  {
    return this.list;
  }
  
  public void setEtag(String etag)
  {
    this.etag = etag;
  }
  
  public void setList(List<DynamicTab> list)
  {
    this.list = list;
  }
}
