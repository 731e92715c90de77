/*
 * Describes one tab: its id and name, the activity it opens with that activity's params, an API
 * URL with its params, and a web URL. It supports Java serialization, and only id and name are set
 * at construction.
 */
package com.alvabex.news.other;

import java.io.Serializable;

public class DynamicTab
  implements Serializable
{
  /**
   * Serialized tabs stay compatible only while this value stays the same.
   */
  private static final long serialVersionUID = 1L;
  private String activity;
  private String activityAPIParams;
  private String activityAPIUrl;
  private String activityParams;
  private String id;
  private String name;
  private String webUrl;
  
  /**
   * Leaves activity, both API fields, activityParams and webUrl null until their setters are
   * called.
   */
  public DynamicTab(String id, String name)
  {
    this.id = id;
    this.name = name;
  }
  
  public String getActivity()
  {
    return this.activity;
  }
  
  public String getActivityAPIParams()
  {
    return this.activityAPIParams;
  }
  
  public String getActivityAPIUrl()
  {
    return this.activityAPIUrl;
  }
  
  public String getActivityParams()
  {
    return this.activityParams;
  }
  
  public String getId()
  {
    return this.id;
  }
  
  public String getName()
  {
    return this.name;
  }
  
  public String getWebUrl()
  {
    return this.webUrl;
  }
  
  public void setActivity(String activity)
  {
    this.activity = activity;
  }
  
  public void setActivityAPIParams(String activityAPIParams)
  {
    this.activityAPIParams = activityAPIParams;
  }
  
  public void setActivityAPIUrl(String activityAPIUrl)
  {
    this.activityAPIUrl = activityAPIUrl;
  }
  
  public void setActivityParams(String activityParams)
  {
    this.activityParams = activityParams;
  }
  
  public void setId(String id)
  {
    this.id = id;
  }
  
  public void setName(String name)
  {
    this.name = name;
  }
  
  public void setWebUrl(String webUrl)
  {
    this.webUrl = webUrl;
  }
}
