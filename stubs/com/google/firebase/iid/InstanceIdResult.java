// Stand-in for Firebase: the push token of this install.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
