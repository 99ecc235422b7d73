/*
 * Holds a comma-separated permission scope list and a redirect address as compile-time constants
 * on an interface.
 */
package com.lanveno.market.umeng;

public interface Constants {

    public static final String SCOPE = 
            "email,"
            + "direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,"
            + "statuses_to_me_read,follow_app_official_microblog,"
            + "invitation_write";
	
    public static final String REDIRECT_URL = "http://www.sina.com";
    
}
