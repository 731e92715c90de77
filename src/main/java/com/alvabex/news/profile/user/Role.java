package com.alvabex.news.profile.user;

/**
 * One entry of the roles list that AppOpenService caches in LabelCache. No field of it is read,
 * so it carries none.
 */
public class Role {
}
