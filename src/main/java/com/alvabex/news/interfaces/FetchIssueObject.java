/*
 * Callback contract through which an implementer is handed a CommunityIssuesLabelInfo result.
 */
package com.alvabex.news.interfaces;

import com.alvabex.news.community.model.CommunityIssuesLabelInfo;

public interface FetchIssueObject {
    void fetchIssueResult(CommunityIssuesLabelInfo issueList);
}
