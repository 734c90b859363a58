// Stand-in for the community SDK's local database of community data; here the one in-memory
// CommunityStore keeps it.
package com.umeng.comm.core.db.ctrl.impl;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.impl.CommunityStore;

public class DatabaseAPI {

    private static DatabaseAPI sInstance;

    private final UserDBAPI mUserDBAPI = new UserDBAPI();

    private DatabaseAPI() {
    }

    public static synchronized DatabaseAPI getInstance() {
        if (sInstance == null) {
            sInstance = new DatabaseAPI();
        }
        return sInstance;
    }

    public UserDBAPI getUserDBAPI() {
        return mUserDBAPI;
    }

    public static class UserDBAPI {

        /**
         * Keeps the user's profile (adds it or replaces the kept one).
         */
        public void saveUserInfoToDB(CommUser user) {
            CommunityStore.getInstance().saveUser(user);
        }
    }
}
