/*
 * Pairs one parent CommunityLabelInfo with the list of its children. Both are fixed by the
 * constructor and only read afterwards; the list is kept as passed, so changes the caller later
 * makes to it show through getChildCommunityLabelInfoList.
 */
package com.alvabex.news.community.model;

import java.util.List;

/**
 * A group label with its child labels.
 */
public class GroupLabelInfo {

    private CommunityLabelInfo groupCommunityLabelInfo;
    private List<CommunityLabelInfo> childCommunityLabelInfoList;

    public GroupLabelInfo(CommunityLabelInfo groupCommunityLabelInfo, List<CommunityLabelInfo> childCommunityLabelInfoList) {
        this.groupCommunityLabelInfo = groupCommunityLabelInfo;
        this.childCommunityLabelInfoList = childCommunityLabelInfoList;
    }

    public List<CommunityLabelInfo> getChildCommunityLabelInfoList() {
        return childCommunityLabelInfoList;
    }

    public CommunityLabelInfo getGroupCommunityLabelInfo() {
        return groupCommunityLabelInfo;
    }
}
