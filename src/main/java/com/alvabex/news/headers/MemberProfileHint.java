package com.alvabex.news.headers;

/**
 * Marks the card that asks the member to complete the profile. It carries no data.
 */
public class MemberProfileHint {
}
