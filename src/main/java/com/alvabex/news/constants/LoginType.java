/*
 * Four distinct int codes, one for each sign-in method, numbered 1 to 4.
 */
package com.alvabex.news.constants;

public interface LoginType {
    int GUEST = 1 ;
    int FACEBOOK = 2 ;
    int GOOGLE = 3 ;
    int MOBILE = 4 ;

}
